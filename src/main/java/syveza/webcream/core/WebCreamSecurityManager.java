/*
 * A SecurityManager that sends System.exit calls to the running ClientAgent while exit checking is
 * on, and passes exit and all other permission checks to whatever manager was installed before it.
 * Static helpers recognise exit-permission failures, check that a string carries the product name
 * when LIMIT_MODE is set, and load license properties together with the local host's name and
 * address.
 */
package syveza.webcream.core;

import syveza.core.AppProperties;
import syveza.core.TraceMgr;
import syveza.core.Utilities;

import java.net.InetAddress;

/**
 * INTERNAL!
 * Reimplementation of SecurityManager that controls the ability to 
 * shutdown Client Agent.
 */
public class WebCreamSecurityManager extends SecurityManager {
  
  /**
   * The security manager that was installed before this one.
   * Permission checks are delegated to it when it is set.
   */  
  protected SecurityManager oldSecurityManager=System.getSecurityManager();
    
  /**
   * While checkExit is true, the request goes to ClientAgent.exit and the status is not passed on;
   * the earlier manager is consulted only when exit checking is off.
   */
  public void checkExit(int status) {
    TraceMgr.trace(this, "checkExit");
    if (checkExit) {
      ClientAgent.getCurrentInstance().exit();
    }
    else if(oldSecurityManager!=null) {
      oldSecurityManager.checkExit(status);
    }
  }
  
  /**
   * With no earlier manager installed this returns normally, so every permission is granted.
   */
  public void checkPermission(java.security.Permission perm) {
    if(oldSecurityManager!=null) {
      oldSecurityManager.checkPermission(perm);
    }
  }
  
  /**
   * The flag is static, so changing it affects every instance of this manager at once.
   */
  public static void setCheckExit(boolean ce) {
    checkExit=ce;
  }
  
  /**
   * Starts true, so exit routing to ClientAgent is active from class load until
   * setCheckExit(false) is called.
   */
  private static boolean checkExit = true;
  public static boolean DUMMY_MODE=true;
  public static boolean LIMIT_MODE=true;
  public static int DUMMY_LIMIT=3;
  public static int CONNECTIONS_LIMIT=3;
  
  public static int EDITION_TYPE=0;
  public static int EDITION_STD=0;
  public static int EDITION_PRO=1;
  public static int EDITION_ENT=3;
  public static int EDITION_UNL=5; // unlimited
  
  /**
   * For example, a permission named "exitVM.0" gives true, while any exception that is not an
   * AccessControlException gives false.
   */
  public static boolean isExitException(Throwable x) {
    if(x instanceof java.security.AccessControlException) {
      java.security.AccessControlException ace=(java.security.AccessControlException)x;
      // Matches "exitVM", as ClientAgent.exit names it, and "exitVM.<status>", as the JDK does.
      if(ace.getPermission().getName().startsWith("exitVM")) {
        return true;
      }
    }
    return false;
  }
  
  public static final String PRODUCT_NAME="WebCream";
  public static final String EVAL_EXCEPTION_TEXT = "Evaluation version is limited to the number of requests it can process. Please register to obtain the full-featured version. Visit us at http://www.examplesoft.example to obtain more information. Thank you for using WebCream!";

  public static final String BROKEN_VERSION_TEXT = "Internal error in WebCream, Please contact ExampleSoft for help. http://www.examplesoft.example";


  /**
   * This throws Error rather than Exception, so a catch of Exception will not stop it; a null
   * string fails only while LIMIT_MODE is true.
   */
  public static void assertUnbrokenEdition(String str) {
    if (!LIMIT_MODE) return;
    if (str.indexOf(PRODUCT_NAME)==-1) {
      throw new Error(BROKEN_VERSION_TEXT); // this is a critical error
    }
  }
  
  public static final String MAX_APP_TEXT = "The maximum allowed number of applications has been reached. Please contact ExampleSoft at <A HREF=\"http://www.examplesoft.example\">http://www.examplesoft.example</A> to upgrade your edition of WebCream";
  public static final String MAX_CON_TEXT = "The maximum allowed number of concurrent clients has been reached. Please contact ExampleSoft at <A HREF=\"http://www.examplesoft.example\">http://www.examplesoft.example</A> to upgrade your edition of WebCream";

  public static AppProperties initLicense(boolean trace) {
    AppProperties serverProps = null;
    try {
      serverProps = new AppProperties(Utilities.getConfFullPath("webcream.lic"), false);
      
      // The host entries are put after the file is loaded, so they replace any keys of the same
      // name from the file.
      InetAddress localhost = InetAddress.getLocalHost();
      serverProps.put("localhost.name",        localhost.getHostName()       );
      serverProps.put("localhost.address",     localhost.getHostAddress()    );

      if(trace) {
        TraceMgr.trace("localhost.name="+serverProps.get("localhost.name"));
        TraceMgr.trace("localhost.address="+serverProps.get("localhost.address"));
        TraceMgr.trace("Determined all server properties");
      }
    } catch(Throwable x) {
        if(trace) TraceMgr.trace("Determined server properties");
        return null;
    }
    return serverProps;
  }

}
