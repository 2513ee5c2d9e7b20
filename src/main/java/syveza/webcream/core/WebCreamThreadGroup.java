/*
 * Keeps a per-client pool of WebCreamThread workers and records which of them is currently
 * running. allocateThread reuses an idle thread from the stack or creates a new one in this group.
 * Each thread pushes itself back through releaseThread when its operation ends. shutdown asks the
 * idle threads to end, waits a second, then stops the whole group.
 */
package syveza.webcream.core;

import syveza.core.TraceMgr;

import java.util.Stack;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Just a token ThreadGroup
 */
public class WebCreamThreadGroup extends ThreadGroup {
    /**
     * Shared by all groups, so each group gets a distinct name, e.g. the first group created is
     * named "WebCreamThreadGroup1".
     */
    static private AtomicInteger instances = new AtomicInteger();
    private ClientAgent clientAgent;
    /**
     * Set by a WebCreamThread to itself while its operation runs, then restored to the value it
     * had before.
     */
    private WebCreamThread primeThread; 
    /**
     * Idle threads, last released first reused.
     */
    private Stack threads = new Stack();
    public WebCreamThreadGroup(ClientAgent agent) {
        super("WebCreamThreadGroup" + instances.incrementAndGet());
        setClientAgent(agent);
    }
    /**
     * Getter 
     */
    public ClientAgent getClientAgent() {
        return clientAgent;
    }
    /**
     * Setter 
     */
    public void setClientAgent(ClientAgent agent) {
        clientAgent = agent;        
    }

    /**
     * Getter 
     */
    public WebCreamThread getPrimeThread() {
        return primeThread;
    }
    /**
     * Setter
     */
    public void setPrimeThread(WebCreamThread thread) {
        primeThread = thread;        
    }

    synchronized public WebCreamThread allocateThread() {
        WebCreamThread thread = null;
        if (!threads.empty()) {
            thread = (WebCreamThread)threads.pop();
        } else {
            // The new thread is not started here; its first execute() starts it.
            thread = new WebCreamThread(this);
        }
        return thread;
    }
    /**
     * can't expose Thread
     */
    synchronized public void releaseThread(Thread thread) {
        threads.push(thread);
    }
    /**
     * Release all the threads
     */
    public void shutdown() {
        TraceMgr.trace(this, "Shutting down, threads in stack = " + 
            threads.size());
        // Only threads idle in the stack get this request; the stop() below ends every thread
        // still in the group.
        while(!threads.empty()) {
            WebCreamThread thread = (WebCreamThread)threads.pop();
            thread.shutdown();
        }
        //give some grace time
        try {
            // One second lets the interrupted threads leave their wait and finish.
            Thread.currentThread().sleep(1000);
        } catch(Exception x) {
            TraceMgr.trace(this, "Unexpected interrupt", x);
        }
        //now stop them definitely
        stop();
        clientAgent = null;
        primeThread = null;
    }
}
