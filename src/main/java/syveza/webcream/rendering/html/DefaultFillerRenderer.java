/*
 * Renders a Swing Box.Filler as a span holding a non-breaking space, sized from the filler's
 * preferred size, and throws a WebCreamException for any other object.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;

public class DefaultFillerRenderer extends DefaultJComponentRenderer 
{
    public void renderComponent(HTMLPage page, Object component)
        throws Exception
    {
		if (component instanceof javax.swing.Box.Filler) {
			javax.swing.Box.Filler comp = (javax.swing.Box.Filler)component;
			
			// Render the filler as <span> with proper dimensions.
			page.append( "<span style=\"font-size:");
			// The preferred height becomes the font size and the preferred width the span width,
			// both written without a unit. For example, a 10x20 preferred size gives
			// font-size:20;width:10.
			page.append( comp.getPreferredSize().height);
			page.append( ";width:");
			page.append(comp.getPreferredSize().width);
			// Passed true here, where the style text lands inside the already open style
			// attribute.
			page.getPageRenderer().appendComponentStyle( page, comp, true);
			page.append("\"");
			page.append( ">&nbsp;</span>");
		}
		else throw new WebCreamException( "Internal error in DefaultFillerRenderer.renderComponent - incorrect component type "+component.getClass().getName());
    }
}
