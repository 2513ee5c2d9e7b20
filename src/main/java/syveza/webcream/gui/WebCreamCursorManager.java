package syveza.webcream.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;

import sun.awt.GlobalCursorManager;

/** A WebCream implementation of a component cursor manager.
WebCream always returns a zero cursor location and null at the component-relative
functions of the cursor manager.
 */
public class WebCreamCursorManager extends GlobalCursorManager {

	/**
	 * There is no physical screen. Locations and the cursor position are always (0,0), component
	 * lookups return null and cursor changes are ignored.
	 */
	protected Point getLocationOnScreen(Component comp) {
 		return new Point(0,0);
	}

	protected Component findComponentAt(Container cont, int x, int y) {
		return null;
	}

	protected void getCursorPos(Point p) {
		p.x = 0;
		p.y = 0;
	}

	protected void setCursor(Component comp, Cursor cursor, boolean useCache) {
	}
	
	protected Component findHeavyweightUnderCursor(boolean useCache) {
		return null;
	}

	

}
