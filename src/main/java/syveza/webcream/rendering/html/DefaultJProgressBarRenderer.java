/*
 * Checks that the component is a JProgressBar and otherwise throws WebCreamException naming the
 * actual class; for a progress bar it appends nothing to the page.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;

import javax.swing.JProgressBar;

/**
 * basic rendering of JProgressBar
 */
public class DefaultJProgressBarRenderer extends DefaultJComponentRenderer
{
	public void renderComponent(HTMLPage page, Object component) throws Exception
	{
		if (!(component instanceof JProgressBar))
			throw new WebCreamException(
				"Internal error in DefaultJProgressBarRenderer.renderComponent - incorrect component type "
					+ component.getClass().getName());
	}

}
