/*
 * Canvas peer built on the component peer's default JPanel delegate; it returns the graphics
 * configuration it is given unchanged.
 */
package syveza.webcream.gui.peer;

import java.awt.peer.CanvasPeer;

public class WebCreamGenericPeer extends WebCreamComponentPeer implements CanvasPeer {

	public WebCreamGenericPeer(java.awt.Component target) {
		super(target);

	}

	public java.awt.GraphicsConfiguration getAppropriateGraphicsConfiguration(java.awt.GraphicsConfiguration gc) {
		return gc;
	}		
}
