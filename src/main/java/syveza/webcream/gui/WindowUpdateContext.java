package syveza.webcream.gui;

import syveza.core.TraceMgr;
import syveza.webcream.core.ClientAgent;

import java.awt.Rectangle;

/**
 * Holds window bounds and state received from the client. x, y, width and height are in client
 * coordinates until adjustBounds deflates them in place.
 */
public class WindowUpdateContext
	{


	/**
	 * The fields are overwritten with deflated values, so a second call deflates them again.
	 */
	public void adjustBounds(ClientAgent agent, Rectangle bounds)
		{
		// the bounds come from the client, so convert them to the server-side
		// coordinates using the page renderer's deflation
		x = agent.getPageRenderer().getDeflatedWidth(x);
		y = agent.getPageRenderer().getDeflatedHeight(y);
		width = agent.getPageRenderer().getDeflatedWidth(width);
		height = agent.getPageRenderer().getDeflatedHeight(height);
		if (TraceMgr.getCutoffLevel() > 5) TraceMgr.trace(this, "Window bounds are: "+x+","+y+","+width+","+height+", old bounds = "+bounds);
		// if change is in 1 pixel from current - we don't resize
		if (Math.abs(bounds.x - x) > 1) bounds.x = x;
		if (Math.abs(bounds.y - y) > 1) bounds.y = y;
		if (Math.abs(bounds.width - width) > 1) bounds.width = width;
		if (Math.abs(bounds.height - height) > 1) bounds.height = height;
		}

	public int x;
	public int y;
	public int width;
	public int height;
	public boolean maximum;
	public int zIndex;
	}
