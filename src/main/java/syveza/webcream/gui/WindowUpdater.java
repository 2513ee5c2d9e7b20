package syveza.webcream.gui;

import syveza.core.FormattedStringBuffer;
import syveza.core.GUIUtilities;
import syveza.core.TraceMgr;
import syveza.core.awt.ContainerIterator;
import syveza.webcream.core.ActionData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.core.WebCreamProperties;
import syveza.webcream.rendering.AbstractDocumentRenderer;
import syveza.webcream.rendering.html.AbstractMenuRenderer;
import syveza.webcream.rendering.html.DefaultJMenuBarRenderer;
import syveza.webcream.rendering.html.DefaultMenuBarRenderer;
import syveza.webcream.rendering.html.HTMLPage;
import syveza.webcream.rendering.html.HTMLPageRenderer;
import syveza.webcream.rendering.html.RenderContext;

import java.awt.AWTEvent;
import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;

/**
* WindowUpdater handles the actions coming from the client: it updates the components with the
* request data, finds the object the action refers to and emulates the action, first through the
* registered custom emulators and then through the default emulation.
* <p/>
* Action strings consist of a category and a parameter, for example:
* <UL>
* <LI> /menu ... selecting a menu item
* <LI> /button ... pressing a button
* <LI> /event ... an event on a component, possibly with a popup menu item
* <LI> /ignore ... an action that is ignored
* </UL>
* Other categories are passed on with their parameter, e.g. "close" and "doubleClick".
*/
public class WindowUpdater implements ActionEmulator {

    /**
   * The default component updater, used for most components
   */
    protected ComponentUpdater defaultComponentUpdater = new DefaultJComponentUpdater();

    /**
   * Custom action emulators
   */
    protected ArrayList emulators = new ArrayList();

    /**
   * Window filters of the custom emulators, "*" or a part of the window key
   */
    protected ArrayList emulatorFilters = new ArrayList();

    /**
   * Custom component updaters keyed by component class name
   */
    protected Hashtable componentUpdatersMap = new Hashtable();


    /**
   * Creates the updater and loads the custom updaters and emulators of the agent
   */
    public WindowUpdater(ClientAgent agent) {
        initCustomUpdatersAndEmulators(agent);
    }

    /**
   * Returns the updater that handles updating the component
   * of the specified class
   */
    public ComponentUpdater getComponentUpdater(String componentClass) {
        ComponentUpdater updater = (ComponentUpdater)componentUpdatersMap.get(componentClass);
        if (updater != null)
            return updater;
        return defaultComponentUpdater;
    }

    public void initCustomUpdatersAndEmulators(ClientAgent agent) {
        TraceMgr.trace(this, "Initializing custom updaters and emulators...", 6);
        if (agent == null) {
            TraceMgr.trace(this, "*** Warning: failed to determine the agent to load custom updaters and emulators", 3);
        } else {
            Enumeration enu = agent.getProps().keys();
            boolean keepLoadingUpdaters = true;
            boolean keepLoadingEmulators = true;
            while (enu.hasMoreElements()) {
                String propName = (String)enu.nextElement();
                if (propName.startsWith("update.") && keepLoadingUpdaters) {
                    // custom updater
                    String className = agent.getProps().getProperty(propName);
                    TraceMgr.trace(this, "Loading custom updater " + className, 6);
                    className = className.trim();
                    try {
                        Class cls = agent.getClassLoader().loadClass(className);
                        Object obj = cls.newInstance();
                        if (!(obj instanceof ComponentUpdater))
                            throw new WebCreamException("Error: Custom updater " + className + " does not implement interface ComponentUpdater");
                        componentUpdatersMap.put(propName.substring("update.".length()), obj);
                        TraceMgr.trace(this, "Sucessfully registered updater", 6);
                        if (AbstractDocumentRenderer.LIMIT_MODE)
                            keepLoadingUpdaters = false;
                    } catch (Throwable x) {
                        TraceMgr.trace(this, "Failed to load custom updater " + className, x);
                    }
                } else if (propName.startsWith("emulate.") && keepLoadingEmulators) {
                    // custom emulator
                    String className = agent.getProps().getProperty(propName);
                    TraceMgr.trace(this, "Loading custom emulator " + className, 6);
                    try {
                        Class cls = agent.getClassLoader().loadClass(className);
                        Object obj = cls.newInstance();
                        if (!(obj instanceof ActionEmulator))
                            throw new WebCreamException("Error: Custom emulator " + className + " does not implement interface ActionEmulator");
                        registerActionEmulator((ActionEmulator)obj, propName.substring("emulate.".length()));
                        TraceMgr.trace(this, "Sucessfully registered emulator", 6);
                        if (AbstractDocumentRenderer.LIMIT_MODE)
                            keepLoadingEmulators = false;
                    } catch (Throwable x) {
                        TraceMgr.trace(this, "Failed to load custom emulator " + className, x);
                    }
                }

                if (!keepLoadingUpdaters && !keepLoadingEmulators)
                    break;
            }
            TraceMgr.trace(this, "Custom updaters and emulators initialized", 6);
        }
    }


    public ComponentUpdater getDefaultComponentUpdater() {
        return defaultComponentUpdater;
    }

    /**
   * Registers an emulator object that is called for all actions with
   * any window
   */
    public void registerActionEmulator(ActionEmulator ae) {
        registerActionEmulator(ae, "*");
    }

    /**
   * Registers an emulator object that is called for actions with
   * a window which has a matching key
   */
    public void registerActionEmulator(ActionEmulator ae, String windowKey) {
        emulators.add(ae);
        emulatorFilters.add(windowKey);
    }

    public void unregisterActionEmulator(ActionEmulator ae) {
        // keep the filter list aligned with the emulator list
        int index = emulators.indexOf(ae);
        if (index != -1) {
            emulators.remove(index);
            emulatorFilters.remove(index);
        }
    }


    /**
   * Emulates the request described by the HTTP data. The method
   * updates the components with the request data, finds the action object
   * and emulates the action
   */
    public void emulateRequest(HTMLPage page, HttpRequestData data) throws Exception {
        TraceMgr.trace(this, "emulateRequest");
        ActionData actionData = new ActionData();
        actionData.setActionString(data.getAction());
        List windows = page.getClientAgent().getUIManager().getTopWindows();
        Container topWindow = page.getClientAgent().getUIManager().getWindowInFocus();

        if (actionData.getActionString().equals("upload")) {
            // File uploading
            for (int i = 0; i < windows.size(); i++) {
                Window window = (Window)windows.get(i);
                if (WebCreamUIManager.shouldRenderStandardFileOpenDialog(page.getClientAgent(), window)) {
                    processUpload(page, data, window);
                }
            }
            return;
        }

        //There is a possibility that the client sends update information without any
        //action, some components implement such an update, for example for sliders, scroll bars, etc...
        //If such a message occurs from the client, then somehow we must force not to emulate the action
        //bacause there is no action to emulate.
        if (data.getParams().size() != 0 || actionData.getActionString().length() != 0) {
            // iterate the windows and update the data
            for (int i = 0; i < windows.size(); i++) {
                Window window = (Window)windows.get(i);
                updateComponentTreeData(window, data, actionData);
            }
            checkAndUpdateEventComponent(data, actionData);

            if (actionData.getActionString().equals("close")) {
                // emulate closing of the top window
                actionData.setActionObject(actionData.getActionString());
                actionData.setActionParam(topWindow);
            }
        }

        if (actionData.isProcessed()) {
            // the event is already processed
            return;
        }

        // there is no well-defined action
        if (actionData.getActionString().equals("update")) {
            return;
        }

        // process resizing
        if (actionData.getActionString().startsWith("resize")) {
            resizeWindow((Window)windows.get(0), actionData.getActionString(), page);
            return;
        }

        if (actionData.getActionObject() == null && actionData.getActionString().length() != 0) {
            // find the component that is the action object
            for (int i = 0; i < windows.size(); i++) {
                Window window = (Window)windows.get(i);
                Object actionObject = findActionObject(window, actionData);
                if (actionObject != null) {
                    actionData.setActionObject(actionObject);
                    break;
                }
            }
        }
        // check if the action data has anything to emulate
        if (actionData.isInitialized()) {
            // emulate the action
            boolean emulate = true;
            if (page.getClientAgent().getRequestFilter() != null) {
                // call pre-emulate action method
                if (!page.getClientAgent().getRequestFilter().preEmulateAction(page.getClientAgent(), actionData))
                    emulate = false;
            }
            if (emulate) {
                emulateAction(page, actionData);
            }
            if (page.getClientAgent().getRequestFilter() != null) {
                // call post-emulate action method
                page.getClientAgent().getRequestFilter().postEmulateAction(page.getClientAgent(), actionData);
            }
        }
    }

    /**
   * This is the most important method in this class, since it emulates the action
   * contained in the ActionData object on the server.
   * @return true if action is emulated, false if it is ignored
   */
    @Override
    public boolean emulateAction(HTMLPage page, ActionData actionData) throws Exception {
        TraceMgr.trace(this, "emulateAction, object = " + actionData.getActionObject().getClass().getName());
        boolean actionProcessed = false;
        // table cells need some special setup before we process the action
        if (actionData.getTableObject() != null) {
            // a table cell, setup the table environment
            actionData.getTableObject().setEditingRow(actionData.getTableRow());
            actionData.getTableObject().setEditingColumn(actionData.getTableCol());
        }
        // first let the custom emulators handle the action
        for (int i = 0; i < emulators.size(); i++) {
            ActionEmulator emulator = (ActionEmulator)emulators.get(i);
            String winFilter = (String)emulatorFilters.get(i);
            String winKey = WebCreamUIManager.titleToKey(page.getTitle());
            if (winFilter.equals("*") || winKey.indexOf(winFilter) != -1) {
                if (emulator.emulateAction(page, actionData)) {
                    actionProcessed = true;
                    break;
                }
            }
        }

        if (!actionProcessed && actionOverridden(page, actionData))
            actionProcessed = true;

        if (!actionProcessed) {
            // default emulation
            actionProcessed = defaultEmulateAction(page, actionData);
        }
        // clear the table data
        if (actionData.getTableObject() != null) {
            // a table cell, clear the table environment
            actionData.getTableObject().setEditingRow(-1);
            actionData.getTableObject().setEditingColumn(-1);
        }
        return actionProcessed;
    }

    /**
   * Checks whether the action to be performed is overridden in the window properties
   * @return true if action was overridden, false if not
   */
    public boolean actionOverridden(HTMLPage page, ActionData actionData) throws Exception {
        String key = null;
        if (actionData.getActionString().startsWith("/menu/")) {
            // menu items are specified by their indexes
            key = getMenuItemKeyName(actionData.getActionString());
            key = key + ".action";
        } else if (actionData.getActionString().startsWith("/button/")) {
            // buttons are specified by their text or tool tip
            key = getButtonKeyName(actionData.getActionObject());
            key = key + ".action";
        }
        if (key != null) {
            TraceMgr.trace(this, "action override key = " + key, 6);
            String value = page.getClientAgent().getWindowProperty(page.getTitle(), key);
            if (value != null) {
                TraceMgr.trace(this, "actionOverridden", 6);
                if (value.startsWith("http://")) {
                    // go to the given address
                    emulateOpenNewURL(page, value);
                    return true;
                } else {
                    // other values are not supported
                    TraceMgr.trace(this, "*** WARNING, unknown override value for action = " + value, 3);
                }
            }
        }
        return false;
    }

    /**
   * Emulates actions by the default emulation scheme mainly for the default Swing components
   * @return true if action is emulated, false if it is ignored
   */
    public boolean defaultEmulateAction(HTMLPage page, ActionData actionData) throws Exception {
        Object object = actionData.getActionObject();
        String actionKey = WebCreamUIManager.getComponentKeyName(page, object);
        boolean actionPerformed = false;
        if (actionData.getActionString().matches("/event/.*/menu/.*")) {
            // right mouse click, the action object becomes the popup menu item
            TraceMgr.trace(this, "Emulate right mouse click");
            int startIndex = actionData.getActionString().indexOf("/menu/") + "/menu".length();
            int endIndex = actionData.getActionString().indexOf('/', startIndex);
            String code = actionData.getActionString().substring(endIndex + 1);
            JPopupMenu popup = WebCreamToolkit.getComponentPopupMenu((Component)object);
            popup.setInvoker((Component)object);
            object = AbstractMenuRenderer.findJMenuElement(new MenuElement[] { popup }, code);
        }
        if (object instanceof AbstractButton) {
            AbstractButton ab = (AbstractButton)object;
            if (ab.isEnabled()) {
                TraceMgr.trace(this, "before doClick, t = " + Thread.currentThread() + ", cls = " + Thread.currentThread().getClass().getName());
                ab.doClick(0);
                TraceMgr.trace(this, "after doClick, t = " + Thread.currentThread() + ", cls = " + Thread.currentThread().getClass().getName());
                actionPerformed = true;
            }
        } else if (object instanceof Button) {
            Button b = (Button)object;
            if (b.isEnabled()) {
                ActionEvent event = new ActionEvent(b, ActionEvent.ACTION_PERFORMED, b.getActionCommand(), 0);
                b.dispatchEvent(event);
                actionPerformed = true;
            }
        } else if (object instanceof MenuItem) {
            MenuItem mi = (MenuItem)object;
            if (mi.isEnabled()) {
                AWTEvent event = new ActionEvent(object, ActionEvent.ACTION_PERFORMED, mi.getActionCommand());
                mi.dispatchEvent(event);
                actionPerformed = true;
            }
        } else if (object instanceof JInternalFrame) {
            // internal frame dialog
            JInternalFrame jif = (JInternalFrame)object;
            String command = (String)actionData.getActionParam();
            if (command.equals("close"))
                jif.setClosed(true);
            else
                TraceMgr.trace(this, "Unexpected action parameter " + command, 1);
            actionPerformed = true;
        } else if (object instanceof Window) {
            Window window = (Window)object;
            String command = (String)actionData.getActionParam();
            if (command.equals("close"))
                page.getClientAgent().getUIManager().closeWindow(window);
            else
                TraceMgr.trace(this, "Unexpected action parameter " + command, 1);
            actionPerformed = true;
        } else if (object instanceof JTabbedPane) {
            JTabbedPane tp = (JTabbedPane)object;
            int index = Integer.parseInt((String)actionData.getActionParam());
            if (tp.isEnabledAt(index)) {
                tp.setSelectedIndex(index);
                actionPerformed = true;
            }
        } else if (object instanceof JTable) {
            JTable table = (JTable)object;
            int column = Integer.parseInt((String)actionData.getActionParam());
            // calculate the x position
            int xpos = 0;
            for (int i = 0; i < column; i++)
                xpos += table.getColumnModel().getColumn(i).getWidth();
            xpos += table.getColumnModel().getColumn(column).getWidth() / 2;
            MouseEvent me = new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, xpos, table.getTableHeader().getHeight() / 2, 1, false);
            table.getTableHeader().dispatchEvent(me);
            actionPerformed = true;
        } else if (object instanceof String && object.equals("close")) {
            page.getClientAgent().getUIManager().closeWindow((Window)actionData.getActionParam());
            actionPerformed = true;
        } else if (object instanceof String && object.equals("doubleClick")) {
            TraceMgr.trace(this, "Double click, item = " + actionData.getActionParam());
            // must be a file chooser
            Window top = page.getClientAgent().getUIManager().getWindowInFocus();
            JFileChooser jfc = (JFileChooser)GUIUtilities.findChildOfClass(top, JFileChooser.class);
            File file = jfc != null ? findChooserItem(jfc, (String)actionData.getActionParam()) : null;
            if (file != null) {
                if (file.isDirectory()) {
                    // dive into directory
                    jfc.setCurrentDirectory(file);
                } else {
                    // file selection
                    if (jfc.getFileSelectionMode() != JFileChooser.DIRECTORIES_ONLY) {
                        jfc.setSelectedFile(file);
                        jfc.approveSelection();
                    }
                }
            }
            actionPerformed = true;
        } else if (!page.getClientAgent().getProps().getBooleanProperty("agent.ignoreUnsupportedActions", false)) {
            throw new WebCreamException("Unsupported action \"" + object + "\"");
        } else {
            TraceMgr.trace("WARNING: Ignoring unsupported action " + object);
        }
        if (actionPerformed) {
            checkActionOperation(page, actionKey);
        }
        TraceMgr.trace(this, "defaultEmulateAction return");
        return actionPerformed;
    }

    /**
   * Checks what operation is to be performed after the action
   */
    public static void checkActionOperation(HTMLPage page, String actionKey) {
        if (ClientAgent.getCurrentInstance().isOperationActive()) {
            //we are already processing the same operation
            return;
        }
        //Check if we must to something after this event is processed
        try {
            page.getClientAgent().getUIManager().setEndOperationEvent(WebCreamUIManager.END_OPERATION_NONE);
            page.getClientAgent().getUIManager().setEndOperationWindowTitle(null);
            if (actionKey != null) {
                // action override
                actionKey = actionKey + ".action";
                String value = page.getClientAgent().getWindowProperty(page.getTitle(), actionKey);
                if (value != null) {
                    if ("wc_next_window".equalsIgnoreCase(value)) {
                        //Here we can go further after we get feedback that the page is rendered
                        page.getClientAgent().beginOperation();
                        page.getClientAgent().getUIManager().setEndOperationEvent(WebCreamUIManager.END_OPERATION_NEXT_WINDOW);
                    } else if ("wc_new_window".equalsIgnoreCase(value)) {
                        //Here we can go further after we get feedback that the page is rendered
                        page.getClientAgent().beginOperation();
                        page.getClientAgent().getUIManager().setEndOperationEvent(WebCreamUIManager.END_OPERATION_NEW_WINDOW);
                    } else {
                        //Here we can go further after the specified window appears
                        page.getClientAgent().beginOperation();
                        page.getClientAgent().getUIManager().setEndOperationEvent(WebCreamUIManager.END_OPERATION_TITLED_WINDOW);
                        page.getClientAgent().getUIManager().setEndOperationWindowTitle(value);
                    }
                }
            }
        } catch (Exception x) {
            TraceMgr.trace("WindowUpdater failed to process the operation", x);
        }
    }

    /**
   * Updates the data of all components in the component tree from the request data
   */
    public void updateComponentTreeData(Component comp, HttpRequestData data, ActionData actionData) throws Exception {
        TraceMgr.trace(this, "updateComponentTreeData for " + HTMLPageRenderer.getTitleForComponent(comp));
        ComponentProcessor compIterator = new ComponentProcessor(data, actionData, this);
        ContainerIterator iter = new ContainerIterator(compIterator);
        iter.iterate(comp);
    }

    protected void checkAndUpdateEventComponent(HttpRequestData data, ActionData actionData) throws Exception {
        // now check the event data
        if (actionData.getActionObject() != null && actionData.getActionString().startsWith("/event/")) {
            String className = actionData.getActionObject().getClass().getName();
            ComponentUpdater updater = getComponentUpdater(className);
            updater.updateComponent((Component)actionData.getActionObject(), data, actionData);
            if (actionData.getActionString().substring("/event/".length()).indexOf("/") == -1)
                actionData.setProcessed(true);
        }
        // now simulate focus change if necessary
        if (actionData.getFocusOwner() != null) {
            FocusEvent fe = new FocusEvent(actionData.getFocusOwner(), FocusEvent.FOCUS_LOST);
            actionData.getFocusOwner().dispatchEvent(fe);
        }
    }

    /**
   * Finds the object the action string refers to; for categories other than
   * menu and ignore the parameter is stored in actionData and the category is returned
   */
    protected Object findActionObject(Container window, ActionData actionData) throws Exception {
        TraceMgr.trace(this, "findActionObject");
        String actionString = actionData.getActionString();
        if (actionString == null || actionString.length() == 0)
            throw new WebCreamException("No action is specified");
        // get the object category
        int startPos = 0;
        if (actionString.charAt(startPos) == '/')
            startPos++;
        int index = actionString.indexOf('/', startPos);
        if (index == -1)
            throw new WebCreamException("Invalid action string, no category is specified");
        String category = actionString.substring(startPos, index);
        if (category.equals("menu")) {
            // find menu
            String code = actionString.substring(index + 1);
            if (window instanceof JFrame) {
                JFrame f = (JFrame)window;
                if (f.getJMenuBar() != null) {
                    String rootMenuKey = getComponentName(f.getJMenuBar());
                    if (code.startsWith(rootMenuKey)) {
                        // find the menu item
                        int startIndex = code.indexOf('/');
                        code = code.substring(startIndex + 1);
                        TraceMgr.trace(this, "Finding menu item for action " + code);
                        return DefaultJMenuBarRenderer.findJMenuElement(((JFrame)window).getJMenuBar().getSubElements(), code);
                    }
                }
            } else if (window instanceof Frame) {
                Frame f = (Frame)window;
                if (f.getMenuBar() != null) {
                    // the name that DefaultMenuBarRenderer gives the bar in the page
                    String rootMenuKey = f.getMenuBar().getName();
                    if (code.startsWith(rootMenuKey)) {
                        // find the menu item
                        int startIndex = code.indexOf('/');
                        code = code.substring(startIndex + 1);
                        TraceMgr.trace(this, "Finding menu item for action " + code);
                        return DefaultMenuBarRenderer.findMenuItem(((Frame)window).getMenuBar(), code);
                    }
                }
            }
        } else if (category.equals("ignore")) {
            // this action is meant to be ignored
            return null;
        } else {
            // other category, just save the parameter for further processing
            String param = actionString.substring(index + 1);
            actionData.setActionParam(param);
            return category;
        }
        return null;
    }

    /**
   * Resizes the window to the dimension sent from the client, which
   * is specified in resizeString
   */
    public void resizeWindow(Window window, String resizeString, HTMLPage page) throws WebCreamException {
        int widthColonPos = resizeString.indexOf(':');
        int heightColonPos = resizeString.indexOf(',', widthColonPos);
        if (widthColonPos == -1 || heightColonPos == -1)
            throw new WebCreamException("Invalid resize string " + resizeString);
        try {
            ClientAgent agent = ClientAgent.getCurrentInstance();
            int width = Integer.parseInt(resizeString.substring(widthColonPos + 1, heightColonPos));
            int height = Integer.parseInt(resizeString.substring(heightColonPos + 1));
            agent.setClientSize(width, height);
            Dimension dim = agent.getMaximumWindowSize(window);
            TraceMgr.trace(this, "Setting window size to " + dim);
            window.setSize(dim);
        } catch (NumberFormatException x) {
            throw new WebCreamException("Invalid resize string " + resizeString);
        }
    }

    /**
   * Determines component type string for the component instance
   */
    public static String getComponentClassName(Object object) {
        String cls = null;
        if ((object instanceof JList) || (object instanceof java.awt.List)) {
            cls = "_List_";
        } else {
            cls = object.getClass().getName();
            int dotPos = cls.lastIndexOf('.');
            int dollarPos = cls.lastIndexOf('$');
            int pos = Math.max(dotPos, dollarPos);
            if (pos != -1)
                cls = cls.substring(pos + 1);
        }
        return WebCreamUIManager.cleanupName(cls);
    }

    /**
   * Determines the component name string for the specified component
   * instance
   * @param object the component instance or menu element
   */
    public static String getComponentName(Object object) {
        if (object == null)
            throw new RuntimeException("WindowUpdator.getComponentName() called on a null object");
        // the filename field of the file chooser always gets the same fixed name
        if (object instanceof JTextField && SwingUtilities.getAncestorOfClass(JFileChooser.class, (JTextField)object) != null) {
            return "txfFileName";
        }

        String name = null;
        RenderContext ctx = ClientAgent.getCurrentInstance().getHTMLPage().getRenderContext();
        if (WebCreamProperties.humanComponentNames) {
            if (object instanceof Component)
                name = ((Component)object).getName();
            if (name == null || name.length() == 0) {
                String text = null;
                if (object instanceof AbstractButton) {
                    text = ((AbstractButton)object).getText();
                } else if (object instanceof JLabel) {
                    text = ((JLabel)object).getText();
                }
                if (text != null && text.length() > 0) {
                    text = WebCreamUIManager.cleanupName(text);
                    name = getComponentClassName(object) + '_' + text;
                } else {
                    name = getComponentClassName(object);
                    if (!ctx.renderingTableCell)
                        // table cells get their row and column suffix below instead
                        name += "_" + ClientAgent.getCurrentInstance().getHTMLPage().getNextComponentNameIndex(object);
                }
            }
        } else {
            // old style short names
            name = getComponentClassName(object) + Math.abs(object.hashCode());
        }
        if (ctx.renderingTableCell) {
            StringBuffer sb = new StringBuffer(name.length() + ctx.tableName.length() + 3);
            sb.append(ctx.tableName);
            sb.append('_');
            sb.append(name);
            sb.append('_');
            sb.append(ctx.tableRow);
            sb.append('_');
            sb.append(ctx.tableCol);
            name = sb.toString();
        }
        FormattedStringBuffer fsb = new FormattedStringBuffer(name.length());
        fsb.appendHTMLText(name, false, true);
        return fsb.toString();
    }



    /**
   * Gets a key name for the menu item: the menu indexes following the
   * third slash of the action string, joined with dots and prefixed by "menu."
   */

    public static String getMenuItemKeyName(String actionString) {
        int startIndex = 0;
        for (int i = 0; i < 3; i++)
            startIndex = actionString.indexOf('/', startIndex) + 1;
        String key = actionString.substring(startIndex);
        key = key.replace('/', '.');
        return "menu." + key;
    }

    /**
   * Gets a unique key value for the button to be used in the components
   * properties override file
   * @param button either AbstractButton or java.awt.Button instance
   */
    public static String getButtonKeyName(Object button) {
        String key = null;
        if (button instanceof AbstractButton) {
            key = ((AbstractButton)button).getText();
        } else if (button instanceof Button) {
            key = ((Button)button).getLabel();
        }
        if ((key == null || key.length() == 0) && (button instanceof AbstractButton)) {
            key = ((AbstractButton)button).getToolTipText();
        }
        if (key == null || key.length() == 0)
            key = "*";
        else
            key = key.replace(' ', '_');
        return "button." + key;
    }



    /**
   * Finds the entry of the file chooser's current directory that is listed under the given item string
   */
    private static File findChooserItem(JFileChooser jfc, String itemName) {
        if (itemName == null)
            return null;
        File[] files = jfc.getFileSystemView().getFiles(jfc.getCurrentDirectory(), jfc.isFileHidingEnabled());
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                if (itemName.equals(getItemString(files[i])))
                    return files[i];
            }
        }
        return null;
    }

    /**
   * Gets the string value for the object encoded into the list of options
   */
    public static String getItemString(Object object) {
        if (object == null)
            return "";
        if (object instanceof FileFilter) {
            // this may occur in the file choosers
            return ((FileFilter)object).getDescription();
        } else if (object instanceof File) {
            String name = ((File)object).getName();
            if (name != null && name.length() > 0)
                return name;
            else
                return object.toString();
        } else
            return object.toString();
    }

    /**
   * Emulates a call to a standard JS function that opens a new
   * window. This function can be over-ridden
   */
    protected void emulateOpenNewURL(HTMLPage page, String url) throws Exception {
        StringBuffer sb = new StringBuffer(100);
        sb.append("open(\"");
        sb.append(url);
        sb.append("\");\n");
        page.appendOnLoadScriptBody(sb.toString());
    }

    /**
   * Processes a file upload request
   */
    protected void processUpload(HTMLPage page, HttpRequestData data, Container window) throws Exception {
        String file = (String)data.getParams().get("file");
        TraceMgr.trace(this, "Processing file upload of " + file, 6);
        if (file != null) {
            // mark the file as temporary
            page.getClientAgent().getTempFiles().add(file);
        }
        // get the file chooser component
        JFileChooser chooser = (JFileChooser)GUIUtilities.findChildOfClass(window, JFileChooser.class);
        if (chooser == null)
            throw new WebCreamException("Internal error, JFileChooser not found for uploaded file");
        if (file != null) {
            // set the client's file for the action
            chooser.setSelectedFile(new File(file));
            chooser.approveSelection();
        } else {
            // no file was uploaded
            chooser.cancelSelection();
        }
    }


}
