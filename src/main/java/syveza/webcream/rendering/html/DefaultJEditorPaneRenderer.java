/*
 * Renders a JEditorPane as HTML. An editable pane becomes a textarea whose text is entity-escaped,
 * and a read-only pane becomes a left-aligned div whose text goes through the page's HTML text
 * appender. Row and column counts come from client-agent properties rather than from the pane.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;

import javax.swing.JEditorPane;

/**
 * basic rendering of JEditorPane
 */
public  class DefaultJEditorPaneRenderer  extends DefaultJComponentRenderer
{
        public void renderComponent(HTMLPage page, Object component) throws Exception
        {
        	// Any other component type is an internal error, and the message names the actual
        	// class.
        	if (!(component instanceof JEditorPane))
        		throw new WebCreamException("Internal error in DefaultJEditorPaneRenderer.renderComponent - incorrect component type "+component.getClass().getName());

        	JEditorPane comp=(JEditorPane)component;

            if (comp.isEditable())
            {
	        	    page.append("<textarea");
	        	    renderComponentName(page,comp);
	        	    // When the properties are absent, the defaults are 5 rows and 20 columns.
	        	    int rows=page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentRows",5);
					page.append(" rows="+rows);
	        	    int columns=page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentColumns",20);
					page.append(" cols="+columns);

					// Passing false here fits that no style attribute is open at this point; in
					// the read-only branch the call writes inside the style string opened just
					// before it.
					page.getPageRenderer().appendComponentStyle(page,comp,false);
        	        page.append(" class=text>");
        	        // Escaping the text keeps it from closing the textarea early.
        	        page.append(escapeTextAreaContent(comp.getText()));
        	        page.append("</textarea>");


            }
            else
            {
	        	    page.append("<div style=\"text-align:left");
	                page.getPageRenderer().appendComponentStyle(page,comp,true);
					page.append("\"> ");
					page.appendHTMLText(comp.getText(),false);
	        	    page.append("</div> ");
            }

         }

        /**
         * Replaces &, <, > and " with entities one character at a time, so "a<b & c" becomes
         * "a&lt;b &amp; c". A null text yields an empty string, so a pane with no text gives an
         * empty textarea. The buffer starts 16 characters larger than the input to leave room for
         * the longer entities.
         */
        private static String escapeTextAreaContent(String text)
        {
            if (text == null)
                return "";
            StringBuffer buffer = new StringBuffer(text.length() + 16);
            for (int i = 0; i < text.length(); i++)
            {
                char c = text.charAt(i);
                switch (c)
                {
                    case '&': buffer.append("&amp;"); break;
                    case '<': buffer.append("&lt;"); break;
                    case '>': buffer.append("&gt;"); break;
                    case '"': buffer.append("&quot;"); break;
                    default: buffer.append(c);
                }
            }
            return buffer.toString();
        }

}
