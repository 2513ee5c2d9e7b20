/*
 * Renders a JScrollPane by rendering its viewport, and under positioned rendering wraps it in a
 * div with the pane's name as its id so the browser can scroll it. The scroll offset makes a round
 * trip through the page. An on-submit script writes the div's scroll position as "x,y" into a
 * hidden field with the pane's name. On the next render, appendJavaScript reads that request
 * parameter and emits a trailer script that sets scrollLeft and scrollTop. Without a submitted
 * value, it uses the viewport's position converted by the positioned page renderer.
 */
package syveza.webcream.rendering.html;

import syveza.core.FormattedStringBuffer;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.rendering.html.positioned.PositionedPageRenderer;

import java.awt.Point;

import javax.swing.JScrollPane;

/**
 * basic rendering of JScrollPane
 */
public  class DefaultJScrollPaneRenderer  extends AbstractHTMLComponentRenderer
{
	public void renderComponent(HTMLPage page, Object component) throws Exception
	{
            boolean insertDiv=false;

            if (!(component instanceof JScrollPane))
                    throw new WebCreamException("DefaultJScrollPaneRenderer error: given component is not JScrollPane");

        JScrollPane comp=(JScrollPane)component;

            // Offsets are saved because children inside the div are positioned relative to it.
            // They are reset to 0 below and restored after the viewport is rendered.
            int oldOffsetX=page.getRenderContext().offsetX;
            int oldOffsetY=page.getRenderContext().offsetY;


			if ( page.getRenderContext().positionComponents ) 
			{
						insertDiv=true;
			}

            if (insertDiv)
            {

                    String compName = page.getComponentName(comp);

					page.append("<div");
					page.getPageRenderer().appendComponentStyle(page,comp,false);
					page.append(" id=");
					page.append(compName);
					page.appendln(">");
					page.increaseIndent();

                    page.getRenderContext().offsetX = 0;
                    page.getRenderContext().offsetY = 0;

                    // The hidden field and scripts are written only when there is a viewport,
                    // since appendJavaScript may read its view position.
                    if (comp.getViewport() != null) {
						page.append("<input type=\"hidden\" id=\"");
						page.append(compName);
						page.append("Value\"");
						page.append(" name=\"");
						page.append(compName);
						page.append("\">");
						appendJavaScript(page, comp, compName);
                    }
            }

            // The viewport is rendered whether or not components are positioned; without
            // positioning, the pane adds no markup of its own.
            page.getPageRenderer().renderComponent(page,comp.getViewport());

            if (insertDiv)
            {
				page.decreaseIndent();
				page.appendln("</div>");

				page.getRenderContext().offsetX = oldOffsetX;
				page.getRenderContext().offsetY = oldOffsetY;
			}
	}

	/**
	 * When no usable value was submitted, the page renderer must be a PositionedPageRenderer, or
	 * the cast throws ClassCastException.
	 */
	protected void appendJavaScript(HTMLPage page, JScrollPane comp, String compName) {
        Point pos = null;
        // A zoomed page reports fractional offsets, e.g. "12.5,30" gives 12 and 30.
        if (page.getClientAgent().getRequestData().getParams().get(compName) != null && ((String) page.getClientAgent().getRequestData().getParams().get(compName)).indexOf(',') != -1) {
            String submittedValue = (String) page.getClientAgent().getRequestData().getParams().get(compName);
            int commaIndex = submittedValue.indexOf(',');
            pos = new Point();
            // The int cast truncates toward zero, so "-3.7,8.2" gives -3 and 8.
            pos.x = (int) Double.parseDouble(submittedValue.substring(0, commaIndex));
            pos.y = (int) Double.parseDouble(submittedValue.substring(commaIndex + 1));
        } else {
			pos = comp.getViewport().getViewPosition();
			
			PositionedPageRenderer renderer = (PositionedPageRenderer) page.getPageRenderer();
            // View coordinates are converted with the renderer's inflation so they are in the same
            // units as the rendered page.
            pos.x = renderer.getInflatedWidth(pos.x);
            pos.y = renderer.getInflatedHeight(pos.y);
        }
        FormattedStringBuffer buffer = new FormattedStringBuffer(100);
        buffer.append("document.getElementById('");
        buffer.append(compName);
        buffer.append("').scrollLeft=");
        buffer.append(pos.x);
        buffer.appendln(";");
        buffer.append("document.getElementById('");
        buffer.append(compName);
        buffer.append("').scrollTop=");
        buffer.append(pos.y);
        buffer.appendln(";");
        // The buffer is cleared and reused after this. The first script is added as a trailer that
        // sets the div's scroll offsets. The second is added as an on-submit script that stores
        // "scrollLeft,scrollTop" in the hidden field.
        page.appendTrailerScript(buffer.toString());
        buffer.clear();
        buffer.append("  var div");
        buffer.append(compName);
        buffer.append("=window.document.getElementById('");
        buffer.append(compName);
        buffer.appendln("');");
        buffer.append("  window.document.WebCreamForm.");
        buffer.append(compName);
        buffer.append(".value=div");
        buffer.append(compName);
        buffer.append(".scrollLeft+','+div");
        buffer.append(compName);
        buffer.appendln(".scrollTop;");
        page.appendOnSubmitScript(buffer.toString());
    }
}
