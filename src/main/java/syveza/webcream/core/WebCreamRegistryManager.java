package syveza.webcream.core;

import syveza.core.TraceMgr;
import syveza.core.Utilities;

import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * INTERNAL!
 * Managing the RMI registry. Used to start registry if needed
 */
public class WebCreamRegistryManager {

  private static WebCreamRegistryManager instance = new WebCreamRegistryManager();
  
  /**
   * Holds only registries created here; a registry found already running is never added or
   * unexported.
   */
  private static java.util.ArrayList createdRegistries = new java.util.ArrayList();
  
  /**
   * Registry is used for RMI communication with child JVMs
   */
  public static java.rmi.registry.Registry getRegistry(int port, int portRange) throws Exception {

    TraceMgr.trace(instance, "Trying to get the registry on port " + port);
    
    Registry registry = null;

    try {
      // check if RMI Registry is already running
      registry = java.rmi.registry.LocateRegistry.getRegistry(port);
      // getRegistry only builds a stub without contacting the port, so list() forces a real call
      // to detect that nothing is there.
      registry.list(); // this should cause exception if no registry is there
      activePort = port;
    } catch (Exception x) {
      // With portRange of 0 or less, no registry is created and null is returned when none is
      // running.
      if (portRange > 0) {
        registry = createRegistry(port, portRange);
      }
    }

    return registry;
  }

  private static java.rmi.registry.Registry createRegistry(int port, int portRange) throws Exception {
    java.rmi.registry.Registry r = null;
    Exception lastException = null;
    // Tries ports port to port+portRange-1. For example, 1099 with a range of 3 tries 1099, 1100
    // and 1101.
    for (int i=port;i<port+portRange;i++) {
      try {
        TraceMgr.trace(instance, "Registry was not running, trying to create one on port " + i);
        r = java.rmi.registry.LocateRegistry.createRegistry(i);
        r.list();
        createdRegistries.add(r);
        // the port of the registry in use: the one created here, or one found running above
        activePort = i;
        return r;
      } catch (Exception rx) {
        lastException = rx;
      }
    }
    
    TraceMgr.trace(WebCreamRegistryManager.class, "Failed to create RMI registry", lastException);
    // Only the last port's failure is traced; earlier causes are dropped.
    throw new Exception("Failed to create RMI registry on all specified ports. Try a different port range");
  }

  private static int activePort = -1;

  /**
   * This method executes <procName>.bat on Windows or <procName>.sh otherwise from the bin directory of the WebCream installation.
   * The command line is formed by the full path of the script and cmdLineArgs
   * separated by a space
   */
  public static void execProcess(String procName, String cmdLineArgs) throws Exception {
    String cmdLine = null;
    
    // get full absolute path of bat or sh file in WEBCREAM_HOME directory
    if (System.getProperty("os.name").indexOf("indows") != -1) { // Windows
      cmdLine = Utilities.getFullPath("bin\\" + procName + ".bat");
    }
    else {
      cmdLine = Utilities.getFullPath("bin/" + procName + ".sh");
    }

    // The line is split on whitespace, so neither the script path nor any
    // argument can keep an embedded space.
    if (cmdLineArgs != null) cmdLine += " " + cmdLineArgs;
    
    TraceMgr.trace(instance, "executing cmdLine = " + cmdLine);
    
    // The script's output is not read, so it goes nowhere instead of into a pipe that fills up.
    Process agentProcess = new ProcessBuilder(cmdLine.split("\\s+")).redirectErrorStream(true)
        .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
    agentProcess.getOutputStream().close();
    // just in case if execution of the process fails immediately, report an error 
    Thread.currentThread().sleep(1000);  // lets wait a bit for the error to propagate
    try {
      // exitValue throws IllegalThreadStateException while the process still runs. Only a non-zero
      // exit within about one second is reported; a quick exit with 0 passes.
      int exitValue = agentProcess.exitValue();
      if (exitValue != 0) {
      // something happened, report and exit
        throw new WebCreamException("Failed to start client agent process using command line <br>" + cmdLine + "<br><p>Check the installation and persmissions on files");
      }
    } catch (IllegalThreadStateException x) {
      // The process is still running, this is positive
    }

  }
  
  /**
   * Unexports all registries created by this class
   */
  public static void shutdownRegistry() {
   
    for (int i=0;i<createdRegistries.size();i++) {
      TraceMgr.trace(instance, "Shutting down RMI Registry...");
      java.rmi.registry.Registry r = (java.rmi.registry.Registry) createdRegistries.get(i);
      try {
        // force=true unexports the registry even if calls are in progress.
        UnicastRemoteObject.unexportObject(r, true);
      } catch (Exception rx) {
        TraceMgr.trace(instance, "Failed to shutdown created registry", rx);
      }
      TraceMgr.trace(instance, "RMI Registry shutdown");
    }
    
    createdRegistries.clear();
  }

  public static int getActivePort() {
    return activePort;
  }

}
