/*
 * Callback that SessionManager's thread invokes for each session idle past its timeout.
 */
package syveza.webcream.servlet;

public interface SessionListener {
	void sessionExpired(Object session);
}
