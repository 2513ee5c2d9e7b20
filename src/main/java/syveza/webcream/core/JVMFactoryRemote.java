/*
 * RMI interface through which a started agent process registers with the factory and checks that
 * the factory is reachable.
 */
package syveza.webcream.core;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface JVMFactoryRemote extends Remote
{
	void registerJVM(String appName, JVMProcessRemote jvm) throws Exception;
	void ping() throws RemoteException;
}
