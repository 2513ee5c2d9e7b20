/*
 * Builds one HTML page from a list of AWT and Swing windows. renderDocument resets the agent's
 * HTMLPage and its render context, takes the title from the first window, then writes the header,
 * body and trailer in that order. The header adds the title, optional auto-submit, refresh and
 * session scripts looked up as window properties keyed by that title, and the stylesheets. The
 * body wraps every window in one POST form and dispatches frames to renderFrame and other windows
 * to the dialog or window renderer, leaving container layout to subclasses through the abstract
 * renderContainer. The page's RenderContext is the state shared across all these calls.
 */
package syveza.webcream.rendering.html;

import syveza.core.TraceMgr;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.gui.WebCreamToolkit;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.rendering.AbstractDocumentRenderer;
import syveza.webcream.rendering.Document;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

/**
 * Base class for any HTMLPageRenderer implementation.
 */
public abstract class HTMLPageRenderer extends AbstractDocumentRenderer  {

  /** Specifies the percentage to inflate the component width, default is 0 */
  protected int inflateWidth = 0;

  /** Specifies the percentage to inflate the component height, default is 0 */
  protected int inflateHeight = 0;  

  /**
   * Used by renderWindow for every Dialog, while any other non-Frame window goes to windowRenderer
   * below; both are protected so a subclass can swap in its own HTMLComponentRenderer.
   */
  protected HTMLComponentRenderer dialogRenderer = new DefaultJDialogRenderer(); 
  protected HTMLComponentRenderer windowRenderer = new DefaultJWindowRenderer(); 

  /**
   * Reads the two inflate percentages once, from the properties of the agent that
   * ClientAgent.getCurrentInstance() returns, so later property changes are not seen by an
   * existing renderer.
   */
  public HTMLPageRenderer() {
    ClientAgent clientAgent = ClientAgent.getCurrentInstance();
    inflateWidth = clientAgent.getProps().getIntProperty("html.inflate.width", 0);
    inflateHeight = clientAgent.getProps().getIntProperty("html.inflate.height", 0);
  }
  
  /**
   * Render the current document for the provided list of Windows/Dialogs.
   */
  public Document renderDocument(ClientAgent agent, List windows) throws Exception {
    // The page comes from the agent, not from createDocument, so the same HTMLPage is reused and
    // its render context is reset before anything is written. The renderer is set first because
    // helpers such as RenderUtils call page.getPageRenderer(). The list needs at least one window,
    // since the title is read from index 0 and an empty list throws IndexOutOfBoundsException.
    HTMLPage page = agent.getHTMLPage();
    page.setPageRenderer(this);
    page.getRenderContext().reset();
    // This title is also the key for the window-property lookups in appendHeader and the value of
    // the __WindowTitle field in appendBody, so it has to be set before both.
    page.setTitle(getTitleForComponent((Window) windows.get(0)));
    appendHeader(page, windows);
    appendBody(page, windows);
    appendTrailer(page, windows);
    // Cleared only after appendBody has printed it; RenderContext.reset leaves errorMessage alone,
    // so a message set before this call is shown on this page and not on the next.
    page.getRenderContext().errorMessage = null;
    return page;
  }
  
  /**
   * Append the header part of the current HTMLPage.
   * 
   * @param page The HTMLPage object to render the header whith
   * @param windows The List of Window/Dialog objects that are to be rendered in the current page
   */
  public void appendHeader(HTMLPage page, List windows) {
    page.outputHeader();
    page.append("<title>");
    page.append(escapeHtml(page.getTitle()));
    page.appendln("</title>");
    page.appendln("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">");

    // autoSubmit is a number of seconds multiplied inside the script: a value of 30 yields
    // setTimeout('doSubmit("update");',30*1000). The value is inserted as it is.
    String submitTag = page.getClientAgent().getWindowProperty(page.getTitle(), "autoSubmit");
    if(submitTag != null){
      StringBuffer timeoutString = new StringBuffer();
      timeoutString.append("setTimeout('doSubmit(\"update\");',");
      timeoutString.append(submitTag);
      timeoutString.append("*1000);\n");
      page.appendOnLoadScriptBody(timeoutString.toString());
    }
    // autoRefresh is written as it is into the content of a meta Refresh tag.
    String refreshTag = page.getClientAgent().getWindowProperty(page.getTitle(), "autoRefresh");
    if(refreshTag != null){
      page.append("<meta http-equiv=\"Refresh\" content=\"");
      page.append(refreshTag);
      page.appendln("\">");
    }



    // The ping or warning interval is the session timeout less 30 seconds, in milliseconds: the
    // default 300 gives 270000. A timeout of 30 or less is kept unchanged, so 20 gives 20000.
    int timeout = page.getClientAgent().getProps().getIntProperty("router.sessionTimeout", 300);
    if ((timeout - 30) > 0) {
      timeout = timeout - 30;
    }
    timeout=timeout*1000;
    // Keep-alive takes priority: the expiration notice is set up only when session.keepAlive is
    // not "true", and no session script is added when neither property is "true".
    if("true".equals(page.getClientAgent().getWindowProperty(page.getTitle(), "session.keepAlive"))) {
      StringBuffer jsString = new StringBuffer();
      jsString.append("setInterval('pingSession()',");
      jsString.append(timeout);
      jsString.append(");\n");
      page.appendJavaScript(jsString.toString());
    } else if ("true".equals(page.getClientAgent().getWindowProperty(page.getTitle(), "session.notifyBeforeExpiration"))) {
      String message = page.getClientAgent().getWindowProperty(page.getTitle(), "session.notifyBeforeExpirationMessage");
      // Without a configured message a fixed default is used; either way it passes through
      // JavaScript.escapeString because it lands inside a single-quoted script string.
      if (message == null)
        message = "Your session is about to expire.";
      StringBuffer jsString = new StringBuffer();
      jsString.append("var notificationInterval = setInterval(function() { notifyBeforeSessionExpiration('");
      jsString.append(JavaScript.escapeString(message));
      jsString.append("'); },");
      jsString.append(timeout);
      jsString.append(");\n");
      page.appendJavaScript(jsString.toString());
    }    
    appendStyleSheet(page);
  }

  /**
   * Append the CSS stylesheet part of the header
   * @param page The HTMLPage object to render the stylesheet whith
   */
  public void appendStyleSheet(HTMLPage page) {
    page.getClientAgent().getProps().getProperty("html.theme", "Windows");
    // All three stylesheets load from the theme docs URL: the common sheet, then a
    // browser-specific sheet, then custom.css, which is linked last.
    String themeDocsURL = page.getThemeDocsURL();
    page.append("<link rel=stylesheet type=\"text/css\" href=\"");
    page.append(themeDocsURL);
    page.appendln("/css/webcream/styles_common.css \">");
    page.append("<link rel=stylesheet type=\"text/css\" href=\"");
    page.append(themeDocsURL);
    page.append("/css/webcream/styles");
    // BROWSER_NS gets the _ns stylesheet and every other browser the _ie one.
    if(page.getClientAgent().getBrowserID() != AgentInitData.BROWSER_NS) 
      page.append("_ie.css");
    else 
      page.append("_ns.css");
    page.appendln("\">");
    page.append("<link rel=stylesheet type=\"text/css\" href=\"");
    page.append(themeDocsURL);
    page.appendln("/css/custom.css \">");
  }

  /**
   * Hook that runs after the body; the default only writes the page trailer.
   */
  protected void appendTrailer(HTMLPage page, List windows)  {
    page.writeTrailer();
  }

  protected void appendBody(HTMLPage page, List windows) throws Exception {
    page.outputBody();
    page.appendln("");

    // An error message left in the render context is shown, HTML-escaped, above the form.
    if (page.getRenderContext().errorMessage != null) {
      page.append("<p class=errorMessage><span class=errorMessage>");
      page.append(escapeHtml(page.getRenderContext().errorMessage));
      page.appendln("</span></p>");
    }
    
    page.appendln("<div id=\"topContainer\" style=\"position:relative;width:100%;height:100%;overflow:hidden\">");
    
    // All windows on the page share this single form, which posts to the agent's submit URL.
    page.append("<form name=\"WebCreamForm\" method=\"POST\" action=\"");
    page.append(page.getClientAgent().getInitData().submitURL);
    page.append("\" onSubmit=\"onSubmitForm()\"");
    // The encoding is chosen before any window is rendered, using the same file-open test that
    // renderFrame applies to each frame, so a page that shows the standard file-open dialog
    // submits as multipart/form-data.
    if (hasFileUpload(page, windows))
      page.append(" enctype=\"multipart/form-data\"");
    page.appendln(">");

    // Hidden fields sent back with every submit: the request id, the escaped page title, and
    // __Action, which starts out empty.
    page.appendln("<input type=\"hidden\" name=\"__RequestId\" value=\"" + page.getClientAgent().getRequestId() + "\">");
    page.appendln("<input type=\"hidden\" name=\"__WindowTitle\" value=\"" + escapeHtml(page.getTitle()) + "\">");
    page.appendln("<input type=\"hidden\" name=\"__Action\" value=\"\">");    

    for (int i = 0; i < windows.size(); i++) {
      Window window = (Window) windows.get(i);
      renderWindow(page, window);
    }
    page.appendln("</form>");
    page.appendln("</div>");
    page.appendln("</body>");
    page.appendln("");
  }
    
  /**
   * Escapes the five characters that are special in HTML text and attributes; null stays null. For
   * example a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
   */
  private static String escapeHtml(String text) {
    if (text == null)
      return null;
    StringBuffer buffer = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '&': buffer.append("&amp;"); break;
        case '<': buffer.append("&lt;"); break;
        case '>': buffer.append("&gt;"); break;
        case '"': buffer.append("&quot;"); break;
        case '\'': buffer.append("&#39;"); break;
        default: buffer.append(c);
      }
    }
    return buffer.toString();
  }

  /**
   * Returns true at the first window that should show the standard file-open dialog, and false for
   * an empty list.
   */
  private boolean hasFileUpload(HTMLPage page, List windows) throws Exception {
    for (int i = 0; i < windows.size(); i++) {
      Window window = (Window) windows.get(i);
      if(WebCreamUIManager.shouldRenderStandardFileOpenDialog(page.getClientAgent(), window))
        return true;
    }
    return false;
  }
  
  protected void renderWindow(HTMLPage page, Window window) throws Exception {
    // The superclass step runs first, then the window is dispatched by type: a Frame to
    // renderFrame, a Dialog to dialogRenderer, and any other Window to windowRenderer.
    super.renderWindow(page, window);

    if(window instanceof Frame)
      renderFrame(page, (Frame) window);
    else if (window instanceof Dialog)
      dialogRenderer.renderComponent(page, window);
    else
      windowRenderer.renderComponent(page, window);
  }

  protected void renderFrame(HTMLPage page, Frame window) throws Exception {
    // The frame becomes the render context's root container before any of its content is rendered.
    page.getRenderContext().setRootContainer(window);

    // We need to wrap this frame in a table
    String windowStyle = getWindowStyle(page, window);
    String windowRowProps = getWindowRowProps(page, window);

    // The frame is laid out as one table: the title content and an optional menubar row, then a
    // single full-height content row whose cell spans both columns.
    page.beginTable(0, 0, windowStyle);

    // render title and menus
    appendTitle(page, window, windowRowProps);
    appendMenu(page, window, windowRowProps);

    page.beginTableRow(" style=\"height:100%\"" + windowRowProps);
    page.beginTableCell(" align=center colspan=2");

    // For a frame that should show the standard file-open dialog, that dialog replaces the frame's
    // own container content.
    if(WebCreamUIManager.shouldRenderStandardFileOpenDialog(page.getClientAgent(), window)) {
      StandardPagesRenderer.renderFileOpenDialog(page, window);
    } else  {
      renderContainer(page, window);
    }

    // The page's window footer goes inside the content cell, after the content.
    page.appendln(page.getWindowFooter().toString());
    page.endTableCell();
    page.endTableRow();
    page.endTable();

    if(window instanceof Frame) {
      // a maximized frame is resubmitted when the browser window is resized
      if((Frame.MAXIMIZED_BOTH & window.getExtendedState()) != 0) {
        page.appendJavaScript("window.onresize=scheduleSubmitResize;\n\n");
      }
    }
  }

  /**
   * Frames get class frame, and any other container is cast to Dialog, so it must be one or a
   * ClassCastException follows. A decorated non-modal dialog yields  class="dialog dialogBorder"
   * modal="false".
   */
  protected String getWindowStyle(HTMLPage page, Container cont) {
    StringBuffer buffer = new StringBuffer();

    if (cont instanceof Frame) {
      buffer.append(" class=\"frame");
      buffer.append("\"");
    } else {
      buffer.append(" class=\"dialog");
      if (! WebCreamToolkit.isWindowUndecorated(cont))
        buffer.append(" dialogBorder");
      buffer.append("\"");

      if(((Dialog) cont).isModal())
        buffer.append(" modal=\"true\"");
      else
        buffer.append(" modal=\"false\"");
    }

    return buffer.toString();
  }

  /**
   * Extra attributes added to each row of the frame table; empty by default, for subclasses to
   * override.
   */
  protected String getWindowRowProps(HTMLPage page, Container cont) {
    return "";
  }

  protected void appendTitle(HTMLPage page, Container cont, String windowRowProps) throws Exception {
    // Writes nothing unless LIMIT_MODE is set, in which case an absolutely positioned link is
    // placed near the top right of the page.
    if (LIMIT_MODE)  {
      page.append("<a href=\"http://www.vendor.example\" style=\"position:absolute;left:92%;top:5px;z-index:9000000;\">");
      page.append("<span style=\"font-size:smaller;\" class=titleText><i>Vendor&nbsp;</i></span>");
      page.appendln("</a>");
    }
  }

  protected void appendMenu(HTMLPage page, Container cont, String windowRowProps) throws Exception {
    // Only frames get a menubar row, but a blank line is appended for any container.
    if (cont instanceof Frame) {
      TraceMgr.trace(this, "Checking for menubar");
      Frame frame = (Frame) cont;
      if (frame.getMenuBar() != null) {
        // An unnamed menubar is given the name MainMenu on the component itself, so the name stays
        // for later renders.
        if (frame.getMenuBar().getName() == null || frame.getMenuBar().getName().length() == 0)
          frame.getMenuBar().setName("MainMenu");
        page.beginTableRow(windowRowProps);
        page.beginTableCell(" colspan=2");
        renderComponent(page, frame.getMenuBar());
        page.endTableCell();
        page.endTableRow();
      }
    }
    page.appendln("");
  }

  /**
   * Finds the component's window (the component itself if it is a Window) and returns that Frame
   * or Dialog title; for a JButton inside a JDialog this is the dialog's title. A window that is
   * neither a Frame nor a Dialog, or no window at all, gives the fallback string with the
   * component's class name.
   */
  public static String getTitleForComponent(Component comp) {
    Window window = null;
    if(comp instanceof Window) window = (Window) comp; else
      window = (Window) SwingUtilities.getAncestorOfClass(java.awt.Window.class, comp);
    if (window instanceof Frame)
      return ((Frame) window).getTitle();
    else if (window instanceof Dialog)
      return ((Dialog) window).getTitle();
    else
      return "UKNOWN TITLE, class = " + comp.getClass().getName();
  }

  /**
   * Searches depth first, a CompoundBorder's inside border before its outside one, and returns the
   * first TitledBorder found, or null.
   */
  public TitledBorder findTitledBorder(Border border) {
    if (border == null)
      return (null);
    
    if (border instanceof TitledBorder)
      return ((TitledBorder) border);

    if (border instanceof CompoundBorder) {
      CompoundBorder compBorder = (CompoundBorder) border;
      TitledBorder insideBorder = findTitledBorder(compBorder.getInsideBorder());
      if (insideBorder != null)
        return (insideBorder);
      TitledBorder outsideBorder = findTitledBorder(compBorder.getOutsideBorder());
      if (outsideBorder != null)
        return (outsideBorder);
    }
    
    return (null);
  }

  /**
   * Method to inflate width for content rendered as TABLEs.
   * 
   * @return The inflated integer. Uses html.inflate.width property.
   */
  public int getInflatedWidth(int width) {
    // Adds inflateWidth percent of the width, truncated toward zero: 200 at 25 gives 250, while 3
    // at 10 stays 3 because the extra 0.3 truncates to 0.
    int inflate = 0;
    if(inflateWidth != 0) 
      inflate = (int) ((double) width * ((double) inflateWidth) / 100.0); 
    return width + inflate;
  }
  
  /**
   * Method to inflate height for content rendered as TABLEs.
   * 
   * @return The inflated integer. Uses html.inflate.height property.
   */
  public int getInflatedHeight(int height) {
    // Works like getInflatedWidth, using inflateHeight.
    int inflate = 0;
    if(inflateHeight != 0) 
      inflate = (int) ((double) height * ((double) inflateHeight) / 100.0); 
    return height + inflate;
  }

  /**
   * Reverses getInflatedWidth by dividing by 1 plus the percentage: 250 at 25 gives 200. Because
   * both directions truncate, a round trip can end below the start: 3 at 10 inflates to 3 and
   * deflates to 2.
   */
  public int getDeflatedWidth(int width) {
    if(inflateWidth != 0) {
      double inflation = ((double) inflateWidth) / 100.0; 
      return (int) ((double) width / (1+inflation));
    }
    return width;
  }

  /**
   * Works like getDeflatedWidth, using inflateHeight.
   */
  public int getDeflatedHeight(int height) {
    if(inflateHeight != 0) {
      double inflation = ((double) inflateHeight) / 100.0; 
      return (int) ((double) height / (1+inflation));
    }
    return height;
  }
  
  ////////////////////////////////////////////////////////////////////////////
  // Document implementations
  /**
   * Renders the passed <code>Container</code> if it exists and is visible.
   */
  public void renderContainer(Document document, Container container) throws Exception {
    // A null or invisible container writes nothing; otherwise the subclass's renderContainer runs
    // one indent level deeper.
    if (container == null || !container.isVisible())
      return;

    HTMLPage page = (HTMLPage) document;
    page.increaseIndent();
    renderContainer(page, container);
    page.decreaseIndent();
  }

  /**
   * This method should be implemented by <code>HTMLPageRenderer</code>-derived
   * classes in order to render the passed <code>Container</code>,
   */
  public abstract void renderContainer(HTMLPage page, Container container) throws Exception;
  
  /**
   * These overloads bridge from the Document interface by casting to HTMLPage, so the document
   * must be one.
   */
  public void beforeRenderComponent(Document page, Object obj) {
    beforeRenderComponent((HTMLPage)page, obj);
  }

  public void afterRenderComponent(Document page, Object obj) {
    afterRenderComponent((HTMLPage)page, obj);
  }

  /**
   * Records each disabled component in the render context's disabledComponents, which
   * RenderContext.wasDisabled reads and reset clears for the next page.
   */
  public void beforeRenderComponent(HTMLPage page, Object obj) {
    if (obj instanceof Component) {
      Component comp = (Component) obj;

      if (!comp.isEnabled())
        page.getRenderContext().disabledComponents.put(comp, comp);
    }
  }

  /**
   * Default hooks do nothing, and getComponentRect returns null.
   */
  public void afterRenderComponent(HTMLPage page, Object obj) {
  }
  
  public void appendComponentStyle(HTMLPage page, Object object, boolean renderingContainer) {
  }

  public java.awt.Rectangle getComponentRect(HTMLPage page, Component comp) {
    return null;
  }
  
  public void appendClippingClause(HTMLPage page, Component comp) {
  }
  
  /**
   * renderDocument does not call this; it reuses the agent's HTMLPage instead.
   */
  public Document createDocument() throws Exception{
    return new HTMLPage();
  }
  
  public void renderComponent(Document document, Object component) throws Exception {
    super.renderComponent(document, component);
  }

}
