/*
 * Marks the agent manager as reachable through Java RMI, and it declares no methods.
 */
package syveza.webcream.core;

import java.rmi.Remote;

public interface ClientAgentManagerRemote extends Remote {
}
