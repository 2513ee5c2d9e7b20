/*
 * Renders a JTextArea as an HTML textarea element. The rows and cols attributes come from the
 * component; when either is zero, they come from the client properties
 * html.defaultTextComponentRows and html.defaultTextComponentColumns, which default to 5 and 20.
 * The page renderer adds the style, and the text is escaped so it appears literally.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;

import javax.swing.JTextArea;

/**
 * Default implementation of the HTMLComponentRenderer used for a rendering of
 * the JTextArea.
 */
public class DefaultJTextAreaRenderer extends DefaultJComponentRenderer {
  /**
   * Main method for rendering the text area component.
   */
  public void renderComponent(HTMLPage page, Object component) throws Exception {
    if (!(component instanceof JTextArea))
      throw new WebCreamException("Internal error in DefaultJTextAreaRenderer."+
                                "renderComponent - incorrect component type " +
                                 component.getClass().getName());
    JTextArea comp = (JTextArea)component;

    page.append("<textarea");
    renderComponentName(page, comp);

    int rows = comp.getRows();

    // A row count of zero means no count was set on the component, so the client property is used
    // instead, falling back to 5 when that property is absent.
    if (rows == 0)
        rows = page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentRows", 5);
    page.append(" rows=" + rows);

    int columns = comp.getColumns();

    if (columns == 0)
        columns = page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentColumns", 20);

    page.append(" cols=" + columns);

    page.getPageRenderer().appendComponentStyle(page, comp, false);
    page.append(" class=text>");
    page.append(escapeTextAreaContent(comp.getText()));
    page.append("</textarea>");
  }

  /**
   * Null becomes an empty string. Only &, < and > are replaced, because quotes cannot break
   * element content; for example a<b becomes a&lt;b.
   */
  private static String escapeTextAreaContent(String text) {
    if (text == null)
      return "";
    StringBuffer sb = new StringBuffer(text.length());
    for (int i = 0; i < text.length(); i++) {
      char ch = text.charAt(i);
      switch (ch) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        default: sb.append(ch);
      }
    }
    return sb.toString();
  }
}
