/*
 * Client-side proxy for JVMProcessRemote that forwards each method to a remote JVMProcess through
 * the inherited RemoteRef. A static check decides once per class load which calling style is used.
 * One style is the reflective RemoteRef.invoke with a Method and its hash. The other is newCall
 * with an operation index and interfaceHash, followed by manual marshalling, invoke and done.
 * Operation indexes 0, 1 and 2 and the method hashes must match the ones the skeleton's dispatch
 * accepts.
 */
package syveza.webcream;

public final class JVMProcess_Stub extends java.rmi.server.RemoteStub implements syveza.webcream.core.JVMProcessRemote, java.rmi.Remote
{
    private static final java.rmi.server.Operation[] operations = {
	new java.rmi.server.Operation("syveza.webcream.core.ClientAgentRemote createClientAgent(java.lang.String)"),
	new java.rmi.server.Operation("void shutdown()"),
	new java.rmi.server.Operation("void shutdownClientAgent(syveza.webcream.core.ClientAgentRemote)")
    };
    
    private static final long interfaceHash = -1674771028222422479L;

    private static final long serialVersionUID = 2;
    
    private static boolean useNewInvoke;
    private static java.lang.reflect.Method $method_createClientAgent_0;
    private static java.lang.reflect.Method $method_shutdown_1;
    private static java.lang.reflect.Method $method_shutdownClientAgent_2;
    
    static {
	// Probes for the four-argument invoke overload. If that lookup or any of the three interface
	// method lookups throws NoSuchMethodException, the catch resets useNewInvoke to false even
	// though it was set to true just before.
	try {
	    java.rmi.server.RemoteRef.class.getMethod("invoke", new java.lang.Class[] {
		java.rmi.Remote.class,
		java.lang.reflect.Method.class,
		java.lang.Object[].class,
		java.lang.Long.TYPE
	    });
	    useNewInvoke = true;
	    $method_createClientAgent_0 = syveza.webcream.core.JVMProcessRemote.class.getMethod("createClientAgent", new java.lang.Class[] {java.lang.String.class});
	    $method_shutdown_1 = syveza.webcream.core.JVMProcessRemote.class.getMethod("shutdown", new java.lang.Class[] {});
	    $method_shutdownClientAgent_2 = syveza.webcream.core.JVMProcessRemote.class.getMethod("shutdownClientAgent", new java.lang.Class[] {syveza.webcream.core.ClientAgentRemote.class});
	} catch (java.lang.NoSuchMethodException e) {
	    useNewInvoke = false;
	}
    }
    
// Constructors
    public JVMProcess_Stub() {
	super();
    }
    public JVMProcess_Stub(java.rmi.server.RemoteRef ref) {
	super(ref);
    }

// Methods
    public syveza.webcream.core.ClientAgentRemote createClientAgent(java.lang.String $param_String_1)
	throws java.lang.Exception
    {
	if (useNewInvoke) {
                                Object $result = ref.invoke(this, $method_createClientAgent_0, new java.lang.Object[] {$param_String_1}, -2221627074559515677L);
	    return ((syveza.webcream.core.ClientAgentRemote) $result);
	} else {
	// Older path: it sends operation 0 with the interface hash, which the skeleton checks before
	// it reads the String argument.
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 0, interfaceHash);
        
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_String_1);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("error marshalling arguments", e);
	}
	ref.invoke(call);
	try {
	    java.io.ObjectInput in = call.getInputStream();
            
	    java.lang.Object $result = in.readObject();
            
           return ((syveza.webcream.core.ClientAgentRemote) $result);
           
               } catch (java.io.IOException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} catch (java.lang.ClassNotFoundException e) {
	    throw new java.rmi.UnmarshalException("error unmarshalling return", e);
	} finally {
	    // done runs in finally so the call is released whether reading the result succeeds or
	    // fails.
	    ref.done(call);
        }
	}
    }
    
    public void shutdown()
	throws java.lang.Exception
    {
	if (useNewInvoke) {
	    // shutdown takes no arguments, so null is passed as the argument array and no result is
	    // read.
	    ref.invoke(this, $method_shutdown_1, null, -7207851917985848402L);
	} else {
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 1, interfaceHash);
	    ref.invoke(call);
	    ref.done(call);
	}
    }
    public void shutdownClientAgent(syveza.webcream.core.ClientAgentRemote $param_ClientAgentRemote_1)
	throws java.lang.Exception
    {
	if (useNewInvoke) {
                                // The returned value is ignored because shutdownClientAgent is
                                // void.
                                Object $result = ref.invoke(this, $method_shutdownClientAgent_2, new java.lang.Object[] {$param_ClientAgentRemote_1}, -349244157761428135L);
                } else {
	java.rmi.server.RemoteCall call = ref.newCall((java.rmi.server.RemoteObject) this, operations, 2, interfaceHash);
	try {
	    java.io.ObjectOutput out = call.getOutputStream();
	    out.writeObject($param_ClientAgentRemote_1);
	} catch (java.io.IOException e) {
	    throw new java.rmi.MarshalException("error marshalling arguments", e);
	}
     	// Operation 2 has no return value, so done follows invoke directly without reading an
     	// input stream.
     	ref.invoke(call);
	ref.done(call);

	}
    }
}
