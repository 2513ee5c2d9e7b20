/*
 * Frame peer that copies the frame's title, resizability, extended state and icon into setters at
 * construction, but only the state is kept. When the frame is maximized in either direction, show
 * asks the current ClientAgent's UI manager to maximize it before the window peer shows it.
 */
package syveza.webcream.gui.peer;

import syveza.core.TraceMgr;
import syveza.webcream.core.ClientAgent;

import java.awt.Frame;
import java.awt.Image;
import java.awt.MenuBar;
import java.awt.Rectangle;
import java.awt.peer.FramePeer;

public class WebCreamFramePeer extends WebCreamWindowPeer implements FramePeer {

	private int state;

	public WebCreamFramePeer(Frame frame) {
		super(frame);
		if (frame.getTitle() != null) {
			setTitle(frame.getTitle());
		}
		setResizable(frame.isResizable());
		// The constructor stores extended state here, and getState returns it unchanged.
		setState(frame.getExtendedState());
		Image image = frame.getIconImage();
		if (image != null) {
			setIconImage(image);
		}
	}

	public void show() {
		Frame frame = (Frame)getTarget();
		// MAXIMIZED_BOTH is 6, so any set bit counts: a horizontally maximized frame with state 2
		// gives 2 & 6 = 2, and maximizing is requested.
		if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) {
			TraceMgr.trace(this, "Maximizing frame");
			ClientAgent agent = ClientAgent.getCurrentInstance();
			// Without a current agent the frame is shown at its normal size.
			if (agent != null) {
				agent.getUIManager().maximizeFrame(frame);
			}
		}
		super.show();
	}

	/**
	 * Title, icon, menu bar, resizability and maximized bounds are accepted and dropped.
	 */
	public void setTitle(String title) {
	}

	public void setIconImage(Image im) {
	}

	public void setMenuBar(MenuBar mb) {
	}

	public void setResizable(boolean resizeable) {
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public void setMaximizedBounds(Rectangle bounds) {
	}

	/**
	 * The private bounds calls go through the regular bounds methods, so both read and write the
	 * delegate.
	 */
	public void setBoundsPrivate(int x, int y, int width, int height) {
		setBounds(x, y, width, height);
	}

	public Rectangle getBoundsPrivate() {
		return getBounds();
	}

	public void emulateActivation(boolean activate) {
	}

}
