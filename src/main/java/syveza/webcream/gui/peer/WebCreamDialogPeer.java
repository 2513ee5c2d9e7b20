/*
 * Dialog peer that ties modality to the calling thread: showing a modal dialog marks the thread
 * from getMyThread as blocked, and hiding it clears the mark. Title, resizability and window
 * blocking are ignored.
 */
package syveza.webcream.gui.peer;

import syveza.core.TraceMgr;
import syveza.webcream.core.WebCreamThread;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.peer.DialogPeer;

public class WebCreamDialogPeer extends WebCreamWindowPeer implements DialogPeer {
	

	
	public WebCreamDialogPeer(Dialog target) {
		super(target);
	}
	
	public void setTitle(String title) {
	}
	
	public void setResizable(boolean resizeable) {
	}

	public void blockWindows(java.util.List<Window> windows) {
	}
	
	public void show() {
		TraceMgr.trace(this, "show, t = " + Thread.currentThread());
		super.show();
		// Blocking happens after super.show(), so the window is shown before the thread is marked;
		// non-modal dialogs and a null thread skip it.
		if (((Dialog)target).isModal()) {
			WebCreamThread myThread = getMyThread();
			if (myThread != null) {
				myThread.setBlocked(true);
			}
		}
	}
	
	public void hide() {
		TraceMgr.trace(this, "hide, t = " + Thread.currentThread());
		// The thread is looked up before super.hide() runs, so changes made while hiding cannot
		// affect which thread is unblocked.
		WebCreamThread thread = getMyThread();
		super.hide();
		if (((Dialog)target).isModal() && (thread != null)) {
			thread.setBlocked(false);
		}
		TraceMgr.trace(this, "hide() return...");
	}	
}
