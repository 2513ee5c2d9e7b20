/*
 * An RMI remote object for ClientAgentManagerRemote that adds no methods; its constructor only
 * emits a trace.
 */
package syveza.webcream;

import syveza.core.TraceMgr;
import syveza.webcream.core.ClientAgentManagerRemote;

import java.rmi.server.UnicastRemoteObject;

public class ClientAgentManagerImpl extends UnicastRemoteObject
    implements ClientAgentManagerRemote {

  /**
   * The implicit super() call exports this object over RMI and can throw RemoteException, so the
   * constructor must declare it.
   */
  public ClientAgentManagerImpl() throws Exception{
    TraceMgr.trace(this, "constructor");      
    }
  }
