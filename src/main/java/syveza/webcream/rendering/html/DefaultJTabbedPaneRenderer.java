/*
 * Renders a Swing tabbed pane as a two-row table: tab headers on top, and below them a sized div
 * containing only the selected tab's component. Unselected, enabled tabs become links that call
 * doSubmit with a "/tab/<name>/<index>" path; disabled tabs show grey text, and the selected tab
 * shows plain styled text. Header markup depends on the browser: IE gets spans inside a single
 * cell, while other browsers get a pair of cells per tab with an end image and row breaks every
 * maxTabsPerRow tabs. While the selected component renders, offsetY is shifted by that component's
 * Y and restored afterwards.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.rendering.html.positioned.PositionedPageRenderer;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

public class DefaultJTabbedPaneRenderer extends AbstractHTMLComponentRenderer {
	public void renderComponent(HTMLPage page, Object componentObject) throws Exception {
		if (!(componentObject instanceof JTabbedPane))
			throw new WebCreamException("DefaultJTabbedPaneRenderer error: given component is not JTable");

		JTabbedPane jtp = (JTabbedPane) componentObject;
		
		page.beginTable(0, 0, null, componentObject);
		page.beginTableRow();
		page.append("<td align=left>");
		appendTabHeaders(page, jtp);
		page.appendln("</td>");
		page.endTableRow();
		page.beginTableRow(" style=\"height:100%\"");
		page.beginTableCell();
		Component comp = jtp.getSelectedComponent();
		if (comp != null) {
			// The child's Y includes the header area, so subtracting it makes the child render at
			// the top of the div; it is added back after rendering.
			page.getRenderContext().offsetY -= comp.getY();
			Rectangle rect = page.getPageRenderer().getComponentRect(page, jtp);
			page.append("<div class=\"tabSelBody\" style=\"width:") ;
			// e.g. a pane rectangle 300 wide gives a 296px div.
			page.append((int) rect.getWidth() - 4);
			page.append("px;height:") ;
			// The height subtracts the header height (the child's Y) and 4, with Y inflated first
			// for positioned output; e.g. a height of 400 with an uninflated Y of 30 gives 366.
			if (page.getPageRenderer() instanceof PositionedPageRenderer) {
				PositionedPageRenderer rndr = (PositionedPageRenderer) page.getPageRenderer();
				page.append((int) rect.getHeight() - rndr.getInflatedHeight(comp.getY())  - 4);
			}
			else			 			
				page.append((int) rect.getHeight() - comp.getY()  - 4);
			page.appendln("px\">");
			page.increaseIndent();
			page.getPageRenderer().renderComponent(page, comp);
			page.decreaseIndent();
			page.appendln("</div>");
			page.getRenderContext().offsetY += comp.getY();
		}
		page.endTableCell();
		page.endTableRow();
		page.endTable();
	}
	
	protected void appendTabHeaders(HTMLPage page, JTabbedPane jtp) throws Exception {
		// For BROWSER_IE, all headers are spans in one cell and rows never break;
		// otherwise each header is a pair of cells.
		if (page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_IE) {
			page.beginTable(0, 0, " class=\"padding\" style=\"position:relative;left:0px;top:0px\"");
			page.beginTableRow();
			page.appendln("<td>");
		}
		else {
			page.beginTable(0, 0, " class=\"padding\" style=\"position:relative;left:0px;top:2px\"");
			page.beginTableRow();
		}
			 		
		// The property default of 7 applies only when the pane reports no tab runs; otherwise it
		// is tabCount / runs + 1, e.g. 10 tabs in 2 runs gives 6.
		int maxTabsPerRow = page.getClientAgent().getProps().getIntProperty("html.maxTabsPerRow", 7);
		int rows = jtp.getTabRunCount();
		if (rows != 0)
			maxTabsPerRow = jtp.getTabCount() / rows + 1;

		for (int t = 0; t < jtp.getTabCount(); t++) {
			// A row ends on the last tab, or for non-IE browsers after every maxTabsPerRow tabs;
			// with 6 per row that is after indexes 5 and 11.
			boolean lastTabOnRow = (t == jtp.getTabCount() - 1);
			if (page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_IE && (t + 1) % maxTabsPerRow == 0)
				lastTabOnRow = true;
			appendTabHeader(page, jtp, t, lastTabOnRow);
			// After the last tab this also opens an empty row, which the endTableRow below closes.
			if (lastTabOnRow && page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_IE) {
				page.endTableRow();
				page.beginTableRow();
			}
		}
		
		if (page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_IE)
			page.appendln("</td>");
		
		page.endTableRow();
		page.endTable();
	}
	
	protected void appendTabHeader(HTMLPage page, JTabbedPane jtp, int t, boolean lastTabOnRow) throws Exception {
		// The style string includes the closing '>' of the opening span or td tag.
		String style = (t != jtp.getSelectedIndex()) ? " class=tab>" : " class=tabSel>";
		// No-break mode covers the whole header and is switched off at the end of this method.
		page.setNoBreak(true);
		if (page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_IE) {
			page.append ("<span");
			page.append(style);
		}
		else {
			page.append("<td");
			page.append(style);
			page.append("&nbsp;&nbsp;");
		}
		
		String title = jtp.getTitleAt(t);
		Icon icon = jtp.getIconAt(t);
			
		// Because && binds tighter than ||, the accessible name is used when the title is null, or
		// when it is empty and there is no icon.
		if (title == null || title.length() == 0 && icon == null) {
			// obtain title of JTabbedPane-compatible child component
			title = jtp.getAccessibleContext().getAccessibleChild(t).getAccessibleContext().getAccessibleName();
		}
			 	
		if (t != jtp.getSelectedIndex()) {
			if (jtp.isEnabledAt(t) && jtp.isEnabled()) {
				// Clicking submits a "/tab/<component name>/<index>" path, which switches the
				// selected tab on the server.
				page.append("<a href=\"javascript:doSubmit('");
				page.append("/tab/");
				page.append(page.getComponentName(jtp));
				page.append("/" + t);
				page.append("')\" class=tabText>");
				if (icon != null) {
					page.append("<img src=\"");
					page.append(page.getImageUrl(icon, jtp));
					page.appendln("\" class=tabImage>");
				}
				
				// In this branch only, an exception from appendText is ignored and the link is
				// still closed, with no text.
				try {
					page.appendText(title, true, false);
				} catch(Exception ex) {
				}
		 		page.append("</a>");
			}
			else {
				if (icon != null) {
					page.append("<img src=\"");
					page.append(page.getImageUrl(icon, jtp));
					page.appendln("\" class=tabImage>");
				}
				page.append("<span class=tabText style=\"color:#808080\">");
				page.appendText(title, true, false);
				page.append("</span>");
			}
		}
		else {
			if (icon != null) {
				page.append("<img src=\"");
				page.append(page.getImageUrl(icon, jtp));
				page.append("\" class=tabSelImage>");
			}
			page.append("<span class=tabSelText>");
			page.appendText(title, true, false);
			page.append("</span>");
		}
		// The closing markup mirrors the opening: IE closes the span and adds an end span, while
		// other browsers close the cell and add a cell holding the end image.
		if (page.getClientAgent().getBrowserID() == AgentInitData.BROWSER_IE) {
			page.append("</span>");
			page.append("<span class=");
			if (t != jtp.getSelectedIndex())
				page.append("tabEnd>");
			else
				page.append("tabSelEnd>");
			page.append("&nbsp;</span>");
		}
		else {
			page.append("&nbsp;");
			page.append("</td>");
			page.append ("<td><img src=\"");
			page.append(page.getThemeDocsURL());
			if (t != jtp.getSelectedIndex())
				page.append("/images/webcream/tabEnd.gif");
			else
				page.append("/images/webcream/tabSelEnd.gif");
			page.append("\">");
			page.appendln("</td>");
		}
 
		page.setNoBreak(false);
	}
}
