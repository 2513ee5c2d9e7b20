package syveza.webcream.gui;

import syveza.core.TraceMgr;

import java.awt.AWTHelper14;

/** This helper class is used to determine WebCream version-specific variables and to check
	the running JDK version.
 */
public class VersionHelper {

	public static Class fontPropertiesClass;
	public static String SUPPORTED_JDK_VERSION;
	public static String TOOLKIT_CLASS_NAME;
	private static boolean initialized = false;
	
	public static final String WEBCREAM_VERSION = "6.1.0";
	public static final int    WEBCREAM_VERSION_ID = 61;

	public static String getToolkitClassName() {
		init(true);
		return TOOLKIT_CLASS_NAME;
	}
	
	/** initGui controls whether the AWT helper is instantiated */
	public static void init(boolean initGui) {
		// Later calls return at once, so a later initGui=true does not create the AWT helper if
		// the first call passed false.
		if (initialized) {
			return;
		}
		
		SUPPORTED_JDK_VERSION = "17";	
		  
		// check JDK version against the supported one
		checkJdkVersion();
		
		TOOLKIT_CLASS_NAME  = syveza.webcream.gui.WebCreamToolkit15.getClassName();
		
		if (initGui) {
			new AWTHelper14();
		}
		
		
		initialized = true;
	}
	

	protected static void checkJdkVersion() {
		String version = System.getProperty("java.version");
		// skip any non-digit prefix of the version string
		int start=0;
		// Example: "17.0.15" passes the startsWith check below and "11.0.2" fails it. A string
		// with no digits becomes empty and always fails.
		while (start < version.length() && !Character.isDigit(version.charAt(start))) {
			start++;
		}
		if (start == version.length()) {
			// no version number found
			TraceMgr.trace("WARNING: failed to parse java version string for version number", 1);
		}
		version = version.substring(start);		
		
		if (!version.startsWith(SUPPORTED_JDK_VERSION)) {
			throw new RuntimeException("WebCream initialization error.<br> This version of WebCream libraries "+
									   "is built for JDK "+ SUPPORTED_JDK_VERSION + " while you are running JVM "+version+". " +
									   "<br><br>"+
									   "If this version of JDK is supported you need to run the appropriate enableJdkXX <br>"+
									   " script from WebCream's bin/setup directory.<br>"+
									   " If this version of JDK is not supported by WebCream, you will have to install a version <br>"+
									   " that is supported and set JAVA_HOME environment variables to point to the correct JDK");
			
		}
	}

	
}
