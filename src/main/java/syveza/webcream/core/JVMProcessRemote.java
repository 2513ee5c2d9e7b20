/*
 * Remote operations of an agent JVM: creating and shutting down client agents for an application,
 * and stopping the process itself.
 */
package syveza.webcream.core;

import java.rmi.Remote;

public interface JVMProcessRemote extends Remote
{
	public ClientAgentRemote createClientAgent(String appName) throws Exception;
	public void shutdownClientAgent(ClientAgentRemote clientAgent) throws Exception;
	public void shutdown()  throws Exception;
}
