/*
 * Renders a JSeparator: a horizontal one becomes a single non-breaking space and a vertical one
 * produces no output, while any other component type throws WebCreamException.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;

import javax.swing.JSeparator;

/**
 * basic rendering of JSeparator
 */
public class DefaultJSeparatorRenderer extends DefaultJComponentRenderer
{
	public void renderComponent(HTMLPage page, Object component) throws Exception
	{
		if (!(component instanceof JSeparator))
			throw new WebCreamException(
				"Internal error in DefaultJSeparatorRenderer.renderComponent - incorrect component type "
					+ component.getClass().getName());

		JSeparator comp = (JSeparator) component;
		
		if (comp.getOrientation() == JSeparator.HORIZONTAL)
			page.append("&nbsp;");
	}

}
