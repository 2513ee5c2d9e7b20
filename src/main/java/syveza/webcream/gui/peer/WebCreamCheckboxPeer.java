/*
 * Backs an AWT checkbox with a Swing JToggleButton; label and state changes are forwarded as they
 * arrive, but the constructor copies neither. setCheckboxGroup is empty, so grouped checkboxes do
 * not deselect one another through this peer.
 */
package syveza.webcream.gui.peer;

import java.awt.CheckboxGroup;
import java.awt.Component;
import java.awt.peer.CheckboxPeer;

import javax.swing.JComponent;
import javax.swing.JToggleButton;

public class WebCreamCheckboxPeer extends WebCreamComponentPeer implements CheckboxPeer {

	/**
	 * Assigned in createDelegate during the superclass constructor; it must stay without an
	 * initializer or that assignment would be cleared.
	 */
	JToggleButton button;
	
	public WebCreamCheckboxPeer(Component target) {
		super(target);
	}
	
	public JComponent createDelegate() {
		return (button = new JToggleButton());
	}

	public void setLabel(java.lang.String label) {
		button.setText(label);
	}

	public void setState(boolean state) {
		button.setSelected(state);
	}
	
	public void setCheckboxGroup(CheckboxGroup g) {
	}
}
