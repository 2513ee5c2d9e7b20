/*
 * A background thread that tracks sessions by last activity time and reports idle ones to each
 * session's listener. The constructor converts the timeout from seconds to milliseconds and starts
 * the thread at once; addSession stamps the current time, actionPerformed refreshes it, and run
 * wakes every half timeout to compare. Expiry does not remove the entry, so a listener that does
 * not call removeSession is notified again on each later pass. shutdown ends the loop only after
 * the current sleep.
 */
package syveza.webcream.servlet;

import syveza.core.TraceMgr;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SessionManager extends Thread {
	// key=session value=SessionInfo
	protected Map sessions = Collections.synchronizedMap(new HashMap());

	protected long sessionTimeout;

	protected boolean keepChecking = true;

	public SessionManager(long sessionTimeout) {
		this(sessionTimeout, null);
	}

	public SessionManager(long sessionTimeout, String name) {
		// Stored in milliseconds: 300 seconds becomes 300000.
		this.sessionTimeout = sessionTimeout * 1000;
		if (name != null)
			TraceMgr.trace(this, "Starting [" + name + "] session tracking thread with timeout (s) of " + sessionTimeout);
		else
			TraceMgr.trace(this, "Starting session tracking thread with timeout (s) of " + sessionTimeout);
		start();
	}

	public void addSession(Object session, SessionListener listener) {
		sessions.put(session, new SessionInfo(session, listener));
	}

	public void removeSession(Object session) {
		sessions.remove(session);
	}

	public void actionPerformed(Object session) {
		SessionInfo info = (SessionInfo) sessions.get(session);
		if (info != null)
			info.lastOperationTime = System.currentTimeMillis();
	}

	public void shutdown() {
		keepChecking = false;
	}

	public Set getSessions() {
		return this.sessions.keySet();
	}

	public long getSessionTimeout() {
		return this.sessionTimeout;
	}

	public void setSessionTimeout(long timeout) {
		// Takes seconds while getSessionTimeout returns milliseconds, so passing that result back
		// here multiplies it by 1000 again.
		this.sessionTimeout = timeout * 1000;
	}

	public void run() {
		while (keepChecking) {
			long curTime = System.currentTimeMillis();
			// Copied into an array under the map's lock, so listeners may add or remove sessions
			// during the scan.
			Object[] infos = sessions.values().toArray();
			TraceMgr.trace(this, "Checking sessions size = " + infos.length, 6);
			for (int i = 0; i < infos.length; i++) {
				SessionInfo info = (SessionInfo) infos[i];
				// With a 300000 ms timeout, a session last touched at time 0 expires on the first
				// pass after 300000, up to 150000 ms later since passes are half a timeout apart.
				if (info.lastOperationTime + sessionTimeout < curTime) {
					info.listener.sessionExpired(info.session);
				}
			}

			try {
				sleep(sessionTimeout / 2);
			} catch (Exception x) {
				// An interrupt ends the thread, just as shutdown does.
				break;
			}
		}
	}

	public static class SessionInfo {
		public long lastOperationTime;

		public Object session;

		public SessionListener listener;

		public SessionInfo(Object session, SessionListener listener) {
			lastOperationTime = System.currentTimeMillis();
			this.session = session;
			this.listener = listener;
		}
	}
}
