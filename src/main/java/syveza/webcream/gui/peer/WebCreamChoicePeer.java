package syveza.webcream.gui.peer;

import java.awt.Choice;
import java.awt.Component;
import java.awt.peer.ChoicePeer;

import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Peer that holds an AWT Choice's items and selection in a Swing JComboBox delegate, which also
 * gives the Choice its size.
 */
public class WebCreamChoicePeer extends WebCreamComponentPeer implements ChoicePeer {
	protected JComboBox combo;

	public WebCreamChoicePeer(Component target) {
		super(target);
		if (target instanceof Choice) {
			Choice choice = (Choice)target;
			for (int i = 0; i < choice.getItemCount(); i++)
				add(choice.getItem(i), i);
			select(choice.getSelectedIndex());
		}
	}

	@Override
	public JComponent createDelegate() {
		combo = new JComboBox();
		return combo;
	}

	public void add(java.lang.String item, int index) {
		combo.insertItemAt(item, index);
	}
	
	public void remove(int index) {
		combo.removeItemAt(index);
	}
	
	public void select(int index) {
		combo.setSelectedIndex(index);
	}
	
	public void addItem(java.lang.String item, int index) {
		add(item, index);
	}

	public void removeAll() {
		combo.removeAllItems();
	}
	
}
