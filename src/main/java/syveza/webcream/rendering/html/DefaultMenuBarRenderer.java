/*
 * Renders an AWT MenuBar as an HTML table row with one link per top-level menu, plus a generated
 * JavaScript function load<barName>() that builds the matching client-side menu objects and is run
 * from the trailer script. Each enabled item's action calls doSubmit with the path
 * "/menu/<barName>/<menu>/.../<label>". findMenuItem resolves a '/'-separated label path back to
 * the AWT MenuItem, starting from a MenuBar or Menu. Labels pass through getElementLabel both when
 * paths are generated and when they are resolved, so the two sides agree. For the BROWSER_NS
 * agent, a hidden style layer is written before the menu.
 */
package syveza.webcream.rendering.html;

import syveza.core.FormattedStringBuffer;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.WebCreamException;

import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.util.Stack;

public class DefaultMenuBarRenderer extends AbstractHTMLComponentRenderer
{
    /**
     * Writes the menu script before the table markup, so the load function and helper scripts are
     * registered before the links that reference the menu objects by name.
     */
    public void renderComponent(HTMLPage htmlPage, Object component)  throws Exception
    {
        if (!(component instanceof MenuBar))
            throw new WebCreamException("DefaultMenuBarRenderer error: given component is not MenuBar");

        MenuBar menuBar = (MenuBar) component;

        if (menuBar.getName() == null || menuBar.getName().length() == 0)
            HTMLPage.getComponentName(menuBar);

        // Insert menu style layer for BROWSER_NS
        if (htmlPage.getClientAgent().getBrowserID() == AgentInitData.BROWSER_NS)
            insertLayer(htmlPage);

        FormattedStringBuffer script = new FormattedStringBuffer();
        generateMenuScript(script,  menuBar);

        // The generated function calls new Menu(...) and writeMenus(), which it does not define
        // itself, so this include is registered with the page first.
        htmlPage.includeJavaScript(htmlPage.getDocsURL() + "/scripts/webcream/menu.js");
        htmlPage.appendJavaScript(script.toString());
        // the menu objects are built once the page is there
        htmlPage.appendTrailerScript("load" + menuBar.getName() + "();\n");
        htmlPage.appendJavaScript(JavaScript.getShowSubMenu(htmlPage));

        // Insert menu bar line
        htmlPage.beginTable(0, 3,  " width=\"100%\" class=\"menu\"", component);

        htmlPage.beginTableRow();
        htmlPage.append("<td nowrap>");
        appendMenuBar(htmlPage, menuBar);
        htmlPage.appendln("</td>");

        htmlPage.appendln("<td width=\"100%\" class=\"menuEnd\">&nbsp;</td>");
        htmlPage.endTableRow();
        htmlPage.endTable();

        // Draws a 1px-high, full-width border image directly under the menu table.
        htmlPage.append("<img src=\"");
        htmlPage.append(htmlPage.getThemeDocsURL() + "/images/webcream/border.gif\"");
        htmlPage.append(" align=\"top\" style=\"width:100%; height:1px\" border=\"0\">");
    }


    /**
     * Each link's mouse-over names "<label>Menu", which matches the window object created for a
     * top-level menu because getSubmenuName(null, menu) returns just its label.
     */
    void appendMenuBar(HTMLPage htmlPage, MenuBar menuBar)
    {
        htmlPage.newLine();
        htmlPage.appendln("<div>");
        htmlPage.increaseIndent();

        htmlPage.setNoBreak(true);
        htmlPage.append("&nbsp;");
        for (int i=0;i<menuBar.getMenuCount();i++)
        {
            String name = getElementLabel(menuBar.getMenu(i));

            htmlPage.append("&nbsp;");
            htmlPage.append("<a href=\"javascript://\" onMouseOver=\"");
            htmlPage.append(JavaScript.getMenuOnMouseOver(htmlPage, HTMLPage.nameToHTML(name) + "Menu", -4));
            htmlPage.append("\"");
            htmlPage.append(" class=menuText>");
            htmlPage.append(name);
            htmlPage.appendln("</a>");
        }
        htmlPage.setNoBreak(false);
        htmlPage.decreaseIndent();
        htmlPage.appendln("</div>");
    }

    /**
     * Worked example: bar "main" with menu "File" holding item "Open" produces function loadmain()
     * { window.FileMenu=new Menu("File"); FileMenu.addMenuItem("Open",
     * "doSubmit('/menu/main/File/Open')"); writeMenus(); }.
     */
    void generateMenuScript(FormattedStringBuffer script, MenuBar menuBar)
    {
        script.append("function load");
        script.append(menuBar.getName());
        script.appendln("() { ");
        script.increaseIndent();

        //
        // Menu objects must be instantiated before items are attached to them, so the
        // instantiation code is collected on a stack while traversing the menu tree and
        // inserted afterwards at the marked position, ahead of the item code.
        //

        // Set mark for submenus script and use auxillary buffer
        FormattedStringBuffer menuObjectScript = new FormattedStringBuffer(script);
        // Records the current buffer position; insertMarked later splices the collected
        // instantiation lines in here, ahead of all addMenuItem lines written during traversal.
        script.markPosition();

        // Menu script attaches path information to the js menu
        // object so it can later be identified when menu item selected
        String  parentPath = "/menu/";
        parentPath += menuBar.getName();
        parentPath += "/";

        Stack instantiationStack = new Stack();

        appendMenuScript(script,
                         instantiationStack,
                         null,
                         menuBar,
                         parentPath);

        // Insert JS menu object instantiation code first
        while (instantiationStack.size() != 0)
            menuObjectScript.appendln((String) instantiationStack.pop());
        script.insertMarked(menuObjectScript.toString());

        // Initialize menu script
        script.appendln("writeMenus();");

        // Finish script
        script.decreaseIndent();
        script.appendln("}");
        script.appendln("");
    }

    /**
     * Recursive walk of the menu tree. parentMenuName is the object name that items attach to, and
     * parentPath is the doSubmit path prefix, which ends in '/'.
     */
    void appendMenuScript(FormattedStringBuffer script,
                          Stack                 instantiationStack,
                          String                parentMenuName,
                          MenuComponent         element,
                          String                parentPath)
    {
        // Menu bars and popup menus are not written as menu objects themselves
        boolean addItem = true;

        // PopupMenu is a Menu subclass; with addItem false it gets no object of its own, so its
        // items attach to the enclosing menu object under the enclosing path.
        if (element instanceof MenuBar || element instanceof PopupMenu)
            addItem = false;

        if (element instanceof Menu || element instanceof MenuBar)
        {
            // Determine menu object name
            String menuObjectName = null;
            String menuPath = parentPath;

            // A nested submenu's object name joins its ancestors' labels, e.g. "File" then
            // "Recent" gives "FileRecent", and its path gains "Recent/".
            if (addItem)
            {
                // Top-level menus keep the base indent, while each nested submenu indents its item
                // lines one level; the matching decrease happens before its addMenuItem line.
                if (parentMenuName != null)
                    script.increaseIndent();

                menuObjectName = getSubmenuName(parentMenuName, element);

                // Get menu name
                String menuName = getElementLabel(element);

                // Add instantiation code to stack
                StringBuffer buf = new StringBuffer(100);
                buf.append("window.");
                buf.append(HTMLPage.nameToHTML(menuObjectName) + "Menu");
                buf.append("=new Menu(\"");
                buf.append(menuName);
                buf.append("\");");
                instantiationStack.push(buf.toString());
                menuPath += menuName;
                menuPath += '/';
            }

            if (element instanceof Menu)
            {
                Menu menu = (Menu) element;
                // Children are visited with this menu's object name, or, for the bar and popups,
                // the inherited one.
                for(int j=0; j != menu.getItemCount(); ++j)
                {
                    appendMenuScript(script,
                                     instantiationStack,
                                     menuObjectName != null ? menuObjectName : parentMenuName,
                                     menu.getItem(j),
                                     menuPath);
                }
            }
            else if (element instanceof MenuBar)
            {
                MenuBar menu = (MenuBar) element;
                for(int j=0; j != menu.getMenuCount(); ++j)
                {
                    appendMenuScript(script,
                                     instantiationStack,
                                     menuObjectName != null ? menuObjectName : parentMenuName,
                                     menu.getMenu(j),
                                     menuPath);
                }
            }

            // Attaching a submenu to its parent is written only after the submenu's own items, and
            // top-level menus are never attached, since the menu bar has no script object.
            if (addItem && parentMenuName != null)
            {
                script.decreaseIndent();
                script.append(HTMLPage.nameToHTML(parentMenuName));
                script.append("Menu.addMenuItem(");
                script.append(HTMLPage.nameToHTML(menuObjectName));
                script.appendln("Menu);");
            }
        }
        else if (element instanceof MenuItem)
        {
            if (addItem)
                appendMenuItem(script,
                               parentMenuName,
                               (MenuItem) element,
                               parentPath);
        }
        else
        {
            // Any component that is not a Menu, MenuBar or MenuItem ends generation with an Error.
            throw new Error("Internal error in insertMenuBarScript: unknown menu item class " + element.getClass().getName());
        }
    }

    /**
     * An item with no parent menu object, such as one directly inside a top-level popup, throws an
     * Error here.
     */
    public static void appendMenuItem(FormattedStringBuffer script,
                                      String                parentName,
                                      MenuItem              menuItem,
                                      String                path)
    {
        if (parentName == null)
            throw new Error("Internal error, parentName is null");

        String itemName = getElementLabel(menuItem);

        // The parent menu object is referenced by the HTML form of its name
        script.append(HTMLPage.nameToHTML(parentName));
        script.append("Menu.addMenuItem(\"");
        script.append(itemName);

        // Enabled items submit path plus label; disabled items get an empty action and the "gray"
        // argument.
        if (menuItem.isEnabled())
        {
            script.append("\", \"doSubmit('");
            script.append(path);
            script.append(itemName);
            script.append("')\"");
        }
        else
            script.append("\", \"\", \"gray\"");

        script.appendln(");");
    }

    /**
     * MenuItems, and so Menus, use their label, while a MenuBar uses its component name; a null
     * label or name throws NullPointerException at length().
     */
    public static String getElementLabel(MenuComponent element)
    {
        String elementName = null;
        if (element instanceof MenuItem)
            elementName = ((MenuItem) element).getLabel();
        else
            elementName = element.getName();

        // Add space in front of name if it starts from digit.
        if (elementName.length() > 0 && Character.isDigit(elementName.charAt(0)))
            return " " + elementName;
        else
            return elementName;
    }

    /**
     * Joins the labels with no separator: (null, "File") gives "File", and ("File", "Recent")
     * gives "FileRecent".
     */
    public static String getSubmenuName(String parentName,
                                        MenuComponent item)
    {
        String name = "";
        if (parentName != null)
            name += parentName;
        name += getElementLabel(item);

        return name;
    }

    /**
     * Splits at the first '/': "File/Recent/Doc" finds "File", then recurses on "Recent/Doc" until
     * no separator is left. An intermediate step that is not a Menu throws, and a trailing '/'
     * leads to a lookup of "" in the last menu.
     */
    public static MenuItem findMenuItem(Object menu, String itemPath)
    throws Exception
    {
        int end = itemPath.indexOf('/');
        if (end == -1)
            return _findMenuChild(menu, itemPath);
        else
        {
            MenuItem nextItem = _findMenuChild(menu, itemPath.substring(0, end));

            if (nextItem instanceof Menu)
                return findMenuItem((Menu) nextItem, itemPath.substring(end+1));
            else
                throw new Exception("findMenuItem: Item path is not synchronized with the menu");
        }
    }

    /**
     * Returns the first child whose adjusted label matches, so with duplicate labels the earlier
     * one wins. A missing label or an unsupported container throws an Exception.
     */
    private static MenuItem _findMenuChild(Object menuObject, String label)
    throws Exception
    {
        if (menuObject instanceof MenuBar)
        {
            MenuBar menu = (MenuBar) menuObject;
            for(int i = 0; i != menu.getMenuCount(); ++i)
            {
                Menu child = menu.getMenu(i);
                if (getElementLabel(child).equals(label))
                    return child;
            }
        }
        else if (menuObject instanceof Menu)
        {
            Menu menu = (Menu) menuObject;
            for(int i = 0; i != menu.getItemCount(); ++i)
            {
                MenuItem child = menu.getItem(i);
                if (getElementLabel(child).equals(label))
                    return child;
            }
        }
        else
            throw new Exception("Unknown menu container " + menuObject);

        throw new Exception("_findMenuChild, item not found: " + label);
    }

    /**
     * The style is built per request because it depends on the client agent; it is used only for
     * the BROWSER_NS layer.
     */
    public String getMenuStyle(HTMLPage htmlPage)
    {
        String menuStyle = "position:relative; font-family:arial,helvetica,espy,sans-serif; font-weight:plain;";
        // BROWSER_IE gets the CSS "font-size" property. All other browsers get the "fontSize"
        // spelling.
        if (htmlPage.getClientAgent().getBrowserID() == AgentInitData.BROWSER_IE)
            menuStyle += " font-size:16;";
        else
            menuStyle += " fontSize:16;";

        return menuStyle;
    }

    /**
     * Writes a hidden layer with the id "MenuStyle" and the text "MenuStyle" between the
     * outputHeader and outputBody calls, styled by getMenuStyle.
     */
    public void insertLayer(HTMLPage htmlPage)
    {
        htmlPage.outputHeader();
        htmlPage.append("<layer id=\"MenuStyle\" visibility=hide style=\"");
        htmlPage.append(getMenuStyle(htmlPage));
        htmlPage.appendln("\">");
        htmlPage.increaseIndent();
        htmlPage.appendln("MenuStyle");
        htmlPage.decreaseIndent();
        htmlPage.appendln("</layer>");
        htmlPage.outputBody();
    }
}
