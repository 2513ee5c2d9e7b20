/*
 * Container version of the component peer: it reports zero insets and treats validation, layout,
 * restacking and pending-paint hooks as no-ops.
 */
package syveza.webcream.gui.peer;

import java.awt.Container;
import java.awt.Insets;
import java.awt.peer.ContainerPeer;

public class WebCreamContainerPeer extends WebCreamComponentPeer implements ContainerPeer {
	
	public WebCreamContainerPeer(Container target) {
	super(target);
	}

	public Insets getInsets() {
		return insets;
	}
	
	public void beginValidate() {
	}
	
	public void endValidate() {
	}
	
	public Insets insets() {
		return getInsets();
	}
	
	public void beginLayout() {
	}
	
	public void endLayout() {
}
	
	public boolean isPaintPending() {
		return false;
	}
	
	/**
	 * getInsets and insets() hand out this same object, so changes made by a caller show up in
	 * later calls.
	 */
	protected Insets insets = new Insets(0, 0, 0, 0);

	public void restack() {
		
	}

	public boolean isRestackSupported() {
		return false;
	}

	public void cancelPendingPaint(int x, int y, int width, int height) {
		
		
	}
	 }
