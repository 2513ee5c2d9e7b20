/*
 * Reads the "lic" property at initialization and sets process-wide static limits in
 * WebCreamSecurityManager, AbstractDocumentRenderer and AppDesc. getInstance returns null until
 * initInstance has run. A missing property, a failed check or a parse error falls back to the
 * standard edition, which turns limit mode on with 3 applications and 3 connections. When every
 * check passes, the connection limit is taken from the string and the edition it names is enabled.
 */
package syveza.webcream.core;

import syveza.core.AppProperties;
import syveza.core.TraceMgr;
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

public class LicenseManager
{
	private static LicenseManager instance;
	public static LicenseManager getInstance()
	{
		return instance;
	}

	public static void initInstance(AppProperties appProps)
	{
		// Each call builds a new instance and applies the static limits again.
		instance = new LicenseManager(appProps);
	}
	
	private LicenseManager(AppProperties appProps)
	{
		init(appProps);
	}
	
	private List licensedHosts = new ArrayList();
	private AppProperties props;

	public static String DATE_FORMAT = "yyyy-MM-dd";
	
	private void init(AppProperties appProps)
	{
		if(appProps == null) {
			// no properties available, enable the limited edition
			enableStdEdition();
			return;
		}
			
		this.props = appProps;
		String licenseString = props.getProperty("lic");
		if(licenseString == null)
		{
			enableStdEdition();
			return;
		}
		try
		{
			TraceMgr.trace(this, "Reading lic...");
			// Tokens are separated by '-': checksum, misc field, encoded expiry date, then zero or
			// more host codes. The encoded date can hold '0' in place of its dashes, which
			// decodeString restores, so the date stays a single token.
			StringTokenizer st = new StringTokenizer(licenseString, "-");
			
			String checkSum = st.nextToken();
			int code = Integer.parseInt(checkSum);
			
			int firstDash = licenseString.indexOf('-');
			String body = licenseString.substring(firstDash + 1);
			
			// The checksum must equal the absolute hashCode of everything after the first dash. A
			// mismatch throws into the catch below and selects the standard edition.
			if(Math.abs(body.hashCode()) != code)
			{
				throw new Exception("code");
			}

			String misc = st.nextToken();
			
			// The first character minus 48 gives its digit value, characters 1 to 3 give the
			// connection count, and characters 4 to 5 give the version id; for example, digits
			// "025" at positions 1 to 3 mean 25 connections.
			int edition_in_code = ((int) misc.charAt(0)) - 48;
			
			int maxCon = Integer.parseInt(misc.substring(1, 4));
			if(maxCon == 0)
			{
				maxCon = Integer.MAX_VALUE;
			}
			
			int versionId = Integer.parseInt(misc.substring(4, 6));
			if(versionId < 61 || versionId == 96) {
				TraceMgr.trace(this, "Your license is not valid for this version of WebCream", 1);
				enableStdEdition();
				return;
			}
			
			String expDate = st.nextToken();
			if(licenseExpired(expDate))
			{
				enableStdEdition();
				return;
			}
			
			// All remaining tokens are kept as host codes for isHostEnabled.
			while(st.hasMoreTokens())
			{
				licensedHosts.add(st.nextToken());
			}

			// make sure host is licensed, unless it's unlimited
			if(edition_in_code != WebCreamSecurityManager.EDITION_UNL && !isHostEnabled()) {
				enableStdEdition();
				return;
			}

			// since everything checks out, set limits according to value in the license
			WebCreamSecurityManager.CONNECTIONS_LIMIT = maxCon;
			AppDesc.CONNECTIONS_LIMIT = maxCon;
			
			// init editions
			if ( edition_in_code == WebCreamSecurityManager.EDITION_PRO) {
				enableProEdition();
			} 
			else
				if ( edition_in_code == WebCreamSecurityManager.EDITION_ENT) {
					enableEntEdition();
			} 
			else
				if ( edition_in_code == WebCreamSecurityManager.EDITION_UNL) {
					enableUnlEdition();
			} 
			else {
				// unknown edition
				enableStdEdition();
			}			
		}
		catch(Throwable x)
		{
			// Catching Throwable also covers missing tokens, non-numeric fields, a misc field
			// shorter than six characters and an unparsable date. Each of these ends in the
			// standard edition.
			x.printStackTrace();
			enableStdEdition();
		}
	}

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
	 * The other editions keep the connection limits set from the string. This one also resets both
	 * connection limits to 3.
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
	 * The decoded date is parsed as yyyy-MM-dd, which gives the start of that day in the default
	 * time zone. The license therefore counts as expired from the start of its stated date onward.
	 */
	private boolean licenseExpired(String expDateString) throws Exception
	{
		expDateString = decodeString(expDateString, '-');
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT);
		Date expDate = dateFormat.parse(expDateString);
		Calendar expTime = new GregorianCalendar(Locale.US);
		expTime.setTime(expDate);

		Calendar currentTime = Calendar.getInstance(Locale.US);
		if(currentTime.after(expTime))
		{
			TraceMgr.trace("WebCream License has expired", 1);
			return true;
		}
		
		return false;
	}
	
	/**
	 * Compares the absolute hashCode of the localhost.name property, as a decimal string, with the
	 * stored host codes. If there is no match, it does the same with localhost.address.
	 */
	private boolean isHostEnabled()
	{
		String hostCode = "" + Math.abs(props.get("localhost.name").hashCode());
		if(licensedHosts.contains(hostCode))
		{
			return true;
		}
		
		// not licensed by name, check the address

		hostCode = "" + Math.abs(props.get("localhost.address").hashCode());
		if(licensedHosts.contains(hostCode))
		{
			return true;
		}
		
		TraceMgr.trace("Host is not licensed", 1);
		return false;
	}

	/**
	 * Maps '0' to normChar and 'a' to '9', and shifts every other character down one code point,
	 * so '3' becomes '2' and 'c' becomes 'b'.
	 */
	private String decodeString(String string, char normChar)
	{
		StringBuffer encStr = new StringBuffer();
		for(int i = 0; i < string.length(); i++)
		{
			char ch = string.charAt(i);
			if(ch == '0')
			{
				encStr.append(normChar);
			}
			else if(ch == 'a')
			{
				encStr.append('9');
			}
			else
			{
				encStr.append((char)(ch - 1));
			}
		}
		return encStr.toString();
	}

	
	
}
