package syveza.webcream;

import syveza.webcream.core.ClientAgent;

import java.util.HashMap;

/**
 WebCreamManager is a utility class that is used to obtain various
 information and to provide various operations for the support of
 WebCream ToolKit operation.
 */
public class WebCreamManager{
    /**
     * Only static members; the private constructor keeps the class from being instantiated.
     */
    private WebCreamManager(){}
    /**
    Called by the application to signal start of the operation.
    Does nothing unless <code>isWebCreamRunning</code> returns <code>true</code>;
    otherwise the call is forwarded to the current client agent.
    Operation calls must be paired with <code>endOperation</code>.
    */
    public static void beginOperation(){
        // When WebCream is not running this call does nothing, so applications can call it
        // unconditionally.
        if(!isWebCreamRunning()){
            return;
        }
        try{
          ClientAgent ca = ClientAgent.getCurrentInstance();
          ca.beginOperation();
        } catch(Throwable x){
          x.printStackTrace();
        }
    }
    /** Signals the end of an operation started with <code>beginOperation</code>. */
    public static void endOperation(){
        if(!isWebCreamRunning()){
            return;
        }
        try{
          ClientAgent ca = ClientAgent.getCurrentInstance();
          ca.endOperation();
        } catch(Throwable x){
          x.printStackTrace();
        }
    }

  /**
  Returns clientId of the current client agent.
  The method returns 0 if isWebCreamRunning method returns false
  or if the client ID cannot be obtained.
  */
  public static int getClientId(){
    if(!isWebCreamRunning()){
            return 0;
    }
    try{
      ClientAgent ca = ClientAgent.getCurrentInstance();
      return(ca.getClientId());
    } catch(Throwable x){
          x.printStackTrace();
        }
      return 0;
  }

    /**
    Indicates whether WebCream is running: the WebCream router class
    can be loaded and the WebCream toolkit is installed.
    */
    public static boolean isWebCreamRunning(){
        try{
            // This is only a probe: if the router class cannot be loaded, WebCream is reported as
            // not running.
            Class.forName("syveza.webcream.WebCreamRouter");
        } catch(Throwable x){
            return false;
        }
        return(ClientAgent.isToolkitInstalled());
    }

    /**
    Returns HashMap of all request parameters from the current request.
    @return request parameters of the current client agent's request data, as a HashMap
    */
    public static HashMap getRequestParameters(){
        // Unlike the methods above, there is no isWebCreamRunning guard here, so call it only when
        // that returns true.
        return(ClientAgent.getCurrentInstance().getRequestData().getParams());
    }

    /**
     * A single static listener for the whole class; setting it replaces any previous one, and null
     * leaves none installed.
     */
    private static WebCreamSessionListener sessionListener;

    /**
    Installs the WebCreamSessionListener that is notified of WebCream session events.
    @see WebCreamSessionListener
    */
    public static void setWebCreamSessionListener(WebCreamSessionListener listener){
        sessionListener = listener;
    }

    /**
    Returns an instance of WebCreamSessionListener or null if none installed.
    @see WebCreamSessionListener
    */
    public static WebCreamSessionListener getWebCreamSessionListener(){
        return sessionListener;
    }
}
