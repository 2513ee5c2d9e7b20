/*
 * Mutable bookkeeping for one agent JVM, which findFreeJVM reads when choosing a JVM.
 */
package syveza.webcream.core;

public class JVMProcessContext
{
	public JVMProcessRemote jvmProcess;
	/**
	 * Compared with router.clientsPerJVM.
	 */
	public int clientsCount;
	/**
	 * Compared with router.retireJVMAfterClients.
	 */
	public int clientsExecuted;
	public boolean clientInitializing;
}
