/*
 * Renders a JMenuBar as a full-width table with two cells. The first cell holds a link for each
 * top-level menu, and the second fills the rest and may hold markup from the bar's ".include"
 * property. Every submenu reachable from the bar is then rendered after the table by the inherited
 * renderJMenu. All of them share one MenuRenderContext whose action string is "/menu/" followed by
 * the bar's name.
 */
package syveza.webcream.rendering.html;

import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WindowUpdater;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;

public class DefaultJMenuBarRenderer  extends AbstractMenuRenderer
{
  public void renderComponent(HTMLPage page,Object component) throws Exception
  {
		if (!(component instanceof JMenuBar))
			throw new WebCreamException("DefaultJMenuBarRenderer error: given component is not JMenuBar");

		JMenuBar menuBar=(JMenuBar)component;
		// appendMenu reads the bar's name back through WindowUpdater.getComponentName, so an
		// unnamed bar must be given a name before that.
		if (menuBar.getName()==null || menuBar.getName().length()==0)
			page.getComponentName(menuBar); // assign name

        // preserveWidth is forced on only for beginTable and then restored, so the caller's
        // setting holds for the cells and for later components.
        boolean oldPreserveWidth=page.getRenderContext().preserveWidth;
        page.getRenderContext().preserveWidth=true;
        page.beginTable(0,3," width=\"100%\" class=\"menu\"",component);
        page.getRenderContext().preserveWidth=oldPreserveWidth;
        
        page.beginTableRow();
        page.append("<td nowrap>");
			appendMenu(page,menuBar);
		page.appendln("</td>");

		page.append("<td width=100% class=menuEnd>&nbsp;");
		String include=page.getClientAgent().getComponentProperty(menuBar,".include");
			if (include!=null) page.append(include);
		page.appendln("</td>");
		
		page.endTableRow();
		page.endTable();

  }
  
  
	/**
	 * Writes the button links inside a no-break div, then collects the submenus and renders each
	 * one. The link for child i passes an id made of the menu name, the context's submenu suffix
	 * and i to the buttonClick and buttonMouseover scripts.
	 */
	void appendMenu(HTMLPage page,JMenuBar menuBar)
	{

		page.newLine();
		page.appendln("<div>");
		page.increaseIndent();
		page.setNoBreak(true);

		// global menu bar items
		page.append("&nbsp;");
		
        // create menus	and submenus
		MenuRenderContext context=new MenuRenderContext();
		context.menuName=WindowUpdater.getComponentName(menuBar);
		context.actionString="/menu/"+context.menuName; 

		ArrayList submenus=new ArrayList();


		// Top-level children go into the list first, in bar order. findAllSubMenus then appends
		// the nested menus, and the list is set on the context only once it is complete, just
		// before rendering.
		MenuElement []children=menuBar.getSubElements();

		for (int i=0;i<children.length;i++)
		{
			submenus.add(children[i]);

			String id=context.menuName+context.submenuNameSuffix+i;
			page.append("&nbsp;");

			page.append("<a href=\"javascript://\" ");
			page.append("onclick=\"return buttonClick(this, '"+id+"');\"");
			page.append(" onmouseover=\"buttonMouseover(this, '"+id+"');\"");
			page.append(" class=\"menuButton\">");
			page.append(getElementLabel(children[i]));
			page.appendln("</a>");


		}

		// No-break is turned off before the div closes, so the output that follows can wrap again.
		page.setNoBreak(false);
		page.decreaseIndent();
		page.appendln("</div>");

		// render the submenus
		for (int i=0;i<children.length;i++) findAllSubMenus(children[i],submenus);
		
		context.submenus=submenus;
		for (Iterator i=submenus.iterator();i.hasNext();) renderJMenu(page,(JComponent)i.next(),context);

		
	}
	
	


}
