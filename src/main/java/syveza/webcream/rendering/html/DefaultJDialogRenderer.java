/*
 * Renders AWT and Swing dialogs as windows by giving WindowRenderer a dialog-specific render
 * context and window attributes.
 */
package syveza.webcream.rendering.html;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;

import javax.swing.JDialog;

public class DefaultJDialogRenderer extends WindowRenderer{
	/**
	 * Dialogs are always closable and never maximizable or maximized. A JDialog supplies its
	 * content pane, and a plain Dialog serves as its own content. The cast assumes the window is a
	 * Dialog.
	 */
	protected  WindowRenderContext  getWindowRenderingContext(HTMLPage page,Container window) {
		Dialog dialog = (Dialog)window;
		WindowRenderContext windowContext = new WindowRenderContext();
		windowContext.setTitle(dialog.getTitle());
		windowContext.setClosable(true);
		windowContext.setResizable(dialog.isResizable());
		windowContext.setMaximizable(false);
		windowContext.setMaximum(false);
		
		if(dialog instanceof JDialog)
			windowContext.setContentPane(((JDialog)dialog).getContentPane());
		else
			windowContext.setContentPane(dialog);
		return windowContext;
	}
	protected void appendWindowStyle(HTMLPage page,Component window,WindowRenderContext windowContext) throws Exception{
		page.getPageRenderer().appendComponentStyle(page,window,false);
		//append the modal="true" if the dialog is modal and is in focus
		if(window instanceof Dialog){
			if(((Dialog)window).isModal()
					&&(window==page.getClientAgent().getUIManager().getWindowInFocus())){
				page.append(" modal=\"true\"");
				page.appendTrailerScript("postRenderWebCreamWindows();\n"); 		//add callback after body ends
				page.appendTrailerScript("webCreamModalWindow = true;\n");
			}else
				page.append(" modal=\"false\"");
		}
	}
}
