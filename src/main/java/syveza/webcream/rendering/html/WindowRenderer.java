/*
 * Renders a window as a floating HTML div and wires it to the client-side window script.
 * renderComponent makes sure the window has a client name, asks the subclass for a
 * WindowRenderContext, and calls renderWindow. renderWindow writes a table with a title-bar row
 * (optional maximize and close buttons, plus a drag bar with the title) and a content row,
 * followed by an optional resize handle and a hidden state field. appendWindowJavaScript then
 * registers an xFenster object whose element ids are the component name plus the same suffixes
 * used in the markup, so the ids on both sides must stay in step.
 */
package syveza.webcream.rendering.html;

import syveza.core.FormattedStringBuffer;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.rendering.html.positioned.PositionedPageRenderer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;

/**
 * Base for window renderers
 */
public abstract class WindowRenderer extends AbstractHTMLComponentRenderer {
    /**
     * Override this method to return the appropriate context object for the Window
     */
    protected abstract WindowRenderContext getWindowRenderingContext(HTMLPage page, Container window);
    
    /**
     * The component is cast to Container without a check, so any other type fails with
     * ClassCastException.
     */
    @Override
    public void renderComponent(HTMLPage page, Object component) throws Exception {
        Container window = (Container) component;
        
        // For a window with no name of its own, asking the page for its name assigns one before
        // the subclass context is built.
        if ((window.getName() == null || window.getName().length() == 0)) {
            page.getComponentName(window); // registers client name
        }
        
        WindowRenderContext windowContext = getWindowRenderingContext(page, window);
        
        renderWindow(page, window, windowContext);
    }
    
    protected void renderWindow(HTMLPage page, Component window, WindowRenderContext windowContext) throws Exception {
        
        // A window named w1 gives the action /window/w1/, which the close link extends to
        // /window/w1/close.
        String compName = page.getComponentName(window);
        String action = "/window/";
        action += compName;
        action += "/";
        
        // window div
        page.append("<div id=\"");
        page.append(compName);
        page.append("Window\"");
        
        // position style
        appendWindowStyle(page, window, windowContext);
        
        // The style attributes written just before land inside this opening div tag, because the
        // tag is closed here.
        page.appendln(" class=\"window\">");
        page.increaseIndent();
        
        // buttons and title bar
        page.beginTable(0, 0, " width=\"100%\" height=\"100%\" style=\"position:relative\"");
        {
            // window bar
            page.beginTableRow();
            page.beginTableCell();
            
            // maximize button
            if (windowContext.isMaximizable()) {
                // The maximize button has no link of its own; its div only carries the id that the
                // script registration refers to.
                page.append("<div id=\"");
                page.append(compName);
                page.append("MaximizeButton\" class=\"windowMaximizeButton\" title=\"Click to Maximize/Restore\">&nbsp;");
                page.appendln("</div>");
            }
            
            // close button
            if (windowContext.isClosable()) {
                page.append("<div id=\"");
                page.append(compName);
                page.append("CloseButton\" class=\"windowCloseButton\" title=\"Click to Close\">");
                // The close link submits the window action with close appended, through doSubmit.
                page.append("<a href=\"javascript:doSubmit('");
                page.append(action);
                page.append("close')\">");
                page.append("<img src=\"");
                page.append(page.getThemeDocsURL());
                page.append("/images/webcream/close.gif\" alt=\"Close\" border=0>");
                page.appendln("</a>");
                page.appendln("</div>");
            }
            
            // drag bar
            page.append("<div id=\"");
            page.append(compName);
            page.append("Bar\" class=\"windowBar\" title=\"Drag to Move\">");
            page.appendText(windowContext.getTitle());
            page.appendln("</div>");
            page.endTableCell();
            page.endTableRow();
            
            // The second row takes the remaining height, so the content area fills the window
            // below the bar.
            page.beginTableRow(" style=\"height:100%\"");
            page.beginTableCell(" valign=\"top\" style=\"position:relative;width:100%;height:100%\"");
            
            // contained components
            page.appendln("<div class=\"windowContent\">");
            page.increaseIndent();
            
            // Windows that the UI manager flags as standard file-open dialogs get the built-in
            // file dialog instead of their own content pane.
            if (window instanceof Window
            && WebCreamUIManager.shouldRenderStandardFileOpenDialog(page.getClientAgent(), (Window)window)) {
                StandardPagesRenderer.renderFileOpenDialog(page, (Window)window);
            } else {
                page.getPageRenderer().renderContainer(page, windowContext.getContentPane());
            }
            
            page.decreaseIndent();
            page.appendln("</div>");
            
            page.endTableCell();
            page.endTableRow();
        }
        page.endTable();
        
        // resize button
        if (windowContext.isResizable() || windowContext.isMaximum()) {
            page.append("<div id=\"");
            page.append(compName);
            page.append("ResizeButton\" class=\"windowResizeButton\" title=\"Drag to Resize\">&nbsp;");
            page.appendln("</div>");
        }
        
        // remember state
        page.append("<input type=\"hidden\" name=\"");
        // The hidden field is named after the component itself, so its value posts with the form
        // under the window's name; it starts empty.
        page.append(compName);
        page.appendln("\" value=\"\">");
        
        page.decreaseIndent();
        page.appendln("</div>");
        
        // Script registration comes after the closing div, so every id it names has already been
        // written.
        appendWindowJavaScript(page, window, windowContext);
    }
    
    /**
     * The default style is the page renderer's component style; subclasses can override this hook
     * to place the div differently.
     */
    protected void appendWindowStyle(HTMLPage page, Component window, WindowRenderContext windowContext) throws Exception {
        page.getPageRenderer().appendComponentStyle(page, window, false);
    }
    
    protected void appendWindowJavaScript(HTMLPage page, Component window, WindowRenderContext windowContext) {
        page.includeJavaScript(page.getDocsURL() + "/scripts/webcream/x.js");
        page.includeJavaScript(page.getDocsURL() + "/scripts/webcream/WebCream_window.js");
        
        // The render-context attribute is a once-only flag: the array declaration and the submit
        // hook are emitted for the first window only, however many windows the page renders.
        if (!page.getRenderContext().getAttributes().containsKey("webcreamWindowsDeclared")) {
            page.getRenderContext().getAttributes().put("webcreamWindowsDeclared", "true");
            
            page.appendJavaScript("var webCreamWindows = new Array();\n");
            
            page.appendOnSubmitScript("  processWebCreamWindows();\n");
        }
        
        FormattedStringBuffer script = new FormattedStringBuffer();
        // This cast requires the page to use PositionedPageRenderer; any other page renderer fails
        // here with ClassCastException.
        PositionedPageRenderer renderer = (PositionedPageRenderer)page.getPageRenderer();
        
        Rectangle rect = renderer.getComponentRect(page, window);
        String compName = page.getComponentName(window);
        // The arguments are the div id, x, y, the maximized flag, the dynamic-events flag, then
        // the bar, resize and maximize ids; e.g. w1 at (10, 20) gives new xFenster('w1Window', 10,
        // 20, false, true, 'w1Bar', 'w1ResizeButton', 'w1MaximizeButton'.
        script.append("webCreamWindows.push(new xFenster('");
        script.append(compName);
        script.append("Window', ");
        script.append(rect.x);
        script.append(", ");
        script.append(rect.y);
        
        script.append(", ");
        script.append(windowContext.isMaximum() ? "true" : "false");
        
        script.append(", ");
        script.append(WebCreamUIManager.dynamicEventsEnabled(page, window) ? "true" : "false");
        
        script.append(", '");
        script.append(compName);
        script.append("Bar', ");
        script.append("'");
        script.append(compName);
        script.append("ResizeButton', ");
        script.append("'");
        script.append(compName);
        script.append("MaximizeButton'");
        
        // The close id is passed only when the close button was rendered, so the argument count
        // differs between closable and non-closable windows.
        if (windowContext.isClosable()) {
            script.append(", ");
            script.append("'");
            script.append(compName);
            script.append("CloseButton'");
        }
        
        script.appendln("));");
        
        // The call is added as trailer script, so it is emitted after the window markup rather
        // than inline.
        page.appendTrailerScript(script.toString());
    }
}
