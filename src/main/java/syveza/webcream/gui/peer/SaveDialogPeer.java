/*
 * Dialog peer whose show and hide only trace. It skips the parent peer's window handling and modal
 * thread blocking, so showing this dialog never blocks the calling thread.
 */
package syveza.webcream.gui.peer;

import syveza.core.TraceMgr;

import java.awt.Dialog;

public class SaveDialogPeer extends WebCreamDialogPeer {
	
	public SaveDialogPeer(Dialog target) {
		super(target);
	}
	
	public void show() {
		TraceMgr.trace(this, "show (do nothing), t = " + Thread.currentThread());
	}
	
	public void hide() {
		TraceMgr.trace(this, "hide (do nothing), t = " + Thread.currentThread());
	}
}
