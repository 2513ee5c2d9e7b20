package syveza.webcream;

import syveza.webcream.core.ClientAgentRemote;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.HttpResponseData;
import syveza.webcream.servlet.AppDesc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
Used to pre/post process HTTP requests coming to the WebCream router
*/
public interface RouterRequestFilter {
    /**
    Called before request is processed by the WebCream engine.
    @return <code>true</code> to allow the WebCream engine to continue
    processing the request or <code>false</code> for the engine to stop
    processing
    */
    boolean preProcessRequest(HttpServletRequest req, HttpServletResponse resp);

    /**
    Called after the request has been processed by the
    WebCream engine.
    */
    boolean postProcessRequest(HttpServletRequest req, HttpServletResponse resp, AppDesc app, ClientAgentRemote agent, HttpRequestData data) throws Exception;


    /**
    Called when response is about to be sent to browser.
    @return <code>true</code> to allow the WebCream engine to continue
    processing the response or <code>false</code> for the engine to stop
    processing
    */
    boolean processResponse(HttpServletRequest req, HttpServletResponse resp, AppDesc app, ClientAgentRemote agent, HttpRequestData data, HttpResponseData responseData) throws Exception;
}
