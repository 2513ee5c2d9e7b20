/*
 * Creates client agents for applications, either in JVM processes obtained from a JVMFactory or,
 * during construction, preloaded into the current process. The constructor scans each
 * application's properties, puts those not run in process on a warmup list, and starts the first
 * in-process application marked for preloading. A background thread keeps one spare agent per
 * warmup application, and createNewAgent hands that spare out before it creates a fresh agent in
 * an available JVM. agentToJVMMap lets shutdownAgent find an agent's JVM, update its client count
 * and retire it.
 */
package syveza.webcream.core;

import syveza.core.TraceMgr;
import syveza.webcream.servlet.WebCreamServlet;

import java.rmi.ConnectException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class ClientAgentFactory {

  public static ClientAgentFactory getInstance() {
    return instance;
  }

  /**
   * getInstance returns null until this runs, and servletHelper is set first because the
   * constructor uses it for preloading.
   */
  public static void init(WebCreamServlet servletHelper, JVMFactory jvmFactory) throws Exception {
    ClientAgentFactory.servletHelper = servletHelper;
    instance = new ClientAgentFactory(jvmFactory);
  }

  protected ClientAgentFactory(JVMFactory jvmFactory) throws Exception {
    WebCreamPropertiesManager propertiesManager = WebCreamPropertiesManager.getInstance();
    // Builds a two-digit tag from a random number in 0..99 and wraps it in underscores, so 7
    // becomes "_07_".
    factoryIndex = "" + (int)(Math.random() * 100);

    if (factoryIndex.length() < 2) {
      factoryIndex = "0" + factoryIndex;
    }

    factoryIndex = "_" + factoryIndex + "_";
    this.jvmFactory = jvmFactory;

    WebCreamProperties defaultProps = propertiesManager.getAppProperties("default");
    String thisProcessApp = null;
    HashMap propsMap = propertiesManager.getPropertiesMap();
    Iterator appNames = propsMap.keySet().iterator();

    while (appNames.hasNext()) {
      String appName = (String)appNames.next();
      WebCreamProperties props = propertiesManager.getAppProperties(appName);

      // The comparison is by identity, so any name whose properties are the defaults object itself
      // is skipped.
      if (props == defaultProps) {
        continue;
      }

      if (!props.getBooleanProperty("router.inProcess", true)) {
        warmupJvm = true;
        TraceMgr.trace(this, "Adding application " + appName + " to warmup JVM list");
        appToAgentMap.put(appName, null);
        // null value means adding appName to warmup list
      } else if (props.getBooleanProperty("router.preloadApp", false)) {

        // Only one application is kept running in this process, and later preload requests are
        // only traced.
        if (thisProcessApp == null) {
          TraceMgr.trace(this, "Preloading application " + appName + " into this process");
          ClientAgent agent = servletHelper.createClientAgent(appName);
          boolean waitForApp = agent.getProps().getBooleanProperty("router.preloadWaitForApp", true);

          // When waiting, the application runs in preload mode and its agent is shut down straight
          // away, which leaves thisProcessApp unset so that another application may still preload.
          // Otherwise the agent keeps running and claims the process.
          if (waitForApp) {
            agent.runApp(true);
            shutdownAgent(agent, appName);
          } else {
            thisProcessApp = appName;
            agent.runApp(false);
          }

        } else {
          TraceMgr.trace(this, "Ignored preloading application " + appName + " into this process because " + thisProcessApp + " is already preloaded", 3);
        }

      }

    }

    if (warmupJvm) {
      startWarmupThread();
    }

  }

  protected void startWarmupThread() {
    // Every five seconds the thread passes over the warmup applications, creating an agent where
    // the slot is null and pinging the agent held otherwise. It stops when warmupJvm turns false
    // or the thread is interrupted.
    new Thread() {
      public void run() {
        TraceMgr.trace(this, "Running warmup thread", 3);

        while (warmupJvm) {
          Iterator apps = appToAgentMap.keySet().iterator();

          while (apps.hasNext() && warmupJvm) {
            String app = (String)apps.next();
            ClientAgentRemote agent = (ClientAgentRemote)appToAgentMap.get(app);

            try {

              if (agent == null) {
                // The slot is empty, so createNewAgent builds a fresh agent in a JVM instead of
                // taking a spare.
                agent = ClientAgentFactory.this.createNewAgent(app);
                appToAgentMap.put(app, agent); // replace the null
                TraceMgr.trace(this, "Warmed up an agent for application " + app);

              } else {
                agent.ping();
              }

            } catch (Throwable x) {
              TraceMgr.trace(this, "Exception while warming up client agent for applicaton " + app, x);

              if (agent != null) { // the warmed up agent is unusable
                appToAgentMap.put(app, null); // allow creating new agent later
                shutdownAgent(agent, app); // and its JVM no longer counts it
              }

            }

          }

          try {

            if (warmupJvm) { // do not sleep if shutdown occured
              Thread.sleep(5000);
            }

          } catch (InterruptedException x) {
            break;
          }

        }

        TraceMgr.trace(this, "Warmup thread finished", 3);
      }

    }.start();
  }

  public void shutdown() {
    TraceMgr.trace(this, "shutting down..." + appToAgentMap.size(), 3);
    // Because the field is volatile, the warmup thread sees this at its next loop check.
    warmupJvm = false; // stops the warmup thread

    jvmFactory.shutdown();
    TraceMgr.trace(this, "Shutdown complete", 3);
  }

  /**
   * Returns the spare agent for appName if one is held. Otherwise it makes up to 10 attempts to
   * create an agent in a JVM from jvmFactory, unregistering each JVM that refuses the connection.
   */
  public ClientAgentRemote createNewAgent(String appName) throws Exception {

    ClientAgentRemote agent;

    // taken and cleared at once, so one warmed-up agent goes to one client
    synchronized (appToAgentMap) {
      agent = (ClientAgentRemote)appToAgentMap.get(appName);
      if (agent != null)
        appToAgentMap.put(appName, null);
    }

    if (agent != null) {
      TraceMgr.trace(this, "createNewAgent, using a preloaded client", 3);
    } else {

      for (int i = 0; i < 10; i++) {
        TraceMgr.trace(this, "createNewAgent, creating a new client attempt " + i, 3);
        JVMProcessContext jvmContext = jvmFactory.getAvailableJVM(appName);

        // Only ConnectException leads to a retry; any other failure leaves the method at once, and
        // the finally block still clears clientInitializing.
        try {
          jvmContext.clientInitializing = true;
          agent = jvmContext.jvmProcess.createClientAgent(appName);
          jvmContext.clientsCount++;
          jvmContext.clientsExecuted++; // total number of clients created in this JVM
          // Recorded so that shutdownAgent can find this agent's JVM, and the weak key lets the
          // entry go once the agent is no longer referenced.
          agentToJVMMap.put(agent, jvmContext);
          break;

        } catch (ConnectException x) {
          // the process is unreachable, so unregister it in the factory
          // and try the next JVM or create a new one
          ClientAgentRemote warmedUpAgent = (ClientAgentRemote)appToAgentMap.get(appName);

          if ((warmedUpAgent != null) && (agentToJVMMap.get(warmedUpAgent) == jvmContext)) {
            appToAgentMap.put(appName, null); // the preloaded agent lived in the dead JVM
          }

          jvmFactory.unregisterJVM(jvmContext, appName);

          // Attempts 0 to 8 retry, and the tenth failure ends with WebCreamException.
          if (i < 9) {
            TraceMgr.trace(this, "Remote process has been shutdown. Retry...");
          } else {
            throw new WebCreamException("All remote processes have been shutdown and all reconnection attempts failed. Restart the server");
          }

        } finally {
          jvmContext.clientInitializing = false;
        }

      }

    }

    return agent;
  }

  /**
   * Retirement needs at least router.retireJVMAfterClients clients run (default 100) and no
   * clients left, for example clientsExecuted at 100 while clientsCount drops to 0.
   */
  public void shutdownAgent(ClientAgentRemote agent, String appName) {
    TraceMgr.trace(this, "Shutting down client agent...", 6);

    try {
      agent.shutdown();
    } catch (Throwable x) {

      if (agent instanceof ClientAgent) { // only trace failures of in-process agents
        TraceMgr.trace(this, "Failed to shutdown client agent", x);
      }

    }

    TraceMgr.trace(this, "Client agent shut down, checking JVM...", 6);
    JVMProcessContext jvmContext = (JVMProcessContext)agentToJVMMap.get(agent);

    if (jvmContext != null) {
      jvmContext.clientsCount--;

      try {
        WebCreamProperties props = WebCreamPropertiesManager.getInstance().getAppProperties(appName);
        int retireJVMAfterClients = props.getIntProperty("router.retireJVMAfterClients", 100);

        if ((jvmContext.clientsExecuted >= retireJVMAfterClients) && (jvmContext.clientsCount == 0)) {
          // the JVM has served enough clients and is idle, so retire it
          jvmFactory.shutdownJVM(jvmContext, appName);
        }

      } catch (Exception x) {
        TraceMgr.trace(this, "Failed to shutdown JVM", x);
      }

    }

  }

  protected JVMFactory jvmFactory;
  protected String factoryIndex;
  protected static ClientAgentFactory instance = null;
  protected volatile boolean warmupJvm = false;
  protected Map agentToJVMMap = Collections.synchronizedMap(new WeakHashMap()); // used to quickly locate JVM when client agent is shut down
  protected Map appToAgentMap = Collections.synchronizedMap(new HashMap()); // used to keep preloaded agents for each application
  protected static WebCreamServlet servletHelper;
}
