/*
 * Checks that the component is a JScrollBar and otherwise throws WebCreamException naming the
 * actual class; a scroll bar itself produces no output.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;

import javax.swing.JScrollBar;

/**
 * basic rendering of JScrollBar
 */
public class DefaultJScrollBarRenderer extends DefaultJComponentRenderer
{
	public void renderComponent(HTMLPage page, Object component) throws Exception
	{
		if (!(component instanceof JScrollBar))
			throw new WebCreamException(
				"Internal error in DefaultJScrollBarRenderer.renderComponent - incorrect component type "
					+ component.getClass().getName());

		JScrollBar comp = (JScrollBar) component;
	}
}
