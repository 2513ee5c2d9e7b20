/*
 * Gives an AWT ScrollPane target a container peer with fixed answers: both scrollbar sizes report
 * 1, and the scroll position, child resize and adjustable updates do nothing.
 */
package syveza.webcream.gui.peer;

import java.awt.Adjustable;
import java.awt.Container;
import java.awt.peer.ScrollPanePeer;

//-----------------------------------------------------------------------------
public class WebCreamScrollPanePeer extends WebCreamContainerPeer implements ScrollPanePeer
{


    public WebCreamScrollPanePeer(Container target) {
        super(target);
    }


    /**
     * Returns 1 whatever the scrollbar state is.
     */
    public int getHScrollbarHeight(){
        return 1;
    }

    public int getVScrollbarWidth(){
        return 1;
    }

    public void setScrollPosition(int x, int y){
    }

    public void childResized(int w, int h){
    }

    public void setUnitIncrement(Adjustable adj, int unit){
    }

    public void setValue(Adjustable adj, int value){
    }
}
//-----------------------------------------------------------------------------
