/*
 * Writes a menu tree into the page's window footer as div blocks of anchor links. Each link
 * carries an action string ending in a submenu index and an item index, which the page script
 * sends back through doSubmit, and findJMenuElement turns such a "submenu/item" string back into
 * the Swing element. Submenus are numbered by position in a list; findJMenuElement builds that
 * list with the top-level menus first, then each nested JMenu depth-first, and rendering looks
 * indices up in context.submenus, so that list must follow the same order for the indices to
 * resolve.
 */
package syveza.webcream.rendering.html;

import syveza.core.FormattedStringBuffer;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WindowUpdater;

import java.awt.Component;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;

public abstract class AbstractMenuRenderer extends AbstractHTMLComponentRenderer {

   /**
    * Mutable state shared across the recursive rendering: actionString is the running path prefix,
    * siblingId the index of the item being rendered, and menuName plus submenuNameSuffix form the
    * div ids.
    */
   static class MenuRenderContext {
   public String actionString;
   public int    siblingId;
   public ArrayList submenus;
   public String submenuNameSuffix = "_m";
   public String  menuName;
   }

protected void renderJMenu(HTMLPage page, JComponent menu, MenuRenderContext context) {

   if (!( (menu instanceof JMenu) || (menu instanceof JPopupMenu) )) {
      return;
   }

   FormattedStringBuffer out = page.getWindowFooter();

   // indexOf gives -1 when the menu is not in the list, which yields a div id ending in "-1".
   int      subMenuId = context.submenus.indexOf(menu);
   String   submenuId = Integer.toString(subMenuId);

   out.newLine();
   out.append("<div id=\"");
   out.append(context.menuName);
   out.append(context.submenuNameSuffix);
   out.append(submenuId);
   out.appendln("\" class=\"wcPulldownMenu\">");
   out.increaseIndent();

   // Saving and restoring the prefix means siblings rendered after this submenu see the parent's
   // path again; e.g. "x" becomes "x/2" while the children render and goes back to "x" afterwards.
   String thisActionString = context.actionString;
   context.actionString += "/" + submenuId;
   if (menu instanceof JMenu) {
      // A JMenu keeps its children in its popup menu, so iteration runs over that popup.
      menu = ((JMenu) menu).getPopupMenu();
   }

      for (int i = 0; i < menu.getComponentCount(); i++) {
		 // siblingId is the raw component index, separators included, so it matches the
		 // getComponent index used in findJMenuElement.
		 context.siblingId = i;

     renderJMenuItem(page, menu.getComponent(i), context);
  }

   context.actionString = thisActionString;

   out.decreaseIndent();
   out.appendln("</div>");
} //METHOD-END



protected void renderJMenuItem(HTMLPage page, Component item, MenuRenderContext context) {

   FormattedStringBuffer out = page.getWindowFooter();

   // A null item or a separator renders a divider with no link but still uses up an index.
   if (item == null || item instanceof JSeparator) {
      out.appendln("<div class=menuTextSep></div>");
   } else {

      // render all other items
      String label = getElementLabel(item);

      String actionString = context.actionString + "/" + Integer.toString(context.siblingId);

      boolean enabled = item.isEnabled();

      // A per-window client property overrides the component's own enabled flag; any value other
      // than "true" (in any case) disables the item.
      String menuItemKeyName = WindowUpdater.getMenuItemKeyName(actionString) + ".enabled";
      String menuItemEnabled = page.getClientAgent().getWindowProperty(page.getTitle(), menuItemKeyName);
      if (menuItemEnabled != null) {
         enabled = menuItemEnabled.equalsIgnoreCase("true");
      }

      if (enabled) {
         // JMenu is tested first because JMenu extends JMenuItem; a submenu anchor passes its div
         // id to submenuMouseover, while a plain item passes null.
         if (item instanceof javax.swing.JMenu) {
            int menuId = context.submenus.indexOf(item);
            out.append("<a href=\"javascript:doSubmit(\'" + actionString + "\');\"");
            out.append(" onmouseover=\"submenuMouseover(this, '");
                out.append(context.menuName);
             out.append(context.submenuNameSuffix);
                out.append(menuId);
                out.append("');\"");
             out.append(" class=submenuText>");
             out.append(label);
             out.appendln("</a>");
         } else if (item instanceof javax.swing.JMenuItem) {
            out.append("<a href=\"javascript:doSubmit(\'" + actionString + "\');\"");
            out.append(" onmouseover=\"submenuMouseover(this, null);\"");
             out.append(" class=menuText>");
             out.append(label);
             out.appendln("</a>");
         }
      } else {
         // Disabled items get grayed text with no link, so they cannot be submitted.
         out.append("<div class=menuTextGrayed>");
         out.append(label);
         out.appendln("</div>");

      }
   } // else (.isSeparator())
} // METHOD-END

/**
 * Preorder walk: each nested JMenu is added before its own children, and only JMenu nodes are
 * descended into.
 */
protected static void findAllSubMenus(MenuElement item, ArrayList subs) {
   MenuElement[] children;
   JPopupMenu pop;

   if (item instanceof JMenu) {
      pop = ((JMenu) item).getPopupMenu();
      children = pop.getSubElements();
      for (int i = 0; i < children.length; i++) {
         if (children[i] instanceof JMenu) {
            subs.add(children[i]);
            findAllSubMenus(children[i], subs);
         }
      }
   }
}

public static String getElementLabel(Object item) {
   String myText = null;
   if (item instanceof AbstractButton) {
      myText = ((AbstractButton) item).getText();
   } else if (item instanceof JPopupMenu) {
      myText = ((JPopupMenu) item).getLabel();
   } else {
      myText = "Uknown menu item class " + item.getClass().getName();
   }

   // labels starting with a digit get a leading space
   if (myText != null && myText.length() > 0 && Character.isDigit(myText.charAt(0))) {
      return " " + myText;
   } else {
      return myText;
   }
}

public static MenuElement findJMenuElement(MenuElement[] topMenus, String menuActionString) throws Exception {

   if (menuActionString == null) {
      throw new Exception("findJMenuElement: menu action string is empty ");

    } // find submenu item object
	// menu action string is "<submenu index>/<item index>"
      int delimeterPosition = menuActionString.indexOf('/');
      // Rejects a string with no slash or with an empty submenu part, e.g. "/3".
      if (delimeterPosition < 1)
          throw new WebCreamException("Invalid menuActionString " + menuActionString);

      String menuName = menuActionString.substring(0, delimeterPosition);
      String itemName = menuActionString.substring(delimeterPosition + 1);

      ArrayList submenus = new ArrayList();

      // Top-level menus go in first and the recursive walk follows, which gives the numbering that
      // rendering relies on.
      for (int i=0; i < topMenus.length; i++) {
         if (topMenus[i] instanceof JMenu || topMenus[i] instanceof JPopupMenu) {
            submenus.add(topMenus[i]);
         }
      }
        
      for (int i=0; i < topMenus.length; i++) {
         findAllSubMenus(topMenus[i], submenus);
      }

      // A non-numeric part throws NumberFormatException, and an out-of-range index throws from get
      // or getComponent.
      int actionMenuIndex = Integer.parseInt(menuName);
      MenuElement actionElement = (MenuElement) submenus.get(actionMenuIndex);
      if (actionElement instanceof JMenu) {
         actionElement = ((JMenu) actionElement).getPopupMenu();
      }
      JPopupMenu actionMenu = (JPopupMenu) actionElement;

      int actionItemIndex = Integer.parseInt(itemName);
        return (MenuElement) actionMenu.getComponent(actionItemIndex);

} // findJMenuElement()




} // AbstractMenuRenderer
