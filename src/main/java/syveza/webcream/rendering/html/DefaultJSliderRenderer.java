/*
 * Renders a JSlider by passing its minimum, maximum, current value and whether it is horizontal to
 * the inherited renderAdjustable; any other component type throws WebCreamException.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;

import javax.swing.JSlider;

public  class DefaultJSliderRenderer  extends DefaultJComponentRenderer
{
	public void renderComponent(HTMLPage page, Object component) throws Exception
	{
		if (!(component instanceof JSlider))
			throw new WebCreamException(
				"Internal error in DefaultJSliderRenderer.renderComponent - incorrect component type "
					+ component.getClass().getName());

		JSlider comp = (JSlider) component;
		
		// HORIZONTAL is a static constant reached through the instance, and any orientation other
		// than horizontal is treated as vertical.
		boolean horizontal=comp.getOrientation() == comp.HORIZONTAL;

		renderAdjustable(page, comp, comp.getMinimum(), comp.getMaximum(), comp.getValue(),horizontal);

	}

}
