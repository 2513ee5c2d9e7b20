/*
 * Gives an AWT Panel a peer that takes all of its behaviour from WebCreamContainerPeer, passing
 * the target straight to that constructor.
 */
package syveza.webcream.gui.peer;

import java.awt.Panel;
import java.awt.peer.PanelPeer;

//-----------------------------------------------------------------------------
public class WebCreamPanelPeer extends WebCreamContainerPeer implements PanelPeer
{

    public WebCreamPanelPeer(Panel target) {
        super(target);
    }
}
//-----------------------------------------------------------------------------
