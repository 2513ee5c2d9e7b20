/*
 * Writes a component's context-menu hook: an oncontextmenu attribute that calls buttonClick with
 * the popup's component name plus "_m0", followed by rendering the popup itself through the page's
 * renderer.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.gui.WebCreamToolkit;

import java.awt.Component;

import javax.swing.JPopupMenu;

public class RenderUtils {

  /**
   * Utility method for rendering common WebCream document parts
   */
  public static void appendContextMenu(HTMLPage page, Component component, JPopupMenu contextMenu) throws Exception {
    // context menu
    page.append(" oncontextmenu=\"return buttonClick(this, '");
    page.append(page.getComponentName(contextMenu));
    page.append("_m0', event);\"");

    // hack to be able to render components in the context of this component
    boolean oldRenderInvisibleComponents = page.getRenderContext().renderInvisibleComponents;
    Component oldInvoker = contextMenu.getInvoker();
    contextMenu.setInvoker(component);
    page.getRenderContext().renderInvisibleComponents = true;
    page.getPageRenderer().renderComponent(page, contextMenu);
    page.getRenderContext().renderInvisibleComponents = oldRenderInvisibleComponents;
    contextMenu.setInvoker(oldInvoker);
  }

  /**
   * Does nothing when the component has no popup menu.
   */
  public static void renderContextMenu(HTMLPage page, Component component) throws Exception {
    JPopupMenu contextMenu = WebCreamToolkit.getComponentPopupMenu(component);
    if (contextMenu != null)
      appendContextMenu(page, component, contextMenu);
  }

}
