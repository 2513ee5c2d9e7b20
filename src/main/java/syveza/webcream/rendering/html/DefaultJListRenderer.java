/*
 * Renders a JList as an HTML select. Each option carries the item index as its value and the
 * item's string as its text, and items chosen in the selection model are marked selected. Lists
 * inside a JFileChooser get script that copies the chosen name into the form's file-name field and
 * submits a double-click action, and their directories are coloured. Other lists get a change
 * handler only when dynamic events are enabled for them.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.gui.WindowUpdater;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * basic rendering of JList
 */
public class DefaultJListRenderer extends AbstractHTMLComponentRenderer
{
	public void renderComponent(HTMLPage page, Object component) throws Exception
	{
		if (!(component instanceof JList))
			throw new WebCreamException(
				"Internal error in DefaultJListRenderer.renderComponent - incorrect component type "
					+ component.getClass().getName());

		JList comp = (JList) component;

		page.append("<select name=");

		page.append(page.getComponentName(comp));

		int minRowCount =
			page.getClientAgent().getProps().getIntProperty(
				"html.minListVisibleRowCount",
				4);
			
		// The select never shows fewer rows than the property, which defaults to 4. A visible row
		// count of 8 gives 8, and one of 2 gives 4.
		int rowCount = Math.max(comp.getVisibleRowCount(), minRowCount);
		page.append(" size=" + rowCount);


		// Both single-interval and multiple-interval modes allow several selected options.
		if (comp.getSelectionMode() != ListSelectionModel.SINGLE_SELECTION)
				page.append(" multiple");

		// check for swing file chooser
		JFileChooser parentFileChooser = (JFileChooser) SwingUtilities.getAncestorOfClass(JFileChooser.class, comp);
		// For file-chooser lists these handlers replace the generic change handler, so such lists
		// never get appendEventHandler.
		if (parentFileChooser != null)
		{
			page.append(
				" onChange=\"document.WebCreamForm.txfFileName.value=this.options[this.selectedIndex].text\"");
			page.append(
				" onDblClick=\"if(this.selectedIndex != -1) doSubmit('/doubleClick/' + options[this.selectedIndex].text)\"");
		}
		else if (WebCreamUIManager.dynamicEventsEnabled(page,comp))
			page.appendEventHandler("onChange",comp);

		if (DefaultComponentRenderer.shouldDisable(page, comp))
			page.append(" disabled");
			
		page.getPageRenderer().appendComponentStyle(page,comp,false);

		page.appendln(" class=list>");

		page.increaseIndent();

		for (int i = 0; i < comp.getModel().getSize(); i++)
		{
			page.append("<option");

			if (comp.getSelectionModel().isSelectedIndex(i))
				page.append(" selected");

			boolean isDirectory = false;
			// Each option value is its index, so the submitted value identifies the model row, not
			// its text.
			String itemValue = WindowUpdater.getItemString(comp.getModel().getElementAt(i));
			if (parentFileChooser != null)
			{
				// Each item is resolved against the chooser's current directory to decide whether
				// it is coloured as a directory.
				isDirectory = new File(parentFileChooser.getCurrentDirectory(), itemValue).isDirectory();
				if (isDirectory)
					page.append(" style=\"color:#000084\"");
				
			}
			page.append(" value=\"" + i + "\">");
			page.appendText(itemValue, false, true);

			page.appendln("</option>");
		}
		page.decreaseIndent();

		page.appendln("</select>");

	}
}
