package syveza.webcream.gui;

import syveza.core.GUIUtilities;
import syveza.core.TraceMgr;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.rendering.html.HTMLPage;
import syveza.webcream.rendering.html.HTMLPageRenderer;

import java.awt.AWTHelper;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingHelper;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.FileChooserUI;
import javax.swing.plaf.basic.BasicFileChooserUI;
import javax.swing.tree.DefaultTreeCellEditor;

/**
 * Tracks the application's shown windows in the windows vector, ordered bottom to top, and decides
 * when an emulated operation ends based on window events.
 */
public class WebCreamUIManager
	{

	public WebCreamUIManager(ClientAgent agent) throws Exception
		{
		TraceMgr.trace(this, "constructor");
		this.agent = agent;
		}

	public void init() throws Exception
		{
		// The trap is skipped when agent.allowLFChange is true (the default) or when the look and
		// feel was already replaced.
		if (!agent.getProps().getBooleanProperty("agent.allowLFChange", true) && LFInstalled == false) installLFTrap();
		}

	public Window getWindowInFocus() throws Exception
		{
		// The last element of windows is the top of the stack, so it is the window in focus.
		if (windows.size() == 0) throw new WebCreamException("No windows are visible. This can happen if no windows have been made visible during the event handling, or if multithreading is used and windows are shown at a later time. In case of multithreading you need to either remove it since it doesn't apply to HTML architecture or integrate explicitly with WebCream. See documentation for more details");
		return (Window)windows.lastElement();
		}

	/**
	 * @return list of top level windows currently displayed on the application. This includes all windows that are visible.
	 * If there is an active frame on the application, the first window will be that frame and all currently show non modal dialogs
	 * will follow from the main frame to the dialog that has focus.
	 * @throws Exception
	 */
	public List getTopWindows() throws Exception
		{
		if (windows.size() == 0) throw new WebCreamException("No windows are visible. This can happen if no windows have been made visible during the event handling, or if multithreading is used and windows are shown at a later time. In case of multithreading you need to either remove it since it doesn't apply to HTML architecture or integrate explicitly with WebCream. See documentation for more details");
		ArrayList topWindows = new ArrayList(windows.size());
		// Walks from the top down to the nearest Frame, inserting at index 0 so the result runs
		// frame first. For example, [F1, D1, F2, D2] gives [F2, D2]. With no Frame, every window
		// is returned.
		for (int i = windows.size() - 1; i >= 0; i--)
			{
			Window window = (Window)windows.get(i);
			topWindows.add(0, window);			
			if (window instanceof Frame)
				break;
			}
		return topWindows;
		}

	public void resizeWindows() throws Exception
		{
		Window window = null;
		// With no windows there is nothing to resize, so the exception is swallowed and the loop
		// never runs.
		try
			{
			window = getWindowInFocus();
			} catch (WebCreamException x) {}
		while (window != null)
			{
			if (window instanceof Frame)
				{
				Frame frame = (Frame)window;
				if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) != 0) maximizeFrame(frame);
				}
			// Climbs the owner chain so that maximized frames above the focused dialog are also
			// re-fitted.
			window = SwingUtilities.getWindowAncestor(window);				
			}
		}

	/**
	 * Only the axes flagged in the extended state change. The flagged axis is moved to 0 and
	 * stretched to the agent's maximum size.
	 */
	public void maximizeFrame(Frame frame)
		{
		Rectangle bounds = frame.getBounds();
		Dimension maxSize = agent.getMaximumWindowSize(frame);
		if ((frame.getExtendedState() & Frame.MAXIMIZED_HORIZ) != 0)
			{
			bounds.x = 0;
			bounds.width = maxSize.width;
			}
		if ((frame.getExtendedState() & Frame.MAXIMIZED_VERT) != 0)
			{
			bounds.y = 0;
			bounds.height = maxSize.height;
			}
		if (TraceMgr.getCutoffLevel() > 5) TraceMgr.trace(this, "Maximizing the frame to "+bounds);
		frame.setBounds(bounds);
		}

	public void showWindow(Window window)
		{
		TraceMgr.trace(this, "showWindow, class = "+window.getClass()+", total = "+windows.size());
		// Removing before adding moves an already shown window to the top, so the vector never
		// holds duplicates.
		if (windows.contains(window)) windows.remove(window);
		windows.add(window);
		
		// now if end of operation is based on the window, we check it to see if we should
		// terminate it
		try
			{
			if (ClientAgent.getCurrentInstance().isOperationActive())
				{
				// NEW_WINDOW and NEXT_WINDOW both end the operation when a window is shown.
				// TITLED_WINDOW ends it only on a substring match against the key form of the
				// title.
				if (endOperationEventCode == END_OPERATION_NEW_WINDOW || endOperationEventCode == END_OPERATION_NEXT_WINDOW) ClientAgent.getCurrentInstance().endOperation();
				else if (endOperationEventCode == END_OPERATION_TITLED_WINDOW)
					{
					String windowTitle = HTMLPageRenderer.getTitleForComponent(window);
					windowTitle = titleToKey(windowTitle);
					TraceMgr.trace(this, "Shown window title is "+windowTitle, 6);
					if (windowTitle.indexOf(endOperationWindowTitle) != -1) ClientAgent.getCurrentInstance().endOperation();
					}
				}
			} catch (Throwable x)
			{
			TraceMgr.trace(this, "Failed to end operation", x);
			}
		}

	public void hideWindow(Window window)
		{
		TraceMgr.trace(this, "hideWindow, class = "+window.getClass()+", total = "+windows.size());
		// Hiding a window that was never shown or was already hidden throws an Error rather than
		// being ignored.
		if (!windows.contains(window)) throw new Error("hideWindow internal error, passed window is not registered with the UIManager");
		windows.remove(window);

		// now if end of operation is based on the window, we check it to see if we should
		// terminate it
		try
			{
			if (ClientAgent.getCurrentInstance().isOperationActive())
				{
				// Only NEXT_WINDOW ends the operation on hide. NEW_WINDOW waits for a window to be
				// shown.
				if (endOperationEventCode == END_OPERATION_NEXT_WINDOW) ClientAgent.getCurrentInstance().endOperation();
				else if (endOperationEventCode == END_OPERATION_TITLED_WINDOW)
					{
					// With no window left there is nothing to match, so the operation stays
					// active.
					if (windows.size() == 0) return;
					Window nextWindow = (Window)windows.lastElement();
					String windowTitle = HTMLPageRenderer.getTitleForComponent(nextWindow);
					windowTitle = titleToKey(windowTitle);
					if (windowTitle.indexOf(endOperationWindowTitle) != -1) ClientAgent.getCurrentInstance().endOperation();
					}
				}
			} catch (Throwable x)
			{
			TraceMgr.trace(this, "Failed to end operation", x);
			}
		}

	public void windowToFront(Window window)
		{
		TraceMgr.trace(this, "windowToFront, class = "+window.getClass());
		if (windows.contains(window)) windows.remove(window);
		windows.add(window);
		}

	public void windowToBack(Window window)
		{
		TraceMgr.trace(this, "windowToBack, class = "+window.getClass());
		if (windows.contains(window)) windows.remove(window);
		// Index 0 is the bottom of the stack.
		windows.add(0, window);
		}

	/**
	 * Behaves like the user pressing close. The window's own close handling decides what happens,
	 * and the vector is not touched here.
	 */
	public void closeWindow(Window window)
		{
		WindowEvent event = new WindowEvent(window, WindowEvent.WINDOW_CLOSING);
		window.dispatchEvent(event);
		}

	public void shutdown()
		{
		TraceMgr.trace(this, "shutdown, total windows = "+windows.size());
		// Disposing works on a snapshot, top window first, so any removal from windows during
		// dispose does not disturb the loop.
		Object[] windowsCopy = windows.toArray();
		for (int i = windowsCopy.length - 1; i >= 0; i--)
			{
			((Window)windowsCopy[i]).dispose();
			}
		TraceMgr.trace(this, "shutdown complete");
		}

	public void setEndOperationEvent(int eventCode)
		{
		endOperationEventCode = eventCode;
		}

	public void setEndOperationWindowTitle(String windowTitle)
		{
		endOperationWindowTitle = windowTitle;
		}

	/**
	 * The look and feel belongs to the calling thread's AppContext, so it is replaced once in each
	 * agent's context. Synchronized keeps concurrent callers from installing it twice.
	 */
	public synchronized void installLFTrap() throws Exception
		{
		if (UIManager.getLookAndFeel() instanceof WebCreamLookAndFeel) return;
		TraceMgr.trace(this, "installLFTrap");
		LFInstalled = true;
		UIManager.setLookAndFeel(new WebCreamLookAndFeel()); 
		}

	/**
	 * A per-window "<key>.enabled" property wins. Otherwise ignoreDisabledState forces enabled.
	 * Otherwise the component's real state is used.
	 */
	public static boolean shouldRenderEnabled(ClientAgent agent, Component comp)
		{
		String key = getComponentKeyName(agent.getHTMLPage(), comp, ".enabled");
		if (key != null)
			{
			String value = agent.getWindowProperty(agent.getHTMLPage().getTitle(), key);
			if (value != null) return "true".equalsIgnoreCase(value);
			}
		if (agent.getProps().ignoreDisabledState) return true;
		return comp.isEnabled();
		}

	/**
	 * Precedence is: table cells are always off, then the per-window property, then the global
	 * setting combined with the presence of real listeners.
	 */
	public static boolean dynamicEventsEnabled(HTMLPage page, Component comp)
		{
		if (page.getRenderContext().renderingTableCell) return false; // table cells never get dynamic events

		String key = getComponentKeyName(page, comp, ".dynamicEventsEnabled");
		String value = null;
		if (key != null)
			{
			value = page.getClientAgent().getWindowProperty(page.getTitle(), key);
			}
		if (value != null) // we got a window property
			{			
			return "true".equalsIgnoreCase(value);
			}
		// if window property didn't exist the default is as follows
		if (page.getClientAgent().getProps().dynamicEventsEnabled() && componentHasListeners(page, comp))
			return true;
		else return false;
		}
	
	public static boolean componentHasListeners(HTMLPage page, Component comp)
		{
		
		// Listeners that are DefaultTreeCellEditor instances are not counted.
		if (JTree.class.isInstance(comp))
			{
			EventListener[] listeners = SwingHelper.getEventListeners((JComponent)comp).getListeners(TreeSelectionListener.class);
			int count = 0; // tree by default has some tree selection listeners created by internal classes so we count only the true listeners
			for (int i = 0; i < listeners.length; i++)
				{
				if (!DefaultTreeCellEditor.class.isInstance(listeners[i])) count++;
				}
			return count > 0;
			}
		if (Checkbox.class.isInstance(comp)) return AWTHelper.getItemListenersCount((Checkbox)comp) > 0;
		// Toggle buttons need more than one listener of any type to count.
		if (JToggleButton.class.isInstance(comp)) return SwingHelper.getEventListeners((JComponent)comp).getListenerCount() > 1;
		if (Choice.class.isInstance(comp)) return AWTHelper.getItemListenersCount((Choice)comp) > 0;
		if (java.awt.List.class.isInstance(comp)) return AWTHelper.getItemListenersCount((java.awt.List)comp) > 0;
		if (JComboBox.class.isInstance(comp)) return SwingHelper.getEventListeners((JComboBox)comp).getListenerCount(ActionListener.class) > 0;
		if (JList.class.isInstance(comp))
			{
			JList list = (JList)comp;
			// For a default selection model the model's listeners are checked. Otherwise the
			// list's own listeners are.
			if (DefaultListSelectionModel.class.isInstance(list.getSelectionModel()))
			return SwingHelper.getEventListeners((DefaultListSelectionModel)list.getSelectionModel()).getListenerCount() != 0;
				else return SwingHelper.getEventListeners(list).getListenerCount() != 0;
			}
		// Windows always count as having listeners.
		if (Window.class.isInstance(comp)) return true;
		return false;		
		}

	/**
	 * Only choosers of OPEN_DIALOG type qualify. The window property browseClient can turn this
	 * off, and it defaults to true.
	 */
	public static boolean shouldRenderStandardFileOpenDialog(ClientAgent agent, Container cont)
		{
		JFileChooser fileChooser = (JFileChooser)GUIUtilities.findChildOfClass(cont, JFileChooser.class);
		if (fileChooser != null && fileChooser.getDialogType() == JFileChooser.OPEN_DIALOG)
			{
			String value = agent.getWindowProperty(agent.getHTMLPage().getTitle(), "browseClient");
			if (value != null) return "true".equalsIgnoreCase(value);
			return true;
			}
		return false;
		}

	public static String getComponentKeyName(HTMLPage page, Object object)
		{
		return getComponentKeyName(page, object, null);
		}

	/**
	 * Gets a key name for a component based on the rules defined for window updates that also applies to getWindowProperty
	 * @param page
	 * @param object
	 * @param appendKey string to append to the key such as .enabled, or special cases
	 * @return
	 */
	public static String getComponentKeyName(HTMLPage page, Object object, String appendKey)
		{
		// For example, a button named saveButton with text "Save As" and appendKey ".enabled"
		// gives "component.saveButton-Save_As.enabled". Objects that are not Components, such as
		// AWT MenuItems, use their class name instead.
		StringBuffer keyName = new StringBuffer(50);
		keyName.append("component.");

		if (Component.class.isInstance(object))
			{
			String compName = getComponentName((Component)object);
			keyName.append(titleToKey(compName));
			}
		else
			{
			keyName.append(WindowUpdater.getComponentClassName(object));
			}
		if (JMenuItem.class.isInstance(object))
			{
			keyName.append("-");
			keyName.append(titleToKey(((AbstractButton)object).getText()));
			}
		else if (AbstractButton.class.isInstance(object))
			{
			keyName.append("-");
			keyName.append(titleToKey(((AbstractButton)object).getText()));
			}
		else if (Button.class.isInstance(object))
			{
			keyName.append("-");
			Button button = (Button)object;
			keyName.append(titleToKey(button.getLabel()));
			}
		else if (MenuItem.class.isInstance(object))
			{
			keyName.append("-");
			MenuItem item = (MenuItem)object;
			keyName.append(titleToKey(item.getLabel()));
			}
		if (appendKey != null) keyName.append(appendKey);
		return keyName.toString();
		}

	public static String getComponentName(Component comp)
		{
		String compName = comp.getName();
		// Falls back to the class name when the component is unnamed or when its name equals
		// WindowUpdater.getComponentName for it.
		if (compName == null || compName.equals(WindowUpdater.getComponentName(comp)))
			{
			compName = WindowUpdater.getComponentClassName(comp);
			}
		return compName;
		}
		
	public static String cleanupName(String name)
		{
		return cleanupName(name, null);
		}
	/**
	 * Replaces spaces and dashes with '_' characters, prepends the whole name with '_' if it starts with a digit and appends passed optional suffix
	 * @param name
	 * @param appendToName
	 * @return
	 */
	public static String cleanupName(String name, String appendToName)
		{
		// The extra slot is for the possible leading underscore. An empty name throws at
		// charAt(0), and a null name throws NullPointerException.
		StringBuffer buffer = new StringBuffer(name.length()+1);
		if (Character.isDigit(name.charAt(0))) buffer.append('_');
		// For example, "3d view-x" becomes "_3d_view_x".
		for (int i = 0; i < name.length(); i++)
			{
			switch (name.charAt(i))
				{
				case ' ':
					buffer.append('_');
					break;
				case '-':
					buffer.append('_');
					break;
				default:
					buffer.append(name.charAt(i));
					break;
				}
			}
		if (appendToName != null) buffer.append(appendToName);
		return buffer.toString();
		}

	public static String titleToKey(String title)
		{
		// Null or empty input gives the literal "null". Whitespace-only input trims to "", not
		// "null".
		if (title == null || title.length() == 0) return "null";
		// Only spaces are replaced, so " My Title " becomes "My_Title" while dashes are kept.
		return title.trim().replace(' ', '_');
		}

	
	public void afterEmulateRequest() throws Exception
		{
		// after emulation request is finished we do these tasks on the event dispatch thread
		SwingUtilities.invokeAndWait(new Runnable()
			{
			public void run()
				{
				try
					{
					// check if the file chooser dialog caches the directory contents, then we rescan it
					checkAndRefreshFileChooser();

					}
				catch (Throwable x)
					{
					// Failures are handed to the agent instead of propagating out of
					// invokeAndWait.
					agent.setException(x);
					}
				}
			});
		}

	/**
	 * Returns null when no window is shown or when the top window is neither a Dialog nor a Frame.
	 */
	public String getWindowInFocusTitle()
		{
		String title = null;
        try
            {
            Window window = getWindowInFocus();
            if (Dialog.class.isInstance(window)) title = ((Dialog)window).getTitle();
            if (Frame.class.isInstance(window)) title = ((Frame)window).getTitle();
            } catch (Exception x)
            {
            }
		return title;
		}
	
	protected void checkAndRefreshFileChooser() throws Exception
		{
		Window window = null;
		try
            {
            window = getWindowInFocus();
            }
        catch (Exception x) // no window is visible
            {
            return;
            }
		JFileChooser chooser = (JFileChooser)GUIUtilities.findChildOfClass(window, JFileChooser.class);
		if (TraceMgr.getCutoffLevel() >= 9 && window != null)
            TraceMgr.trace(this, "Window "+window.getClass().getName()+" has parent file chooser "+chooser, 9);
		if (chooser != null && chooser.getCurrentDirectory() != null)
			{
			FileChooserUI chooserUI = chooser.getUI();
			if (BasicFileChooserUI.class.isInstance(chooserUI)) // and the UI is basic
				{
				// Directory scanning is judged finished when the thread group's active count drops
				// back to this baseline. activeCount is only an estimate.
				int startThreadCount = agent.getWebCreamThreadGroup().activeCount();
				// 20 attempts of 500 ms cap the wait at 10 seconds. After that the method returns
				// even if threads remain.
				int waitAttempts = 20;
				TraceMgr.trace("Before directory scan the number of threads in a group = "+startThreadCount, 9);
				chooser.rescanCurrentDirectory();
				// wait for the scanning threads to finish, at most 20 times half a second
				while (agent.getWebCreamThreadGroup().activeCount() > startThreadCount && waitAttempts > 0)
					{
					Thread.currentThread().sleep(500);
					waitAttempts--;
					}
				TraceMgr.trace("After directory scan the number of threads in a group = "+agent.getWebCreamThreadGroup().activeCount(), 9);
				}
			}
		}
		

	/**
	 * Ordered bottom to top. The last element is the window in focus.
	 */
	private Vector windows = new Vector();
	public static boolean LFInstalled = false;
	ClientAgent agent;

	/** this tells the system what event will mean the end of emulation operation */
	protected int endOperationEventCode = 0; // NONE by default
	protected String endOperationWindowTitle = null;

	public static final int END_OPERATION_NONE = 0;
	public static final int END_OPERATION_NEXT_WINDOW = 1;
	public static final int END_OPERATION_NEW_WINDOW = 2;
	public static final int END_OPERATION_TITLED_WINDOW = 3;

	}
