/*
 * Client-side proxy for ClientAgentRemote: each of its six methods sends one remote call through
 * the inherited RemoteRef and returns the reply. The static initializer picks one of two protocols
 * once for the whole class, and every method branches on that choice. With the hash-based
 * protocol, a call passes a Method object, the boxed arguments and a per-method hash. Otherwise it
 * opens a RemoteCall by operation number and interfaceHash, writes the arguments, invokes, reads
 * any result and calls done. Every method but init wraps checked exceptions it does not declare in
 * UnexpectedException.
 */
package syveza.webcream;

import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgentRemote;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.HttpResponseData;
import syveza.webcream.core.WebCreamException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

public final class ClientAgentImpl_Stub extends RemoteStub implements ClientAgentRemote, Remote {

    /**
     * Array index is the operation number passed to newCall (init is 0 through shutdown at 5), so
     * the order must match what the receiving side expects for this interface.
     */
    private static final Operation[] operations = new Operation[] {new Operation("void init(syveza.webcream.core.AgentInitData)"), new Operation("void ping()"), new Operation("syveza.webcream.core.HttpResponseData processHttpRequest(syveza.webcream.core.HttpRequestData)"), new Operation("syveza.webcream.core.HttpResponseData renderCurrentWindow(syveza.webcream.core.HttpRequestData)"), new Operation("void runApp(boolean)"), new Operation("void shutdown()")};
    /**
     * Sent with every operation-number call so the receiving side can check that both ends agree
     * on the interface.
     */
    private static final long interfaceHash = 4394099519283441363L;
    private static final long serialVersionUID = 2L;
    /**
     * Set once by the static initializer; the $method fields are read only while this is true.
     */
    private static boolean useNewInvoke;
    private static Method $method_init_0;
    private static Method $method_ping_1;
    private static Method $method_processHttpRequest_2;
    private static Method $method_renderCurrentWindow_3;
    private static Method $method_runApp_4;
    private static Method $method_shutdown_5;

    static {
        try {
            // the new-style invoke is only used when RemoteRef provides it
            RemoteRef.class.getMethod("invoke", new Class[] {Remote.class, Method.class, Object[].class, Long.TYPE});
            useNewInvoke = true;
            // These lookups run after the flag is set, so if any interface method cannot be found
            // the catch resets the flag and every method falls back to operation numbers.
            $method_init_0 = ClientAgentRemote.class.getMethod("init", new Class[] {AgentInitData.class});
            $method_ping_1 = ClientAgentRemote.class.getMethod("ping", new Class[0]);
            $method_processHttpRequest_2 = ClientAgentRemote.class.getMethod("processHttpRequest", new Class[] {HttpRequestData.class});
            $method_renderCurrentWindow_3 = ClientAgentRemote.class.getMethod("renderCurrentWindow", new Class[] {HttpRequestData.class});
            $method_runApp_4 = ClientAgentRemote.class.getMethod("runApp", new Class[] {Boolean.TYPE});
            $method_shutdown_5 = ClientAgentRemote.class.getMethod("shutdown", new Class[0]);
        } catch (NoSuchMethodException e) {
            useNewInvoke = false;
        }
    }

    public ClientAgentImpl_Stub() {
    }

    /**
     * All calls made by this stub go through ref.
     */
    public ClientAgentImpl_Stub(RemoteRef ref) {
        super(ref);
    }

    /**
     * No try block here: init declares Exception, so any failure, including a server-side
     * exception, reaches the caller unwrapped.
     */
    public void init(AgentInitData data) throws Exception, RemoteException {
        if (useNewInvoke) {
            // The long is the method hash that identifies init to the receiving side; each method
            // passes its own.
            this.ref.invoke(this, $method_init_0, new Object[] {data}, 2972467452901811247L);
        } else {
            RemoteCall call = this.ref.newCall(this, operations, 0, interfaceHash);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(data);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            // done is called only after invoke returns normally; nothing is read back because init
            // returns void.
            this.ref.invoke(call);
            this.ref.done(call);
        }

    }

    public void ping() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_ping_1, null, 5866401369815527589L);
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 1, interfaceHash);
                this.ref.invoke(call);
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public HttpResponseData processHttpRequest(HttpRequestData request) throws WebCreamException, RemoteException {
        try {
            RemoteCall call;
            Object result;
            if (useNewInvoke) {
                result = this.ref.invoke(this, $method_processHttpRequest_2, new Object[] {request}, 4251867902245776670L);
                // The hash-based invoke returns the already unmarshalled reply, so only the cast
                // remains.
                return (HttpResponseData)result;
            }

            call = this.ref.newCall(this, operations, 2, interfaceHash);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(request);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            // invoke sends the written arguments and completes the exchange before the input
            // stream is read.
            this.ref.invoke(call);

            try {
                ObjectInput in = call.getInputStream();
                result = (HttpResponseData)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                // done sits in finally so the call is released even when reading or casting the
                // reply fails.
                this.ref.done(call);
            }

            return (HttpResponseData)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WebCreamException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    /**
     * Same call sequence as processHttpRequest, with operation number 3 and its own method hash.
     */
    public HttpResponseData renderCurrentWindow(HttpRequestData request) throws WebCreamException, RemoteException {
        try {
            RemoteCall call;
            Object result;
            if (useNewInvoke) {
                result = this.ref.invoke(this, $method_renderCurrentWindow_3, new Object[] {request}, 2784597731202398044L);
                return (HttpResponseData)result;
            }

            call = this.ref.newCall(this, operations, 3, interfaceHash);

            try {
                ObjectOutput out = call.getOutputStream();
                out.writeObject(request);
            } catch (IOException e) {
                throw new MarshalException("error marshalling arguments", e);
            }

            this.ref.invoke(call);

            try {
                ObjectInput in = call.getInputStream();
                result = (HttpResponseData)in.readObject();
            } catch (IOException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } catch (ClassNotFoundException e) {
                throw new UnmarshalException("error unmarshalling return", e);
            } finally {
                this.ref.done(call);
            }

            return (HttpResponseData)result;
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WebCreamException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void runApp(boolean wait) throws WebCreamException, RemoteException {
        try {
            if (useNewInvoke) {
                // The hash-based path boxes the flag in a Boolean, while the operation-number path
                // below writes it as a raw boolean with writeBoolean.
                this.ref.invoke(this, $method_runApp_4, new Object[] {new Boolean(wait)}, 8566356081180082259L);
            } else {
                RemoteCall call = this.ref.newCall(this, operations, 4, interfaceHash);

                try {
                    ObjectOutput out = call.getOutputStream();
                    out.writeBoolean(wait);
                } catch (IOException e) {
                    throw new MarshalException("error marshalling arguments", e);
                }

                this.ref.invoke(call);
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (WebCreamException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }

    public void shutdown() throws RemoteException {
        try {
            if (useNewInvoke) {
                this.ref.invoke(this, $method_shutdown_5, null, -7207851917985848402L);
            } else {
                // shutdown has no arguments or result, so the call is opened, invoked and released
                // with nothing written or read.
                RemoteCall call = this.ref.newCall(this, operations, 5, interfaceHash);

                this.ref.invoke(call);
                this.ref.done(call);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (RemoteException e) {
            throw e;
        } catch (Exception e) {
            throw new UnexpectedException("undeclared checked exception", e);
        }
    }
}
