package syveza.webcream.gui;

import syveza.webcream.core.ActionData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.rendering.html.HTMLPageRenderer;
import syveza.webcream.rendering.html.positioned.PositionedPageRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

/** Forwards clicks on a component snapshot to the component as mouse events.
 */
public class SnapshotUpdater implements ComponentUpdater {

	/** Processes a click on a component snapshot. Note that click coordinates 
	 * are deflated when the page is rendered by a positioned page renderer.
	 */
	public boolean updateComponent(Component c, HttpRequestData requestData, ActionData actionData) throws Exception {
		// Action format is "/click/<component name>_<x>_<y>". For example, "/click/panel1_120_45"
		// gives x=120 and y=45. substring(7) drops "/click/".
		if (actionData.getActionString().startsWith("/click/")) {
			String compName = WindowUpdater.getComponentName(c);
			String action = actionData.getActionString().substring(7);
			
			if (action.startsWith(compName + "_")) {
				// The +1 skips the underscore after the name, so a longer name that merely starts
				// with this one is not taken. Without a second underscore, pos is -1 and parsing
				// throws.
				String coords = action.substring(compName.length()+1);
				int pos = coords.indexOf('_');
				int x = Integer.parseInt(coords.substring(0, pos));
				int y = Integer.parseInt(coords.substring(pos+1));

				// deflate the coordinates if the page is rendered with positioning
		        HTMLPageRenderer pr = ClientAgent.getCurrentInstance().getHTMLPage().getPageRenderer();
				if (pr instanceof PositionedPageRenderer) {
		            PositionedPageRenderer ppr = (PositionedPageRenderer)pr;
		            x = ppr.getDeflatedWidth(x);
		            y = ppr.getDeflatedHeight(y);
				}
				
				dispatchMouseEvent(c, x, y);
				actionData.setProcessed(true);
			}
			
		}
       
        // Returns false even when the click was handled. Handling is reported through setProcessed
        // instead.
        return false;
	}

	/**
	 * A click on a container goes to the deepest component under the point. Coordinates are
	 * shifted by each ancestor's offset up to c. Example: a child at (10,20) clicked at (15,25)
	 * receives (5,5).
	 */
	protected void dispatchMouseEvent(Component c, int x, int y) {
		if (c instanceof Container) {
			Container cont = (Container)c;
			Component subComp = cont.findComponentAt(x,y);
			if (subComp != c && subComp!=null) {
				Component cur = subComp;
				while (cur != null && cur != c) {
					x = x-cur.getX();
					y = y-cur.getY();
					cur = cur.getParent();
				}	
				c = subComp;			
			}						  
		} 
		
		// Press, release and click are sent in that order with button 1 and a click count of 1.
		MouseEvent me = new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 
				x, y, 1, false);
		c.dispatchEvent(me);		
		me = new MouseEvent(c, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 
				x, y, 1, false);
		c.dispatchEvent(me);				
		me = new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), InputEvent.BUTTON1_MASK, 
				x, y, 1, false);
		c.dispatchEvent(me);

		
	
	}


	public void postUpdateComponent(Component c, HttpRequestData requestData, ActionData actionData) {}
	
	
}
