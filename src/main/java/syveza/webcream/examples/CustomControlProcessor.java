/*
 * Renders, updates and emulates actions for a CustomControl on an HTML page. Rendering writes a
 * div holding the nested checkbox and the text as absolutely positioned spans, with a white shadow
 * span first when 3D is on. Updating reads the checkbox's request parameter, syncs the checkbox
 * and marks its own event processed. Emulation intercepts a "close" action when a FixedDialog has
 * focus.
 */
package syveza.webcream.examples;

import syveza.core.TraceMgr;
import syveza.webcream.core.ActionData;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.gui.ActionEmulator;
import syveza.webcream.gui.ComponentUpdater;
import syveza.webcream.gui.WindowUpdater;
import syveza.webcream.rendering.ComponentRenderer;
import syveza.webcream.rendering.Document;
import syveza.webcream.rendering.html.HTMLPage;
import syveza.webcream.ui.CustomControl;
import syveza.webcream.ui.FixedDialog;

import java.awt.Component;
import java.awt.Window;

public class CustomControlProcessor  implements ComponentRenderer, ComponentUpdater, ActionEmulator {
	public CustomControlProcessor() {
		TraceMgr.trace(this, "Loaded");
	}

	public void renderComponent(Document document, Object component) throws Exception {
		TraceMgr.trace(this, "Rendering custom control");

			CustomControl control = (CustomControl)component;
			HTMLPage page = (HTMLPage)document;

			page.append("<div");
			page.getPageRenderer().appendComponentStyle(page, control, false);
			page.appendln(">");

			page.getPageRenderer().renderComponent(page, control.getCheckBox());

			// The shadow span sits one unit right and one lower than the black text and is written
			// first, so the black text sits on top, as paint does; with offset 46 the shadow goes
			// at left 47, top 4.
			if(control.is3D()) {
				page.append("<span");
				page.append(" style=\"position:absolute;left:");
				page.append(control.getTextOffset() + 1);
				page.append(";top:4;color:white\">");
				page.append(control.getText());
				page.appendln("</span>");
			}

			page.append("<span");
			page.append(" style=\"position:absolute;left:");
			page.append(control.getTextOffset());
			page.append(";top:3;color:black\">");
			page.append(control.getText());
			page.appendln("</span>");

			page.appendln("</div>");
	}

	public boolean updateComponent(Component comp, HttpRequestData data, ActionData actionData) throws Exception {
		CustomControl control = (CustomControl)comp;
		String checkBoxName = WindowUpdater.getComponentName(control.getCheckBox());
		Object value = data.getParams().get(checkBoxName);
		// Only the presence of the checkbox parameter counts, whatever its value; a missing
		// parameter reads as unchecked.
		boolean isSelected = (value != null);	
		TraceMgr.trace(this, "updateComponent for custom control, new state = " + (isSelected?"selected":"not selected"));
		if (control.getCheckBox().isSelected() != isSelected) {
			// doClick fires the checkbox's action listeners as well as toggling it, so the control
			// repaints.
			control.getCheckBox().doClick(0);
		}

		// The action is marked processed only when its string is "/event/" plus this checkbox's
		// name.
		if (actionData.getActionString().equals("/event/" + checkBoxName)) {
			actionData.setProcessed(true);
		}

		return false;
	}

	public void postUpdateComponent(Component comp, HttpRequestData data, ActionData actionData) {
	}
	
	public boolean emulateAction(HTMLPage page, ActionData actionData) throws Exception {
		TraceMgr.trace(this, "emulateAction called for page " + page.getTitle());
		
		if(actionData.getActionString().equals("close")) {
			//intercept attempts to close an emulated dialog
			TraceMgr.trace("Intercepted Close window attempt");
			
			Window window = page.getClientAgent().getUIManager().getWindowInFocus();
			// Any other focused window leaves the close action unhandled and the method returns
			// false.
			if(window instanceof FixedDialog) {
				//override Close behavior for this demo
				FixedDialog dlg = (FixedDialog)window;
				dlg.setTitle("Intercepted Close action");
				//mark the action as processed and return true
				
				actionData.setProcessed(true);
				return true;
			}
		}
		
		return false;
	}
}
