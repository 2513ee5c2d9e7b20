/*
 * Chooses at startup which edition limits apply by parsing a dash-separated license string from
 * the "lic" property, then writes the result into static limit fields of WebCreamSecurityManager,
 * AbstractDocumentRenderer and AppDesc. initInstance must run before getInstance returns anything
 * but null; the constructor runs init exactly once. Null properties, a missing key, a checksum
 * mismatch, a rejected version id, expiry, an unlicensed host and any parse error all end in
 * enableStdEdition, so the standard limits are the fallback. Licensed hosts are stored as hash
 * codes and matched against the host name and address added by initLicense.
 */
package syveza.webcream.gui.peer;

import syveza.core.AppProperties;
import syveza.core.TraceMgr;
import syveza.webcream.core.WebCreamSecurityManager;
import syveza.webcream.rendering.AbstractDocumentRenderer;
import syveza.webcream.servlet.AppDesc;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

/**
* This class manages client licensing. 
*/
public class LicenseManagerDup {
	/**
	 * Null until initInstance runs; calling initInstance again replaces it and reruns init, which
	 * overwrites the static limits.
	 */
	private static LicenseManagerDup instance;
	
	public static LicenseManagerDup getInstance() {
		return instance;
	}
	
	public static void initInstance(AppProperties props) {
		instance = new LicenseManagerDup(props);
	}

	private LicenseManagerDup(AppProperties props) {
		init(props);
	}
	
	/**
	 * Filled by init with the tokens after the expiration date. The field initializer runs before
	 * the constructor body, so the list exists when init adds to it.
	 */
	private List licensedHosts = new ArrayList();
	
	/**
	 * Kept so that isHostEnabled can read the host keys later; it stays null when init returns
	 * early on null properties.
	 */
	private AppProperties props;
	
	// for dates
	public static String DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	* init(): read the license string, check its code, configure the edition.
	* License string structure:
	* <pre>
	* code-misc-expiration_date[-hosts...]
	* misc: edition digit, 3-digit max connections, 2-digit version id
	* </pre>
	*/
	private void init(AppProperties props) {
		if (props == null) {
			enableStdEdition();
			return;
		}
		this.props = props;
		String licenseString = props.getProperty("lic");
		if (licenseString == null) {
			enableStdEdition();
			return;
		}
		
		try {
			TraceMgr.trace(this, "Reading lic...");
			// StringTokenizer skips empty tokens, so doubled dashes create no empty fields. A
			// missing field makes nextToken throw, and the catch below turns that into the
			// standard edition.
			StringTokenizer tokenizer = new StringTokenizer(licenseString, "-");
			String checkSum = tokenizer.nextToken();
			int code = Integer.parseInt(checkSum);
			int firstDash = licenseString.indexOf('-');
			// The checksum covers everything after the first dash and is compared with the
			// absolute value of String.hashCode of that text.
			String body = licenseString.substring(firstDash + 1);
			// it takes positive code only
			if (Math.abs(body.hashCode()) != code) {
				throw new Exception("code"); // -> fallback
			}
			
			String misc = tokenizer.nextToken();
			// Example: misc "105063" gives edition 1, maxCon from "050" = 50 and versionId from
			// "63" = 63. A misc shorter than six characters throws StringIndexOutOfBoundsException
			// and ends in the standard edition.
			int edition = misc.charAt(0)-'0';
			int maxCon = Integer.parseInt(misc.substring(1, 4));
			if (maxCon == 0) {
				maxCon = Integer.MAX_VALUE;
			}
			int versionId = Integer.parseInt(misc.substring(4, 6));
			// Only version ids of 61 or more, other than 96, pass; for example, 60 and 96 both
			// fall back to the standard edition.
			if (((versionId < 61)) || (versionId == 96)) {
				TraceMgr.trace(this, "Your license is not valid for this version of WebCream", 1);
				enableStdEdition();
				return;
			}
			String expDate = tokenizer.nextToken();
			if (licenseExpired(expDate)) {
				enableStdEdition();
				return;
			}
			while (tokenizer.hasMoreTokens()) {
				licensedHosts.add(tokenizer.nextToken());
			}
			// Only editions other than unlimited must match a licensed host; an unlimited license
			// skips the host list entirely.
			if ((edition != WebCreamSecurityManager.EDITION_UNL) &&
			    (!isHostEnabled())) {
			    enableStdEdition();
			    return;
			}
			
			// The limit is set before the edition branch, but an unknown edition digit such as 2
			// reaches enableStdEdition, which resets both limits to 3.
			AppDesc.CONNECTIONS_LIMIT = maxCon;
			WebCreamSecurityManager.CONNECTIONS_LIMIT = maxCon;
			if (edition == WebCreamSecurityManager.EDITION_PRO) {
				enableProEdition();
			} else if (edition == WebCreamSecurityManager.EDITION_ENT) {
				enableEntEdition();
			} else if (edition == WebCreamSecurityManager.EDITION_UNL) {
				enableUnlEdition();
			} else {
				enableStdEdition();
			}
		} catch (Throwable x) {
			x.printStackTrace();
			enableStdEdition();
		}
	}
	
	/**
	 * The pro, enterprise and unlimited setups differ only in EDITION_TYPE and trace text; each
	 * lifts limit mode and the application cap but keeps the connection limit set in init.
	 */
	private void enableProEdition() {
		TraceMgr.trace(this, "Initializing pr");
		WebCreamSecurityManager.LIMIT_MODE = false;
		AbstractDocumentRenderer.LIMIT_MODE = false;
		AppDesc.APPS_LIMIT = Integer.MAX_VALUE;
		WebCreamSecurityManager.EDITION_TYPE = WebCreamSecurityManager.EDITION_PRO;
	}
	
	private void enableEntEdition() {
		TraceMgr.trace(this, "Initializing en");
		WebCreamSecurityManager.LIMIT_MODE = false;
		AbstractDocumentRenderer.LIMIT_MODE = false;
		AppDesc.APPS_LIMIT = Integer.MAX_VALUE;
		WebCreamSecurityManager.EDITION_TYPE = WebCreamSecurityManager.EDITION_ENT;
	}

	private void enableUnlEdition() {
		TraceMgr.trace(this, "Initializing un");
		WebCreamSecurityManager.LIMIT_MODE = false;
		AbstractDocumentRenderer.LIMIT_MODE = false;
		AppDesc.APPS_LIMIT = Integer.MAX_VALUE;
		WebCreamSecurityManager.EDITION_TYPE = WebCreamSecurityManager.EDITION_UNL;
	}
	
	/**
	 * The fallback used on every failure path: limit mode on, at most 3 applications and 3
	 * connections in both AppDesc and WebCreamSecurityManager.
	 */
	private void enableStdEdition() {
		WebCreamSecurityManager.LIMIT_MODE = true;
		AbstractDocumentRenderer.LIMIT_MODE = true;
		AppDesc.APPS_LIMIT = 3;
		WebCreamSecurityManager.EDITION_TYPE = WebCreamSecurityManager.EDITION_STD;
		AppDesc.CONNECTIONS_LIMIT = 3;
		WebCreamSecurityManager.CONNECTIONS_LIMIT = 3;
	}
	
	/**
	* Checks out whether the license has expired. 
	* Translates code-format number to SimpleDateFormat(DATE_FORMAT) date
	*/
	private boolean licenseExpired(String expDateString) throws Exception {
		expDateString = decodeString(expDateString, '-');
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT);
		Date expDate = format.parse(expDateString);
		Calendar expCalendar = new GregorianCalendar(Locale.US);
		expCalendar.setTime(expDate);
		if (Calendar.getInstance(Locale.US).after(expCalendar)) {
			TraceMgr.trace("WebCream License has expired", 1);
			return true;
		}
		return false;
	}
	
    /**
	* Either hostName or hostAddress must be licensed
	*/
	private boolean isHostEnabled() {
		// The name and then the address are each hashed, made non-negative and turned into decimal
		// text; either match enables the host. A missing key throws NullPointerException, which
		// init's catch turns into the standard edition.
		String hostCode = "" + Math.abs(props.get("localhost.name").hashCode());
		if (licensedHosts.contains(hostCode)) {
			return true;
		}
		hostCode = "" + Math.abs(props.get("localhost.address").hashCode());
		if (licensedHosts.contains(hostCode)) {
			return true;
		}
		TraceMgr.trace("Host is not licensed", 1);
		return false;
	}
	
	/**
	* Decodes a code-format string: '0' becomes delimChar, 'a' becomes '9',
	* any other character is shifted down by one
	*/
	private String decodeString(String input, char delimChar) {
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < input.length(); i++) {
		    char ch = input.charAt(i);
		    if (ch == '0') {
		        buffer.append(delimChar);
		    } else if (ch == 'a') {
		        buffer.append('9');
		    } else {
		        buffer.append((char)(ch-1));
		    }
		}
		return buffer.toString();
	}
}
