package syveza.webcream.core;

import syveza.core.TraceMgr;
import syveza.webcream.rendering.html.HTMLPage;

import java.awt.AWTHelper;
import java.awt.EventQueue;
import java.lang.reflect.Method;

/**
 * A thread has one flag which is being used to notify the 
 * started method about event processing completion to it. The
 * started method can block and wait, the flag is used for synchr.
 */
public class WebCreamThread extends Thread {
    private boolean blocked = false;
    private boolean running = false;
    
    static public class ThreadFlag {//just to have a wrapper
    }
    
    private Object flag = new ThreadFlag();
    private int operation;
    private String methodName;
    private Object object;
    private HTMLPage page;
    private HttpRequestData requestData;
    private boolean keepRunning = true;//false if the thread must be stopped
    
    public final static int
        VOID_METHOD_VOID = 0,
        EMULATE_REQUEST = 1
        ;
    
    public WebCreamThread(WebCreamThreadGroup parent) {
        super(parent, (Runnable)null);
        TraceMgr.trace(this, "constructor");
    }
    @Override
    public void run() {
        while (keepRunning) {
            // The previous prime thread is put back after the operation, so a run on another
            // pooled thread hands the role back correctly.
            WebCreamThread  oldPrimeThread = 
                ((WebCreamThreadGroup)getThreadGroup()).getPrimeThread();

            try {
                ( (WebCreamThreadGroup) getThreadGroup()).setPrimeThread(this);
                if(getClientAgent().getEventQueue() != null) {
                    AWTHelper.setPrimeThread(getClientAgent().getEventQueue(), this);
                }
                switch (operation) {
                case VOID_METHOD_VOID:
                    doVoidMethodVoid();
                    break;
                case EMULATE_REQUEST:
                    doEmulateRequest();
                    break;
                }
            } catch(Throwable x) {//NOPMD
                // ThreadDeath, as from the group's stop(), must leave run so the thread really
                // ends; waiters are woken first so none waits on the flag forever.
                if(x instanceof ThreadDeath) {
                    raiseFlag();
                    keepRunning = false;
                    throw (ThreadDeath) x;//Just pass this to terminate me 
                } else {
                    // Other failures are recorded on the client agent instead of ending the loop,
                    // so the thread stays reusable.
                    getClientAgent().setException(x);
                }
            }
            ( (WebCreamThreadGroup) getThreadGroup()).setPrimeThread(
                oldPrimeThread);


            // The agent can be null here once the group has been shut down.
            if(getClientAgent() != null &&
               getClientAgent().getEventQueue() != null) {
                AWTHelper.setPrimeThread(getClientAgent().getEventQueue(),
                                         oldPrimeThread);
            }

            // Cleared before raiseFlag so a woken waiter already sees the thread as finished.
            running = false;
            TraceMgr.trace(this, "running = false, raising flag...",
                           6);

            // Waiters are woken before the thread goes back into the group's pool.
            raiseFlag();

            // Drops the finished call's target, page and request, and leaves the blocked state,
            // before the pool can hand the thread out again.
            resetData();
            ((WebCreamThreadGroup)getThreadGroup()).releaseThread(this);

            if (keepRunning) {
                synchronized (this) {
                    try {
                        // Woken by execute(), which has already stored the next operation; an
                        // execute() that came before this wait has set running already. The
                        // interrupt() from shutdown() makes wait throw, which ends the loop.
                        while (!running)
                            wait();
                        running = true;
                        TraceMgr.trace(this, "running = true",
                                       6);
                    } catch (Exception x) {
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Set the running method params and run it on this thread.
     * Together with this, the flag object is used.
     */
    public void runMethod(
        ClientAgent clientAgent,
        Object object,
        String methodName) throws Exception {
        // A thread takes a new operation only when idle; execute() sets the running flag and run()
        // clears it.
        if(isRunning()) {
            TraceMgr.trace(this, "This thread = " + toString() + 
                    ", currentThread = " + Thread.currentThread().toString(),
                    1);
            Thread.currentThread().dumpStack();
            throw new WebCreamException(
            "Internal error in runMethod, the thread is already running");
        }

        operation = VOID_METHOD_VOID;

        this.object = object;
        this.methodName = methodName;
        
        execute();
    }

    /**
     * @param requestData Http request
     */
    public void emulateRequest(HTMLPage page,HttpRequestData requestData)
    throws Exception {
        if(isRunning()) {
            TraceMgr.trace(this, "This thread = " + toString() + 
                    ", currentThread = " + Thread.currentThread().toString(),
                    1);
            Thread.currentThread().dumpStack();
            throw new WebCreamException(
            "Internal error in emulateRequest, the thread is already running");
        }
        TraceMgr.trace(this, "emulateRequest on " + getName());
        operation = EMULATE_REQUEST;

		this.page = page;
        this.requestData = requestData;
        
        execute();
    }
    /**
     * Run the method
     */
    synchronized private void execute() {
        //notify thread we have the data
        running = true;
        // The first call starts the thread; later calls wake it from its wait in run(). This needs
        // the same monitor that run() waits on.
        if (isAlive()) {
            notifyAll();
        } else {
            start();
        }
    }

    private final void doVoidMethodVoid() throws Exception {

        TraceMgr.trace(this,"->" + this + " do void method " + methodName);
        Class cl = object.getClass();
        // Only a public method with no parameters is found; otherwise the exception reaches run(),
        // which records it on the client agent.
        Method method = cl.getMethod(methodName, null);
        method.invoke(object,null);
        TraceMgr.trace(this,"<-" + this + " do void finished");
    }

    private final void doEmulateRequest() throws Exception {

        TraceMgr.trace(this,"->" + this + " do emulate request");
		// Runs on the AWT event dispatch thread and blocks this thread until it finishes. Failures
		// inside are recorded on the client agent rather than thrown here.
		EventQueue.invokeAndWait(new Runnable() {
			public void run() {
				try {
					TraceMgr.trace(this,"-> WebCreamThread.emulateRequest " +
						Thread.currentThread());
					page.getClientAgent().getWindowUpdater().emulateRequest(
						page,requestData);
					TraceMgr.trace(this,"<- WebCreamThread.emulateRequest " +
						Thread.currentThread());
				} catch (Throwable x) { //NOPMD
					getClientAgent().setException(x);
				}
			}
		});
        TraceMgr.trace(this,"<-" + this + " do emulate request finished");
    }

    public void setBlocked(boolean blocked) {
        TraceMgr.trace(this, "setBlocked = " + blocked + ", this = " + this);
        // Repeated calls with the same value return early, so the agent's blocked list gets one
        // add and one remove per change.
        if(blocked == this.blocked) {
            return;
        }
        this.blocked = blocked;
        if(blocked) {
            //add ourselves to the thread group's blocked list
            getClientAgent().addBlockedThread(this);
            //now, in case that a waiting thread wants to do some synchr issues 
            //with us (it awaits for us being set to blocked state
            raiseFlag();
        } else {
            getClientAgent().removeBlockedThread(this);
        }
        TraceMgr.trace(this, "setBlocked = " + blocked + " returned");
    }

    public boolean isBlocked() {
        return blocked;
    }
    public boolean isRunning() {
        return running;
    }
    /**
     * Return an object used for synchronization
     */
    public Object getFlag() {
        return flag;
    }
    /** 
     * Send a flag that we are no longer running (we are being reused again
     */
    public void raiseFlag() {
        TraceMgr.trace(this, "raiseFlag");
        // notifyAll needs the flag's monitor; every thread waiting on getFlag() is woken.
        synchronized(getFlag()) {
            getFlag().notifyAll();
        }
        TraceMgr.trace(this, "raiseFlag returned");
    }
    /**
     * Get the clientAgent I belong to
     */
    public ClientAgent getClientAgent() {
        return ((WebCreamThreadGroup)getThreadGroup()).getClientAgent();
    }
    /**
     * null all the method data
     */
    public void resetData() {
        object = null;
        page = null;
        requestData = null;
        setBlocked(false);
    }
    /**
     * Add 'WebCream' in front of thread's id will help to distinguish this 
     * thread 
     */ 
    public String toString() {
        return "WebCream" + super.toString();
    }
    /**
     * Convenience, typecasted return
     */
    public WebCreamThreadGroup getWebCreamThreadGroup() {
        return (WebCreamThreadGroup)super.getThreadGroup();
    }

    /**
     * Shut down this thread. This is signalled asynchronously 
     * (the thread will terminate when 'notifyed to be removed
     */
    public void shutdown() {
        TraceMgr.trace(this, "Shutting down thread " + toString());
        // Takes effect when the loop next checks it; interrupt() breaks an idle wait so that
        // happens at once.
        keepRunning = false;
        interrupt();
    }
}
