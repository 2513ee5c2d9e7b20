/*
 * Renders a JRadioButton. A button outside any ButtonGroup is rendered as a check box. A grouped
 * button becomes a no-break span holding either its icon, drawn by renderButtonIcon in its
 * selected state, or an HTML radio input followed by its text.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.SwingHelper;

public  class DefaultJRadioButtonRenderer  extends DefaultJComponentRenderer
{
	public void renderComponent(HTMLPage page, Object component) throws Exception
	{
		if (!(component instanceof JRadioButton))
			throw new WebCreamException(
				"Internal error in DefaultJRadioButtonRenderer.renderComponent - incorrect component type "
					+ component.getClass().getName());

		JRadioButton comp = (JRadioButton) component;

		ButtonGroup group = SwingHelper.getButtonGroup(comp);
		if (group == null)
		{
			// a radio button out of group behaves like a check box
			renderJCheckBox(page, comp);
		}
		else
		{
			// create the RadioButton
			page.append("<nobr");
			page.getPageRenderer().appendComponentStyle(page,comp,false);

			page.append('>');

			if (comp.getIcon() != null)
				renderButtonIcon(page, comp, comp.isSelected(), true);
			else
			{
				page.append("<input type=radio");
				page.append(" value=\"");
				page.append(page.getComponentName(comp));
				page.append('"');

				if (comp.isSelected())
					page.append(" checked");

				if (WebCreamUIManager.dynamicEventsEnabled(page,comp))
					page.appendEventHandler("onClick",comp);

				// The name comes from the group, so all buttons of one group share it and the
				// browser lets only one be checked. The value is the button's own component name,
				// which tells which one was chosen.
				page.append(" name=\"");
				page.append(HTMLPage.generateName(group));
				page.append("\" class=\"radio\">");
				page.appendText(comp.getText(), false, comp);
			}
			page.append("</nobr>");
		}
	}

}
