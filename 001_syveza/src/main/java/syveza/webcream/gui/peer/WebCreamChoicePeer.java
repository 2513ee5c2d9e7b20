package syveza.webcream.gui.peer;

import java.awt.Component;
import java.awt.peer.ChoicePeer;

public class WebCreamChoicePeer extends WebCreamComponentPeer implements ChoicePeer {

	public WebCreamChoicePeer(Component target) {
		super(target);
	}

	public void add(java.lang.String item, int index) {
	}
	
	public void remove(int index) {
	}
	
	public void select(int index) {
	}
	
	public void addItem(java.lang.String item, int index) {
	}

	public void removeAll() {
	}
	
}
