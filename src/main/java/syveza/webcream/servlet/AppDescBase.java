/*
 * Holds the static license flag and the limits AppDesc checks; initLicense loads license settings
 * only on its first call, because the flag is set before loading, so a later call skips loading
 * even if the first one threw.
 */
package syveza.webcream.servlet;

import syveza.core.AppProperties;
import syveza.webcream.core.LicenseManager;
import syveza.webcream.gui.peer.ClientAgentBase;

public class AppDescBase {

	public static int dummy1 = 2;
	public static int dummy2 = 3;
  
	public static boolean licInitialized = false;

	public static int APPS_LIMIT = 3;
	public static int CONNECTIONS_LIMIT = 3;

	public static void initLicense() {
		if (!licInitialized) {
			licInitialized = true;
			
			boolean dummy = false;
			for ( int i=0; i< 100; i++ ) {
				if ( i > 50 ) dummy = true;
			}
			AppProperties licenseProps = ClientAgentBase.initLicense(true); 
			LicenseManager.initInstance(licenseProps);
		}
	}
  
	public int evalRequests = -1;

}
