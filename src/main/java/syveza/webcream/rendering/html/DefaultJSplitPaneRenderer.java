/*
 * Renders a Swing split pane as HTML in one of two modes, picked by the render context's
 * positionComponents flag. In positioned mode both children are drawn inside an absolutely styled
 * div, with a splitter image at the divider offset and then a hidden input. A script then builds a
 * client-side splitter using the same divider location that renderPositionedBody returned. The
 * context's X/Y offsets are zeroed while the children render and are restored afterwards.
 * Otherwise the children go into a table, side by side for horizontal splits and stacked for
 * vertical ones.
 */
package syveza.webcream.rendering.html;

import syveza.core.TraceMgr;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.rendering.html.positioned.PositionedPageRenderer;

import java.awt.Rectangle;

import javax.swing.JSplitPane;

public class DefaultJSplitPaneRenderer extends AbstractHTMLComponentRenderer {
	public void renderComponent(HTMLPage page, Object componentObject) throws Exception {
		if (!(componentObject instanceof JSplitPane))
			throw new WebCreamException("DefaultJSplitPaneRenderer error: given component is not JSplitPane");

		JSplitPane jsp = (JSplitPane) componentObject;
		TraceMgr.trace(this, "renderComponent, horizontal = " + (jsp.getOrientation() == JSplitPane.HORIZONTAL_SPLIT));
		if (page.getRenderContext().positionComponents) {
			page.includeJavaScript(page.getDocsURL() + "/scripts/webcream/x.js");
			page.includeJavaScript(page.getDocsURL() + "/scripts/webcream/WebCream_splitter.js");

			page.append("<div id=\"");
			page.append(page.getComponentName(jsp));
			page.append("_Div\"");
			page.getPageRenderer().appendComponentStyle(page, jsp, false);
			page.appendln(">");
			// The returned value is the exact pixel offset the splitter image was placed at, so
			// the script below starts from the same position.
			int dividerLocation = renderPositionedBody(page, jsp);
			page.appendln("</div>");
			// renderInput is bracketed by the angle brackets written here, so it contributes only
			// the body of the hidden input tag.
			page.append('<');
			renderInput(page, "hidden", jsp, null);
			page.appendln(">");

			// The script is emitted after the div and the hidden input it refers to by component
			// name.
			appendSplitterScript(page, jsp, dividerLocation);
		}
		else {
			page.beginTable(1, 2, null, componentObject);
			if (jsp.getOrientation() == JSplitPane.HORIZONTAL_SPLIT)
				renderHorizontalBody(page, jsp);
			else
				renderVerticalBody(page, jsp);
			page.endTable();
		}
	}

	protected void appendSplitterScript(HTMLPage page, JSplitPane jsp, int dividerLocation) {
		page.appendln("<script>");
		page.increaseIndent();
		page.append("new WebCreamSplitter('");
		page.append(page.getComponentName(jsp));
		// The cast requires the page renderer to be a PositionedPageRenderer; any other renderer
		// raises ClassCastException here.
		PositionedPageRenderer ppRenderer = (PositionedPageRenderer) page.getPageRenderer();
		Rectangle rect = ppRenderer.getComponentRect(page, jsp);
		// The origin passed is always 0,0 relative to the split pane's own div; only width and
		// height come from the component rectangle.
		page.append("', ");
		page.append(0);
		page.append(", ");
		page.append(0);
		page.append(", ");
		page.append(rect.width);
		page.append(", ");
		page.append(rect.height);
		page.append(", ");
		if (jsp.getOrientation() == JSplitPane.HORIZONTAL_SPLIT)
			page.append("true, ");
		else
			page.append("false, ");
		page.append (jsp.getDividerSize());
		page.append(", ");
		page.append(dividerLocation);
		page.append(", ");
		page.append("20, true, 3, null, null, ");
		// The last argument tells the client splitter whether a resize should submit the page,
		// taken from dynamicEventsEnabled.
		boolean submitOnSplitterResize = WebCreamUIManager.dynamicEventsEnabled(page, jsp);
		page.append(submitOnSplitterResize ? "true" : "false");
		page.appendln(");");
		page.decreaseIndent();
		page.appendln("</script>");
	}
	
	int renderPositionedBody(HTMLPage page, JSplitPane jsp) throws Exception {
		// Offsets are saved and zeroed so that children are positioned relative to the split
		// pane's div rather than the page; both are restored before returning.
		int oldOffsetX = page.getRenderContext().offsetX;
		int oldOffsetY = page.getRenderContext().offsetY;
		page.getRenderContext().offsetX = 0;
		page.getRenderContext().offsetY = 0;
		int dividerLocation = 0;
		PositionedPageRenderer ppRenderer = (PositionedPageRenderer) page.getPageRenderer();
		if (jsp.getOrientation() == JSplitPane.HORIZONTAL_SPLIT) {
			page.getPageRenderer().renderComponent(page, jsp.getLeftComponent());
			page.newLine();
			page.getPageRenderer().renderComponent(page, jsp.getRightComponent());
			page.newLine();
			// The divider sits at the right edge of the left child plus 2, then is scaled by
			// getInflatedWidth; e.g. a left child at x=0, width 200 gives 202 before inflation.
			dividerLocation = jsp.getLeftComponent().getX() + jsp.getLeftComponent().getWidth();
			dividerLocation = ppRenderer.getInflatedWidth(dividerLocation + 2);
		}
		else {
			page.getPageRenderer().renderComponent(page, jsp.getTopComponent());
			page.newLine();
			page.getPageRenderer().renderComponent(page, jsp.getBottomComponent());
			page.newLine();
			// Same rule vertically: the top child's bottom edge plus 2, scaled by
			// getInflatedHeight.
			dividerLocation = jsp.getTopComponent().getY() + jsp.getTopComponent().getHeight();
			dividerLocation = ppRenderer.getInflatedHeight(dividerLocation + 2);
		}
				
		appendSplitter(page, jsp, dividerLocation);
		page.getRenderContext().offsetX = oldOffsetX;
		page.getRenderContext().offsetY = oldOffsetY;
				
		return dividerLocation;
	}
	
	protected void appendSplitter(HTMLPage page, JSplitPane jsp, int dividerLocation) {
		page.newLine();
		String name = page.getComponentName(jsp);
		// A vertical split gets a full-width, 6px-high bar placed by top; a horizontal split gets
		// a full-height, 6px-wide bar placed by left.
		if (jsp.getOrientation() == JSplitPane.VERTICAL_SPLIT) {
			page.append("<img src=\"");
			page.append(page.getThemeDocsURL());
			page.append("/images/webcream/splitter_h.gif\"");
			page.append(" style=\"position:absolute;top:");
			page.append(dividerLocation);
			page.append("px;left:0px;width:100%;height:6px;cursor:N-resize\"");
			page.append(" name=");
			page.append(name);
			page.appendln(">");
		}
		else {
			page.append("<img src=\"");
			page.append(page.getThemeDocsURL());
			page.append("/images/webcream/splitter_v.gif\"");
			page.append(" style=\"position:absolute;left:");
			page.append(dividerLocation);
			page.append("px;top:0px;width:6px;height:100%;cursor:E-resize\"");
			page.append(" name=");
			page.append(name);
			page.appendln(">");
		}
	}

	/**
	 * One row per child: top component above bottom component.
	 */
	void renderVerticalBody(HTMLPage page, JSplitPane jsp) throws Exception {
		page.beginTableRow();
		page.append("<td>");
		page.getPageRenderer().renderComponent(page, jsp.getTopComponent());
		page.append("</td>");
		page.endTableRow();
		page.beginTableRow();
		page.append("<td>");
		page.getPageRenderer().renderComponent(page, jsp.getBottomComponent());
		page.appendln("</td>");
		page.endTableRow();
	}

	/**
	 * Both children share one row, each cell top-aligned.
	 */
	void renderHorizontalBody(HTMLPage page, JSplitPane jsp) throws Exception {
		page.beginTableRow();
		
		page.append("<td valign=top>");
		page.getPageRenderer().renderComponent(page, jsp.getLeftComponent());
		page.appendln("</td>");

		page.append("<td valign=top>");
		page.getPageRenderer().renderComponent(page, jsp.getRightComponent());
		page.appendln("</td>");

		page.endTableRow();
	}
}
