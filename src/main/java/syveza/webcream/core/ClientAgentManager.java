/*
 * Keeps a static map from arbitrary objects to the ClientAgent they belong to and offers a lazily
 * created singleton. The map has weak keys, so an entry disappears once its key object is no
 * longer referenced.
 */
package syveza.webcream.core;

import syveza.core.TraceMgr;

import java.util.WeakHashMap;

/**
 * this class registers agent objects that are associated with different clients
 */
public class ClientAgentManager implements ClientAgentManagerRemote {

  public ClientAgentManager() throws Exception {
    TraceMgr.trace(this, "constructor");
  }

  public static ClientAgentManager getInstance() {
    // If the constructor throws, the failure is only traced and null is returned.
    if (instance == null) {

      try {
        instance = new ClientAgentManager();
      } catch (Exception x) {
        TraceMgr.trace("ClientAgentManager - Failed to instantiate ClientAgentManager", x, 1);
      }

    }

    return instance;
  }

  public static ClientAgent getMyAgent(Object obj) {
    return (ClientAgent)agentsMap.get(obj);
  }

  public static void setMyAgent(Object obj, ClientAgent agent) {
    agentsMap.put(obj, agent);
  }

  public static void clearMyAgent(Object obj) {
    agentsMap.remove(obj);
  }

  private static WeakHashMap agentsMap = new WeakHashMap();
  private static ClientAgentManager instance = null;
}
