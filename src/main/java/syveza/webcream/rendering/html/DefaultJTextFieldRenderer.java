/*
 * Renders a JTextField or JPasswordField either as a read-only span or as an input element.
 * Non-editable fields under StructuredPageRenderer become a span. Every other case becomes an
 * input of type password or text, with readonly for non-editable fields or validation attributes
 * for editable ones.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;
import syveza.webcream.rendering.html.structured.StructuredPageRenderer;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Default implementation of the HTMLComponentRenderer used for a rendering of
 * the JTextField ,JPasswordField.
 */
public class DefaultJTextFieldRenderer extends AbstractHTMLComponentRenderer {  

  public void renderComponent(HTMLPage page, Object component) throws Exception {
    if (!(component instanceof JTextField))
      throw new WebCreamException("Internal error in DefaultJTextAreaRenderer."+
                                  "renderComponent - incorrect component type " +
                                  component.getClass().getName());
    JTextField comp = (JTextField)component;

    // The span shows plain text. A password field with text shows a single "*" regardless of its
    // length, and an empty field shows &nbsp;.
    if (!comp.isEditable() && page.getPageRenderer() instanceof StructuredPageRenderer) {
        page.append("<span");
        page.getPageRenderer().appendComponentStyle(page, comp, false);
        page.append(">");
        if(comp.getText().length()!=0) {
            if(!(comp instanceof JPasswordField)) page.appendText(comp.getText());
            else page.append("*");
        }
        else page.append("&nbsp;");
        page.append("</span>");
    }
    else {
        page.append("<");

        // Every JPasswordField becomes type password, so its value is masked by the browser.
        String type = (comp instanceof JPasswordField) ? "password" : "text";
        renderInput(page, type, comp, comp.getText());

        // Validation attributes are added only to editable fields.
        if(!comp.isEditable()) page.append(" readonly");
        else {
            page.append(getComponentValidation(page, component));
        }
        page.getPageRenderer().appendComponentStyle(page, comp, false);
        page.append(">");
    }
  }
}
