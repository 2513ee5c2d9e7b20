/*
 * Renders a JPopupMenu and all its nested submenus at most once per render context. The context's
 * attribute map serves as the record of menus already written. The popup itself comes first in the
 * submenu list, followed by whatever findAllSubMenus collects.
 */
package syveza.webcream.rendering.html;

import syveza.core.TraceMgr;

import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class DefaultJPopupMenuRenderer extends AbstractMenuRenderer
{

  public void renderComponent(HTMLPage page,Object component) throws Exception
  {
        TraceMgr.trace(this,"rendering JPopupMenu");

		// The cast throws ClassCastException for any other component type.
		JPopupMenu menu=(JPopupMenu)component;
		if (!page.getRenderContext().getAttributes().containsKey(menu)) // menu already rendered?
		{
			
			page.getRenderContext().getAttributes().put(menu,menu);
			
			MenuRenderContext context=new MenuRenderContext();
			context.menuName=page.getComponentName(menu); 
			// Inside a single-quoted JavaScript string, this text joins the browser-side
			// eventSource.id into the action path.
			context.actionString="/event/' + eventSource.id + '/menu";

			ArrayList submenus=new ArrayList();
        	submenus.add(menu);
			findAllSubMenus(menu,submenus);
			context.submenus=submenus;
			for (Iterator i=submenus.iterator();i.hasNext();) renderJMenu(page,(JComponent)i.next(),context);

		}
				
  }

  



}
