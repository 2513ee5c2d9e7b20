/*
 * Backs an AWT Button with a Swing JButton delegate and copies the button's label to it at
 * construction and on setLabel.
 */
package syveza.webcream.gui.peer;

import java.awt.Button;
import java.awt.Component;
import java.awt.peer.ButtonPeer;

import javax.swing.JButton;
import javax.swing.JComponent;

public class WebCreamButtonPeer extends WebCreamComponentPeer implements ButtonPeer {
	
	/**
	 * Assigned in createDelegate while the superclass constructor runs; it has no initializer, so
	 * that assignment is not reset after super() returns.
	 */
	JButton button;

	public WebCreamButtonPeer(Component target) {
		super(target);
		// The instanceof check lets the peer also serve components that are not Buttons; those
		// keep an empty label.
		if (target instanceof Button) {
			button.setText(((Button)target).getLabel());
		}
	}
	
	public JComponent createDelegate() {
		return (button = new JButton());
	}
		
	public void setLabel(java.lang.String label) {
		button.setText(label);
	}
	
}
