/*
 * Backs an AWT Label with a Swing JLabel. It copies the label's text at construction and maps AWT
 * alignment constants to their Swing equivalents.
 */
package syveza.webcream.gui.peer;

import java.awt.Component;
import java.awt.Label;
import java.awt.peer.LabelPeer;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class WebCreamLabelPeer extends WebCreamComponentPeer implements LabelPeer {
	protected JLabel label;
	public WebCreamLabelPeer(Component target) {
		super(target);
		if (target instanceof Label) {
			// setText dereferences label, so createDelegate must have run before this call, or a
			// NullPointerException results.
			setText(((Label)target).getText());
		}
	}

	@Override
	public JComponent createDelegate() {
		label = new JLabel();
		return label;
	}

	public void setText(String text) {
		label.setText(text);
	}

	/**
	 * Alignment values other than the three AWT constants are ignored, leaving the current
	 * alignment in place.
	 */
	public void setAlignment(int alignment) {
		if (alignment == Label.LEFT) {
			label.setHorizontalAlignment(JLabel.LEFT);
		} else if (alignment == Label.CENTER) {
			label.setHorizontalAlignment(JLabel.CENTER);
		} else if (alignment == Label.RIGHT) {
			label.setHorizontalAlignment(JLabel.RIGHT);
		}
	}
}
