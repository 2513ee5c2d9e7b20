/*
 * Dispatches incoming remote calls for three operations to a JVMProcess server object:
 * createClientAgent, shutdown and shutdownClientAgent. dispatch first works out which operation is
 * meant. If the operation number is negative, it uses the method hash; otherwise it uses the
 * number itself after checking the interface hash. It then reads any argument from the call's
 * input stream, invokes the matching JVMProcess method and writes any return value to the result
 * stream.
 */
package syveza.webcream;

public final class JVMProcess_Skel implements java.rmi.server.Skeleton {

    /**
     * The position in this array is the operation number that the switch in dispatch uses, so the
     * order must match the case numbers.
     */
    private static final java.rmi.server.Operation[] operations = {
        new java.rmi.server.Operation("syveza.webcream.core.ClientAgentRemote createClientAgent(java.lang.String)"),
        new java.rmi.server.Operation("void shutdown()"),
        new java.rmi.server.Operation("void shutdownClientAgent(syveza.webcream.core.ClientAgentRemote)")
    };
    
    private static final long interfaceHash = -1674771028222422479L;

    public java.rmi.server.Operation[] getOperations() {
	// Returns a copy so callers cannot change the shared static array.
	return operations.clone();
    }

    public void dispatch(java.rmi.Remote obj, java.rmi.server.RemoteCall call, int opnum, long hash)
	throws java.lang.Exception
    {
	// A negative opnum means the caller identified the method by hash, and any hash other than the
	// three listed is rejected.
	if (opnum < 0) {
	    if (hash == -2221627074559515677L) {
		opnum = 0;
	    } else if (hash == -7207851917985848402L) {
		opnum = 1;
	    } else if (hash == -349244157761428135L) {
		opnum = 2;
	    } else {
		throw new java.rmi.UnmarshalException("invalid method hash");
	    }
	} else {
	    if (hash != interfaceHash)
		throw new java.rmi.server.SkeletonMismatchException("interface hash mismatch");
	}

	syveza.webcream.JVMProcess server = (syveza.webcream.JVMProcess) obj;
	switch (opnum) {
	case 0:
	{
	    java.lang.String $param_String_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_String_1 = (java.lang.String) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		// Runs in finally so the input stream is freed even when reading the argument fails, and
		// before the result stream is requested.
		call.releaseInputStream();
	    }
	    syveza.webcream.core.ClientAgentRemote result = server.createClientAgent($param_String_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
		out.writeObject(result);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 1:
	{
	    call.releaseInputStream();
	    server.shutdown();
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	case 2:
	{
	    syveza.webcream.core.ClientAgentRemote $param_ClientAgentRemote_1;
	    try {
		java.io.ObjectInput in = call.getInputStream();
		$param_ClientAgentRemote_1 = (syveza.webcream.core.ClientAgentRemote) in.readObject();
	    } catch (java.io.IOException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } catch (java.lang.ClassNotFoundException e) {
		throw new java.rmi.UnmarshalException("error unmarshalling arguments", e);
	    } finally {
		call.releaseInputStream();
	    }
	    server.shutdownClientAgent($param_ClientAgentRemote_1);
	    try {
		java.io.ObjectOutput out = call.getResultStream(true);
	    } catch (java.io.IOException e) {
		throw new java.rmi.MarshalException("error marshalling return", e);
	    }
	    break;
	}

	default:
	    throw new java.rmi.UnmarshalException("invalid method number");
	}
    }
}
