/*
 * Lets an AWT Window be shown, hidden and reordered through the ClientAgent's UI manager. show
 * binds this peer to the current agent and its prime thread through ClientAgentManager and
 * ThreadManager. toFront and toBack reach the agent through that thread binding, and hide uses the
 * bound agent, then clears both bindings. Most other window calls do nothing or return fixed
 * values, and Tab keys are classified for focus traversal.
 */
package syveza.webcream.gui.peer;

import syveza.core.TraceMgr;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.ClientAgentManager;
import syveza.webcream.core.ThreadManager;
import syveza.webcream.core.WebCreamThread;

import java.awt.Dialog;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.peer.WindowPeer;

//-----------------------------------------------------------------------------
public class WebCreamWindowPeer extends WebCreamContainerPeer implements WindowPeer
{

    public WebCreamWindowPeer(Window window) {
        super(window);
    }

    @Override
    public void toFront() {
        TraceMgr.trace(this, "toFront", 6);
        Window window = (Window)target;
        // getMyThread() reads the binding made in show and cleared in hide, so this call needs the
        // window to be between show and hide.
        getMyThread().getClientAgent().getUIManager().windowToFront(window);
    }

    @Override
    public void toBack() {
        TraceMgr.trace(this, "toBack", 6);
        Window window = (Window)target;
        getMyThread().getClientAgent().getUIManager().windowToBack(window);
    }

    public void updateAlwaysOnTopState(){
        
    }

    @Override
    public void show(){
        TraceMgr.trace(this, "show");
        ClientAgent agent = ClientAgent.getCurrentInstance();
        // Both bindings are made before showWindow, so they are already in place for any peer call
        // made while or after the window is shown.
        ThreadManager.setMyThread(this, agent.getWebCreamThreadGroup().getPrimeThread());
        TraceMgr.trace(this, "show, my thread = " + this.getMyThread() + ", agent = " + agent);
        ClientAgentManager.setMyAgent(this, agent);
        agent.getUIManager().showWindow((Window)target);

    }

    @Override
    public void hide(){
        TraceMgr.trace(this, "hide");
        // Uses the agent stored by show rather than the current instance, so the window is hidden
        // through the same agent that showed it.
        ClientAgent agent = ClientAgentManager.getMyAgent(this);        
        TraceMgr.trace(this, "hide, my thread = " + ThreadManager.getMyThread(this) + ", agent = " + agent);

        agent.getUIManager().hideWindow((Window)target);
        // Clearing both bindings returns the peer to its state before show.
        ClientAgentManager.clearMyAgent(this);
        ThreadManager.setMyThread(this, null);
    }

    /**
     * Returns 0 for key codes other than VK_TAB, for TextArea sources, and when any modifier other
     * than Shift is set. Otherwise it returns 1 for KEY_RELEASED and KEY_TYPED, 2 without Shift
     * and 3 with Shift.
     */
    public int handleFocusTraversalEvent(KeyEvent keyEvent) {
        TraceMgr.trace(this, "handleFocusTraversalEvent");
        // The final else belongs to this outer if. For example, Shift+Tab KEY_PRESSED leaves no
        // bits once Shift is masked out, is neither released nor typed, and has Shift down, giving
        // 3. Ctrl+Tab keeps the Ctrl bit and gives 0.
        if (keyEvent.getKeyCode() == KeyEvent.VK_TAB && !(keyEvent.getSource() instanceof TextArea))
            if((keyEvent.getModifiers() & ~KeyEvent.SHIFT_MASK) > 0)
                return 0;
            else
            if((keyEvent.getID() == KeyEvent.KEY_RELEASED) || (keyEvent.getID() == KeyEvent.KEY_TYPED))
                return 1;
            else
            if(!keyEvent.isShiftDown())
                return 2;
            else
                return 3;
        else
            return 0;
    }

    public WebCreamThread getMyThread(){
        return ThreadManager.getMyThread(this);
    }


    public boolean requestWindowFocus() {
        return true;
    }

    @Override
    public void updateFocusableWindowState() {
    }

    @Override
    public void setModalBlocked(Dialog blocker, boolean blocked) {
    }

    @Override
    public void updateMinimumSize() {
    }

    @Override
    public void updateIconImages() {
    }

    public void setAlwaysOnTop(boolean alwaysOnTop) {
    }

    public void setOpacity(float opacity) {
    }

    public void setOpaque(boolean isOpaque) {
    }

    public void updateWindow() {
    }

    public void repositionSecurityWarning() {
    }


}
//-----------------------------------------------------------------------------
