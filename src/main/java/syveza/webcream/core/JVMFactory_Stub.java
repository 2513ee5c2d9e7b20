/*
 * Client-side RMI stub for JVMFactoryRemote. Each call is forwarded through the RemoteRef together
 * with a reflected Method and a fixed long operation value.
 */
package syveza.webcream.core;

import java.lang.reflect.Method;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class JVMFactory_Stub
    extends RemoteStub
    implements JVMFactoryRemote, Remote
{
    private static final long serialVersionUID = 2;
    
    private static Method $method_ping_0;
    private static Method $method_registerJVM_1;
    
    static {
	// The Method objects are looked up once, when the class loads. If either method is missing,
	// class initialization fails with NoSuchMethodError.
	try {
	    $method_ping_0 = JVMFactoryRemote.class.getMethod("ping", new Class[] {});
	    $method_registerJVM_1 = JVMFactoryRemote.class.getMethod("registerJVM", new Class[] {String.class, syveza.webcream.core.JVMProcessRemote.class});
	} catch (NoSuchMethodException e) {
	    throw new NoSuchMethodError(
		"stub class initialization failed");
	}
    }
    
    
    public JVMFactory_Stub(RemoteRef ref) {
	super(ref);
    }

    
    public void ping()
	throws RemoteException
    {
	// Runtime and remote exceptions are rethrown unchanged. Any other checked exception is wrapped
	// in UnexpectedException, because ping declares only RemoteException.
	try {
	    ref.invoke(this, $method_ping_0, null, 5866401369815527589L);
	} catch (RuntimeException e) {
	    throw e;
	} catch (RemoteException e) {
	    throw e;
	} catch (Exception e) {
	    throw new UnexpectedException("undeclared checked exception", e);
	}
    }

    
    public void registerJVM(String $param_String_1, JVMProcessRemote $param_JVMProcessRemote_2)
	throws Exception
    {
	// registerJVM declares Exception, so whatever invoke throws passes through unwrapped.
	ref.invoke(this, $method_registerJVM_1, new Object[] {$param_String_1, $param_JVMProcessRemote_2}, 438242526529597331L);
    }

    
}
