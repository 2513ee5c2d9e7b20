package syveza.webcream.core;

import java.rmi.Remote;
import java.rmi.RemoteException;

// provides an interface to the ClientAgent across the network
public interface ClientAgentRemote extends Remote {

  // initializes the client agent
  public void init(AgentInitData initData) throws Exception, RemoteException;

  // shuts down the client agent
  public void shutdown() throws RemoteException;

  // runs the application
  public void runApp(boolean preload) throws WebCreamException, RemoteException;

  // process HTTP request on the application side
  public HttpResponseData processHttpRequest(HttpRequestData requestData) throws WebCreamException, RemoteException;

  // renders the current window and returns HttpResponseData object with its HTML code
  public HttpResponseData renderCurrentWindow(HttpRequestData requestData) throws WebCreamException, RemoteException;

  /**
   * The warmup thread calls this to check that a preloaded agent still answers. Any failure makes
   * the factory discard that agent.
   */
  public void ping() throws RemoteException;

}
