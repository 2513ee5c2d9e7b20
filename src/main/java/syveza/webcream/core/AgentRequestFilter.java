package syveza.webcream.core;

import java.util.List;

/**
 * Implementations of this interface are called to process the HTTP requests
 */
public interface AgentRequestFilter {

  /**
   * this method is called before the request is processed
   *
   * @param clientAgent the agent processing the current request
   * @return HttpResponseData null if the request must be processed normally
   */
  public HttpResponseData preProcessRequest(ClientAgent clientAgent);

  /**
   * this method is called after the request is processed normally.
   *
   * @param clientAgent the agent processing the current request
   * @param data the HttpResponseData object that is about to be returned to the client
   */
  public void postProcessRequest(ClientAgent clientAgent, HttpResponseData data);

  /**
   * this method is called before action is emulated
   *
   * @param action ActionData object that is about to be emulated
   * @return false if the agent should not execute this action
   */
  public boolean preEmulateAction(ClientAgent clientAgent, ActionData action);

  /**
   * this method is called after the action has been executed
   *
   * @param action the executed action
   */
  public void postEmulateAction(ClientAgent clientAgent, ActionData action);

  /**
   * this method is called before windows are rendered.
   *
   * @param windows the windows that will be rendered
   */
  public void preRenderWindows(ClientAgent clientAgent, List windows);

  /**
   * This method is called after the windows have been rendered.
   *
   * @param windows the windows that were rendered
   * @param html the output HTML code
   * @return the HTML code that will be sent to the client
   */
  public String postRenderWindows(ClientAgent clientAgent, List windows, String html);

}
