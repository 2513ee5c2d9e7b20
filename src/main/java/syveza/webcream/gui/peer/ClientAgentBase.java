/*
 * Holds public static edition and connection-limit values and builds the property set used for
 * license checks by loading a license file from the conf directory and adding this machine's host
 * name and address. The two keys it adds are the ones LicenseManagerDup.isHostEnabled hashes and
 * compares with the licensed hosts.
 */
package syveza.webcream.gui.peer;

import syveza.core.AppProperties;
import syveza.core.TraceMgr;
import syveza.core.Utilities;

import java.net.InetAddress;

public class ClientAgentBase {
	private final static int NO_WINDOW_IN_FOCUS = 1;
	
    public static int DUMMY = 3;
	/**
	 * These fields are mutable, not constants; EDITION_TYPE starts at 0, the same value as
	 * EDITION_STD.
	 */
	public static int CONNECTIONS_LIMIT = 3;
	public static int EDITION_TYPE = 0;
	public static int EDITION_STD = 0;
	public static int EDITION_PRO = 1;
	public static int EDITION_ENT = 3;
	public static int EDITION_UNL = 5;
	
	/**
	* Loads the webcream.lic file from the conf directory and adds
	* the local host name and address to it
	*/
	public static AppProperties initLicense(boolean trace) {
		AppProperties props = null;
		
		// Any Throwable, from a missing or unreadable file or a failed local host lookup, makes
		// the method return null instead of a partial property set; LicenseManagerDup treats null
		// properties as the standard edition.
		try {
			props = new AppProperties(Utilities.getConfFullPath("webcream.lic"), false);
			InetAddress localhost = InetAddress.getLocalHost();
			props.put("localhost.name", localhost.getHostName());
			props.put("localhost.address", localhost.getHostAddress());
			if (trace) {
				TraceMgr.trace("localhost.name=" + props.get("localhost.name"));
				TraceMgr.trace("localhost.address=" + props.get("localhost.address"));
				TraceMgr.trace("Determined all server properties");
			}
			return props;
		} catch (Throwable x) {
			if (trace) {
				TraceMgr.trace("Determined server properties");
			}
			return null;
		}
	}	

}
