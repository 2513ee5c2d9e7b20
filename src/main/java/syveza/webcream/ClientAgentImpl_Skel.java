/*
 * Dispatches incoming RMI calls to a ClientAgentImpl: it reads each call's arguments, invokes the
 * matching method and writes the result. dispatch first settles an operation index. A negative
 * opnum means the caller named the method by hash, which is matched against six fixed hashes; a
 * non-negative opnum is used as given once the interface hash matches. For every operation the
 * input stream is released before the server method runs, and the result stream is opened
 * afterwards, carrying a return value only for the two HTTP methods.
 */
package syveza.webcream;

import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.HttpResponseData;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.Skeleton;
import java.rmi.server.SkeletonMismatchException;

public final class ClientAgentImpl_Skel implements Skeleton {
    /**
     * The array order is the index order that dispatch uses for opnum, running from 0 for init to
     * 5 for shutdown.
     */
    private static final Operation[] operations = new Operation[] {new Operation("void init(syveza.webcream.core.AgentInitData)"), new Operation("void ping()"), new Operation("syveza.webcream.core.HttpResponseData processHttpRequest(syveza.webcream.core.HttpRequestData)"), new Operation("syveza.webcream.core.HttpResponseData renderCurrentWindow(syveza.webcream.core.HttpRequestData)"), new Operation("void runApp(boolean)"), new Operation("void shutdown()")};

    private static final long interfaceHash = 4394099519283441363L;

    public Operation[] getOperations() {
        // Returns a copy, so a caller cannot alter the shared static array.
        return operations.clone();
    }

    public void dispatch(Remote obj, RemoteCall call, int opnum, long hash) throws Exception {
        // In this branch the method hash alone selects the index, and the interface hash is not
        // checked.
        if (opnum < 0) {
            if (hash == 2972467452901811247L) {
                opnum = 0;
            } else if (hash == 5866401369815527589L) {
                opnum = 1;
            } else if (hash == 4251867902245776670L) {
                opnum = 2;
            } else if (hash == 2784597731202398044L) {
                opnum = 3;
            } else if (hash == 8566356081180082259L) {
                opnum = 4;
            } else {
                // Any hash other than the six listed is rejected before obj is cast or any stream
                // is touched.
                if (hash != -7207851917985848402L) {
                    throw new UnmarshalException("invalid method hash");
                }

                opnum = 5;
            }
        } else {
            // With an explicit index only the interface-wide hash is checked, so an index outside
            // 0 to 5 reaches the default case.
            if (hash != interfaceHash) {
                throw new SkeletonMismatchException("interface hash mismatch");
            }

        }

        // The cast throws ClassCastException if obj is not a ClientAgentImpl.
        ClientAgentImpl server = (ClientAgentImpl) obj;
        switch (opnum) {
            case 0:
                AgentInitData initData;
                try {
                    ObjectInput in = call.getInputStream();
                    initData = (AgentInitData) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    // Releasing the stream in finally frees it whether reading succeeds or fails,
                    // and always before the server method runs.
                    call.releaseInputStream();
                }

                // An exception from init leaves dispatch before any result stream is opened in
                // this method.
                server.init(initData);

                try {
                    // Passing true marks the call as a normal return; void operations write
                    // nothing after this.
                    call.getResultStream(true);
                    return;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            case 1:
                // ping takes no arguments, so the input stream is released at once.
                call.releaseInputStream();
                server.ping();

                try {
                    call.getResultStream(true);
                    return;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            case 2:
                HttpRequestData request;
                try {
                    ObjectInput in = call.getInputStream();
                    request = (HttpRequestData) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                // Any exception from processing propagates out of dispatch without a response
                // being written here.
                HttpResponseData response = server.processHttpRequest(request);

                try {
                    // The response object is serialized onto the result stream, and a failure
                    // while writing becomes a MarshalException.
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(response);
                    return;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }

            case 3:
                HttpRequestData windowRequest;
                try {
                    ObjectInput in = call.getInputStream();
                    windowRequest = (HttpRequestData) in.readObject();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } catch (ClassNotFoundException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                HttpResponseData windowResponse = server.renderCurrentWindow(windowRequest);

                try {
                    ObjectOutput out = call.getResultStream(true);
                    out.writeObject(windowResponse);
                    return;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            case 4:
                boolean wait;
                try {
                    ObjectInput in = call.getInputStream();
                    // The argument is read as a primitive boolean, so only IOException is possible
                    // here, unlike the object reads above.
                    wait = in.readBoolean();
                } catch (IOException e) {
                    throw new UnmarshalException("error unmarshalling arguments", e);
                } finally {
                    call.releaseInputStream();
                }

                server.runApp(wait);

                try {
                    call.getResultStream(true);
                    return;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            case 5:
                // shutdown also takes no arguments; it may still run delegate.shutdown before the
                // result stream is opened.
                call.releaseInputStream();
                server.shutdown();

                try {
                    call.getResultStream(true);
                    return;
                } catch (IOException e) {
                    throw new MarshalException("error marshalling return", e);
                }
            default:
                // Reached only through an explicit opnum outside 0 to 5, because the hash branch
                // always assigns an index from 0 to 5 or throws.
                throw new UnmarshalException("invalid method number");
        }
    }
}
