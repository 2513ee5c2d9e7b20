/*
 * Describes one named application: the constructor runs the one-time license setup, loads the
 * application's properties, and starts a SessionManager whose timeout comes from
 * router.sessionTimeout (300 seconds by default). Client agents are kept in a map keyed by session
 * object, and addAgent and removeAgent keep that map and the manager's session tracking in step.
 * The class is abstract and declares SessionListener, so a concrete subclass supplies
 * sessionExpired, which the manager's thread calls for each session idle past the timeout.
 */
package syveza.webcream.servlet;

import syveza.core.AppProperties;
import syveza.core.TraceMgr;
import syveza.core.Utilities;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.ClientAgentRemote;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.core.WebCreamPropertiesManager;

import java.util.HashMap;
import java.util.Iterator;

public abstract class AppDesc extends AppDescBase implements SessionListener {

	public AppDesc(String appName) throws Exception {
		initLicense();

		try {
			props = WebCreamPropertiesManager.getInstance().getAppProperties(appName);
		} catch (Exception x) {
			// Reload the properties manager from the config directory and retry once; if the retry
			// throws too, the exception leaves the constructor.
			WebCreamPropertiesManager.init(Utilities.getConfDir()); // RELOAD
			props = WebCreamPropertiesManager.getInstance().getAppProperties(appName);
		}
		this.appName = appName;
		inProcess = props.getBooleanProperty("router.inProcess", true);
		long sessionTimeout = props.getIntProperty("router.sessionTimeout", 300);
		// SessionManager starts its checking thread in its own constructor, so each AppDesc begins
		// one thread here.
		sessionManager = new SessionManager(sessionTimeout);
	}

	public boolean isInProcess() {
		return inProcess;
	}

	public AppProperties getProps() {
		return props;
	}

	public SessionManager getSessionManager() {
		return sessionManager;
	}

	public void addAgent(Object session, ClientAgentRemote agent) throws WebCreamException {
		TraceMgr.trace(this, "Add agent", 6);
		// The limit counts every stored agent: with a limit of 3 and three agents, a fourth call
		// throws and nothing is stored, even when the session is already present.
		if (getAgentsCount() >= CONNECTIONS_LIMIT )
			throw new WebCreamException("The maximum allowed number of concurrent clients has been reached. Please contact Example Vendor at <A HREF=\"http://www.vendor.example\">http://www.vendor.example</A> to upgrade your edition of WebCream", false);
		// Re-adding a session replaces its agent, and addSession makes a fresh SessionInfo, which
		// restarts its idle time.
		agents.put(session, agent);
		sessionManager.addSession(session, this);
	}

	public ClientAgentRemote getAgent(Object session) {
		return (ClientAgentRemote)agents.get(session);
	}

	public Object getSession(ClientAgentRemote agent) {
		// Linear scan by identity, not equals; returns null when no session maps to this agent.
		Iterator keys = agents.keySet().iterator();
		while (keys.hasNext()) {
			Object session = keys.next();
			if (getAgent(session) == agent)
				return session;
		}
		return null;
	}

	public void removeAgent(Object session) {
		TraceMgr.trace(this, "Remove agent", 6);
		agents.remove(session);
		sessionManager.removeSession(session);
	}

	public Iterator getAgents() {
		return agents.values().iterator();
	}

	public int getAgentsCount() {
		return agents.size();
	}

	public String getAppName() {
		return appName;
	}

	public String getTempDirPath() {
		return tempDirPath;
	}

	public String appName;

	public boolean inProcess = true;

	public String tempDirPath;

	protected AppProperties props;

	/**
	 * Key is the session object, value its ClientAgentRemote.
	 */
	public HashMap agents = new HashMap();

	protected SessionManager sessionManager;

	protected ClientAgent infantAgent;
}
