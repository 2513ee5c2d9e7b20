/*
 * Overrides the event-queue hook so that a queue without a dispatch thread gets one initialized.
 */
package java.awt;

public class AWTHelper14 extends AWTHelper {
    
    public AWTHelper14() {
        instance = this;
    }
    
    public void assertEventQueueInitialized(EventQueue eq) {
        if(eq.getDispatchThread() == null)
            eq.initDispatchThread();
    }
}
