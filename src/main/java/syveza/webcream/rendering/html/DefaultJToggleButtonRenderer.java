package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;
import javax.swing.SwingHelper;

/**
 * Default implementation of the HTMLComponentRenderer used for a rendering of
 * the JToggleButton. This component renderer handles the case when the
 * JToggleButton represents a option in the button group and when it has an
 * icon. The case of JToggleButton as a JCheckBox is handled by the inherited
 * method {@link DefaultJComponentRenderer#renderJCheckBox(HTMLPage, JToggleButton)}
 */
public class DefaultJToggleButtonRenderer extends DefaultJComponentRenderer {
  /**
   * Main method used to render the JToggleButton component.
   */
  public void renderComponent(HTMLPage page, Object component) throws Exception {
    if (!(component instanceof JToggleButton))
      throw new WebCreamException("Internal error in DefaultJToggleButtonRenderer.renderComponent - " +
                                  "incorrect component type "+component.getClass().getName());
    JToggleButton comp = (JToggleButton)component;
    ButtonGroup group = null;
    group = SwingHelper.getButtonGroup(comp);

    if (group == null) {
      renderJCheckBox(page, comp);
    }
    else {
      page.append("<nobr");
      page.getPageRenderer().appendComponentStyle(page, comp, false);
      page.append('>');

      if (comp.getIcon() != null) {
        renderButtonIcon(page, comp, comp.isSelected(), true);
      }
      else {
        page.append("<input type=radio");
        page.append(" value=\"");
        page.append(page.getComponentName(comp));
        page.append('"');
        if (comp.isSelected())
          page.append(" checked");
        if(WebCreamUIManager.dynamicEventsEnabled(page, comp)) {
          page.appendEventHandler("onClick", comp);
        }
        page.append(" name=\"");
        page.append(HTMLPage.generateName(group));
        page.append("\" class=\"radio\"");
        

        page.append(">");
        page.appendText(comp.getText(), false, comp);
      }
      page.append("</nobr>");
    }
  }
}
