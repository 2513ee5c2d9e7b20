/*
 * Exposes a client agent as an RMI remote object and forwards every interface call to a
 * ClientAgentDelegate built in the constructor. The constructor may start the application at once,
 * depending on the router.preloadApp property, and counts the new instance in a JVM-wide static
 * counter. Both request methods ping the JVMProcess singleton before forwarding, and they trace
 * and rethrow any WebCreamException. Shutdown can come from an explicit call or from RMI's
 * unreferenced callback, and the hasShutdown flag lets only the first of these decrement the
 * counter and shut the delegate down.
 */
package syveza.webcream;

import syveza.core.TraceMgr;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.ClientAgentRemote;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.HttpResponseData;
import syveza.webcream.core.WebCreamException;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;

/**
 * Implementation of ClientAgentRemote for a stand-alone client agent.
 */

public class ClientAgentImpl extends UnicastRemoteObject implements ClientAgentRemote, Unreferenced {

  protected ClientAgent delegate;
  protected String agentName;
  /**
   * Set by the first shutdown call, so later calls, including one arriving through unreferenced,
   * do nothing.
   */
  protected boolean hasShutdown;

  /** How many agents run in this JVM */
  public static int instancesCount = 0;

  public ClientAgentImpl(String agentName, String appName) throws Exception {
    super();

    TraceMgr.trace(this,
        "Instantiating stand alone client agent for app " + appName,
        3);

    // The delegate must exist before the preload check below, because that check reads the
    // delegate's properties.
    delegate = new ClientAgentDelegate(this, agentName, appName);

    // The property defaults to false when it is absent; when it is true, the application is run
    // with true as the wait argument.
    if (delegate.getProps().getBooleanProperty("router.preloadApp", false)) {
      delegate.runApp(true);
    }

    // A null name leaves the field null, although the delegate has already received the raw
    // argument.
    if (agentName != null) {
      this.agentName = agentName;
    }

    // The count rises only once construction has got this far, so a constructor that throws
    // earlier is never counted.
    instancesCount++;

    TraceMgr.trace(this,
        "Initialization complete, instances in JVM = " + instancesCount,
        3);
  }

  // ****************************************
  // Interface methods

  public void init(AgentInitData data) throws Exception, RemoteException {
    try {
      delegate.init(data);
    }
    catch (Exception x) {
      // The failure is logged and then rethrown unchanged, so the remote caller still receives it.
      TraceMgr.trace(this, "Failed to initialize", x);
      throw x;
    }
  }

  public void runApp(boolean wait) throws WebCreamException, RemoteException {
    delegate.runApp(wait);
  }

  public void shutdown() {
    // The guard keeps the counter from being decremented twice when shutdown is called and RMI
    // later reports the object unreferenced.
    if (!hasShutdown) {
      hasShutdown = true;
      instancesCount--;
      TraceMgr.trace(this, "shutdown, instances in JVM = " + instancesCount);
      delegate.shutdown();
    }
  }
  /**
   * Processes the given http request through the delegate.
   * 
   * @param request http request
   * @return the response data
   */
  public HttpResponseData processHttpRequest(HttpRequestData request) throws WebCreamException,
      RemoteException {

    try {

      JVMProcess.getInstance().ping();

      HttpResponseData output = delegate.processHttpRequest(request);      

      // Separates this request's trace output with a blank line; the catch block below does the
      // same on failure.
      TraceMgr.newLine();

      return output;
    }
    catch (WebCreamException x) {
      // Only WebCreamException is traced here, so any other exception propagates without a trace
      // line or a blank line.
      TraceMgr.trace(this, "Failed to process a request", x);
      TraceMgr.newLine();
      throw x;
    }

  } 

  public HttpResponseData renderCurrentWindow(HttpRequestData request) throws WebCreamException,
      RemoteException {

    try {

      JVMProcess.getInstance().ping();

      HttpResponseData output = delegate.renderCurrentWindow(request);      
      TraceMgr.newLine();

      return output;
    }
    catch (WebCreamException x) {
      TraceMgr.trace(this, "Failed to process a request", x);
      TraceMgr.newLine();
      throw x;
    }
  }
  
  /**
   * RMI calls this when no remote client holds a reference any longer, and it funnels into the
   * same guarded shutdown.
   */
  public void unreferenced() {
    TraceMgr.trace(this, "unreferenced");
    shutdown();
  }

  public void ping() throws RemoteException {
    JVMProcess.getInstance().ping();
  }

  // ****************************************
  // Inner classes

  static class ClientAgentDelegate extends ClientAgent {

    private final ClientAgentImpl outer;
    
    public ClientAgentDelegate(ClientAgentImpl outer, String agentName, String appName) throws Exception {
      super(agentName, appName);
      this.outer = outer;
    }

  }

}
