/*
 * Gives static access to internal fields and methods of AWT components, layouts and event queues
 * from code outside this class. A shared instance holds the overridable
 * assertEventQueueInitialized hook, and whichever helper constructor ran last sets it.
 * setPrimeThread calls that hook before it reads the queue's dispatch thread, so a subclass can
 * make sure the thread exists first. The other methods read listener fields, layout slots and
 * grid-bag cell data, or stop and identify event dispatch threads.
 */
package java.awt;

import syveza.webcream.core.WebCreamThread;
import syveza.webcream.core.WebCreamThreadGroup;

import java.awt.event.MouseListener;
import java.awt.peer.ComponentPeer;

public class AWTHelper {
    
    /**
     * Holds the most recently constructed helper; while it is null, setPrimeThread skips the
     * initialization hook.
     */
    protected static AWTHelper instance = null;
    
    public AWTHelper() {
        instance = this;
    }
    
    public AWTHelper getInstance() {
        return instance;
    }
    
    /**
     * Does nothing here; AWTHelper14 overrides it to initialize a missing dispatch thread.
     */
    public void assertEventQueueInitialized(EventQueue eq) {
    }
    
    /**
     * Maps a BorderLayout constraint string to the component in that slot and returns null for any
     * other string; a null constraint throws, because equals is called on it.
     */
    public static Component getBorderLayoutComponent(BorderLayout bl, String constraint) {
        if(constraint.equals(BorderLayout.NORTH))
            return bl.north;
        if(constraint.equals(BorderLayout.SOUTH))
            return bl.south;
        if(constraint.equals(BorderLayout.CENTER))
            return bl.center;
        if(constraint.equals(BorderLayout.WEST))
            return bl.west;
        if(constraint.equals(BorderLayout.EAST))
            return bl.east;
        return null;
    }
    
    public static Dimension getGridBagLayoutSize(GridBagLayout gbl, Container target) {
        // Uses the preferred-size pass, so the returned dimension is the grid's preferred width
        // and height.
        GridBagLayoutInfo info = gbl.GetLayoutInfo(target, gbl.PREFERREDSIZE);
        return new Dimension(info.width, info.height);
    }
    
    /**
     * The cells the component takes in the grid, with RELATIVE and REMAINDER resolved, as the last
     * getGridBagLayoutSize worked them out.
     */
    public static Rectangle getGridBagCell(GridBagLayout gbl, Component comp) {
        GridBagConstraints cons = gbl.lookupConstraints(comp);
        return new Rectangle(cons.tempX, cons.tempY, cons.tempWidth, cons.tempHeight);
    }
    
    public static EventDispatchThread getDispatchThread(EventQueue eq) {
        return eq.getDispatchThread();
    }
    
    /**
     * True only for AWT's EventDispatchThread; any other thread yields false, even one that is
     * running AWT code.
     */
    public static boolean isDispatchThread(Thread t) {
        return t instanceof EventDispatchThread;
    }
    
    public static void stopDispatching(EventQueue eq) {
        // Interrupts at most once, and only while the thread is still running; a queue with no
        // dispatch thread is left alone.
        EventDispatchThread thread = eq.getDispatchThread();
        if(thread != null && thread.isAlive() && !thread.isInterrupted())
            thread.interrupt();
    }
    
    public static int getItemListenersCount(Checkbox c) {
            // Reports only 0 or 1: a multicaster that holds several listeners still counts as one.
            return c.itemListener != null ? 1 : 0;
    }
    
    public static int getItemListenersCount(Choice c) {
            return c.itemListener != null ? 1 : 0;
    }
    
    public static int getItemListenersCount(List l) {
            return l.itemListener != null ? 1 : 0;
    }
    
    public static void invalidateTree(Container cont) {
        cont.invalidateTree();
    }
    
    public static ComponentPeer getPeer(Component comp) {
        return comp.peer;
    }
    
    public static MouseListener getMouseListener(Component comp) {
        return comp.mouseListener;
    }
    
    public static boolean hasMoreThenTwoMouseListeners(Component comp) {
        // Returns true only when the chain holds at least three listeners. Adding l1, l2 and l3
        // builds a multicaster whose left side is itself a multicaster, while a single listener or
        // a plain pair yields false.
        if(comp.mouseListener == null || !(comp.mouseListener instanceof AWTEventMulticaster))
            return false;
        AWTEventMulticaster mc = (AWTEventMulticaster) comp.mouseListener;
        if(!(mc.a instanceof AWTEventMulticaster) && !(mc.b instanceof AWTEventMulticaster))
            return false;
        else
            return true;
    }
    
    public static void setPrimeThread(EventQueue eq, WebCreamThread t) {
        // Runs the hook first, because otherwise getDispatchThread may return null and the next
        // line would throw.
        if(instance != null)
            instance.assertEventQueueInitialized(eq);
        // The dispatch thread's group is cast to WebCreamThreadGroup, so the queue must run in
        // such a group or a ClassCastException results.
        ThreadGroup tg = eq.getDispatchThread().getThreadGroup();
        ((WebCreamThreadGroup) tg).setPrimeThread(t);
    }
    
    public static EventQueue getEventQueue(Thread t) {
        // Returns null for any thread that is not an event dispatch thread.
        if(t instanceof EventDispatchThread) {
            EventDispatchThread edt = (EventDispatchThread) t;
            return edt.getEventQueue();
        }
        
        return null;
    }
}
