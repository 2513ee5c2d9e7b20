/*
 * Gives an AWT Scrollbar a peer built on the shared component peer. Its value, range and increment
 * setters do nothing.
 */
package syveza.webcream.gui.peer;

import java.awt.Component;
import java.awt.peer.ScrollbarPeer;

public class WebCreamScrollBarPeer extends WebCreamComponentPeer implements ScrollbarPeer {
    public WebCreamScrollBarPeer(Component target) {
        super(target);
    }

    @Override
    public void setValues(int value, int visible, int minimum, int maximum) {
    }

    @Override
    public void setLineIncrement(int l) {
    }

    @Override
    public void setPageIncrement(int l) {
    }
}
