/*
 * Server-side dispatcher for ClientAgentManagerImpl that exports no operations, so dispatch
 * rejects every incoming call.
 */
package syveza.webcream;

import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class ClientAgentManagerImpl_Skel implements Skeleton {
    private static final Operation[] operations = new Operation[0];
    private static final long interfaceHash = 3103311997983563335L;

    public Operation[] getOperations() {
        return operations.clone();
    }

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
        // A negative opnum asks for lookup by method hash, and no hash is recognized.
        if (opnum < 0) {
            throw new UnmarshalException("invalid method hash");
        } else if (hash != interfaceHash) {
            throw new SkeletonMismatchException("interface hash mismatch");
        } else {
            // The cast runs before the final error, so an object of another type fails with
            // ClassCastException first.
            ClientAgentManagerImpl server = (ClientAgentManagerImpl) obj;
            // no remote operations are exported, so every method number is invalid
            throw new UnmarshalException("invalid method number");
        }
    }
}
