/*
 * Contract for creating a ClientAgent for a named application.
 */
package syveza.webcream.servlet;

import syveza.webcream.core.ClientAgent;

public interface WebCreamServlet {

  ClientAgent createClientAgent(String applicationName) throws Exception;
}
