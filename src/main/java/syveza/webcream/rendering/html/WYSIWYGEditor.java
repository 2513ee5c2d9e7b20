package syveza.webcream.rendering.html;

import syveza.core.TraceMgr;
import syveza.webcream.core.WebCreamException;

import javax.swing.JTextArea;

public class WYSIWYGEditor extends AbstractHTMLComponentRenderer {

    /**
     * Renders a component as a text-area created
     * to get input from the limited edition of the JTextArea
     * Requires JavaScript option
     */
    @Override
    public void renderComponent(HTMLPage page, Object component) throws Exception {
        
        TraceMgr.trace(this, "====================Rendering WYSIWYGEditor ============");
        
        if (!(component instanceof JTextArea)) {
            throw new WebCreamException("Internal error in WYSIWYGEditor .render Component" +
                                        " - incorrect component type " + component.getClass().getName());
        }
        
        JTextArea comp = (JTextArea) component;
        
        if (comp.isEditable()) {
            renderWYSIWYGEditor(page, comp, true);
        } else {
            renderWYSIWYGEditor(page, comp, false);
        }
    }
    
    protected void renderWYSIWYGEditor(HTMLPage page, JTextArea comp, boolean isEditable) {
        
        page.includeJavaScript(page.getThemeDocsURL() + "/../WYSIWYG_Editor/scripts/spellChecker.js");
        page.includeJavaScript(page.getThemeDocsURL() + "/../WYSIWYG_Editor/scripts/wyzz.js");
        
        // The updater copies the text area's value into the editor frame whose id is "wysiwyg" +
        // the component name.
        page.appendJavaScript(
              "function updateWYZZEditor() { "
              + "document.getElementById('wysiwyg' + '"
              + page.getComponentName(comp)
              + "').contentWindow.document.body.innerHTML = document.getElementById('"
              + page.getComponentName(comp) 
              + "').value; "
              + "}"
        );

        if (isEditable) { // needed for submit to copy the text area
            // Read-only editors register no submit script, so their text is not copied back.
            page.appendOnSubmitScript("updateTextArea('"
                                       + page.getComponentName(comp)
                                       + "');");
        }
            
        // output element's HTML and position
        page.append("<textarea");
        
        renderComponentName(page, comp);
        
        // output "rows" attribute
        int rows = page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentRows", 5);
        // Rows always come from the property (default 5); the component's own row count is not
        // used.
        page.append(" rows=" + rows);
        
        // output "columns" attribute
        int columns = comp.getColumns();
        // Zero means the component sets no column count, so the property default of 20 is used.
        if (columns == 0) {
            columns = page.getClientAgent().getProps().getIntProperty("html.defaultTextComponentColumns", 20);
        }
        page.append(" cols=" + columns);
        
        page.getPageRenderer().appendComponentStyle(page, comp, false);
        
        page.append(" class=text>");
        // escape markup so the text cannot close the text area; the browser decodes it back into the value
        String text = comp.getText();
        if (text != null) {
            // "&" is replaced first so the entities added for "<" and ">" are not escaped again;
            // e.g. "a<b&c" becomes "a&lt;b&amp;c".
            text = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        }
        page.append(text);
        page.append("</textarea>");
        
        // turn the text area into the WYSIWYG editor
        page.append("<script> ");
        // Placed after the textarea tag so the element it converts already exists when the script
        // runs.
        page.append("make_wyzz('"
                    + page.getComponentName(comp) + "', "
                    + isEditable
                    + ");");
        page.append("</script> ");
    }
    
}
