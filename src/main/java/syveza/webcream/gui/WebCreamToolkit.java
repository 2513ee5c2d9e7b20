/*
 * An abstract AWT toolkit that hands each AWT component a peer from the WebCream peer classes, and
 * sizes the screen from the current ClientAgent's init data, falling back to 800 by 600. File and
 * URL images are loaded by the SunToolkit superclass and then recorded in static weak maps keyed
 * by the image, so getImageFileName and getImageUrl can recover their source later.
 * getIconFileName does the same for the standard look and feel icons, which it registers lazily.
 * The event queue is taken from the current agent. A dialog holding a JFileChooser in save mode is
 * answered automatically with a temporary file set up for download.
 */
package syveza.webcream.gui;

import syveza.core.TraceMgr;
import syveza.core.Utilities;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.gui.peer.WebCreamButtonPeer;
import syveza.webcream.gui.peer.WebCreamCheckboxPeer;
import syveza.webcream.gui.peer.WebCreamChoicePeer;
import syveza.webcream.gui.peer.WebCreamDialogPeer;
import syveza.webcream.gui.peer.WebCreamFramePeer;
import syveza.webcream.gui.peer.WebCreamGenericPeer;
import syveza.webcream.gui.peer.WebCreamLabelPeer;
import syveza.webcream.gui.peer.WebCreamListPeer;
import syveza.webcream.gui.peer.WebCreamMenuPeer;
import syveza.webcream.gui.peer.WebCreamPanelPeer;
import syveza.webcream.gui.peer.WebCreamScrollBarPeer;
import syveza.webcream.gui.peer.WebCreamScrollPanePeer;
import syveza.webcream.gui.peer.WebCreamTextAreaPeer;
import syveza.webcream.gui.peer.WebCreamTextFieldPeer;
import syveza.webcream.gui.peer.WebCreamWindowPeer;

import java.awt.AWTException;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Checkbox;
import java.awt.CheckboxMenuItem;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.HeadlessException;
import java.awt.Image;
import java.awt.Label;
import java.awt.List;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Panel;
import java.awt.PopupMenu;
import java.awt.PrintJob;
import java.awt.Robot;
import java.awt.ScrollPane;
import java.awt.Scrollbar;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.dnd.peer.DragSourceContextPeer;
import java.awt.im.InputMethodHighlight;
import java.awt.im.spi.InputMethodDescriptor;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.peer.ButtonPeer;
import java.awt.peer.CanvasPeer;
import java.awt.peer.CheckboxMenuItemPeer;
import java.awt.peer.CheckboxPeer;
import java.awt.peer.ChoicePeer;
import java.awt.peer.DialogPeer;
import java.awt.peer.FileDialogPeer;
import java.awt.peer.FontPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.KeyboardFocusManagerPeer;
import java.awt.peer.LabelPeer;
import java.awt.peer.ListPeer;
import java.awt.peer.MenuBarPeer;
import java.awt.peer.MenuItemPeer;
import java.awt.peer.MenuPeer;
import java.awt.peer.PanelPeer;
import java.awt.peer.PopupMenuPeer;
import java.awt.peer.RobotPeer;
import java.awt.peer.ScrollPanePeer;
import java.awt.peer.ScrollbarPeer;
import java.awt.peer.TextAreaPeer;
import java.awt.peer.TextFieldPeer;
import java.awt.peer.WindowPeer;
import java.io.File;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;
import java.util.WeakHashMap;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import sun.awt.KeyboardFocusManagerPeerImpl;
import sun.awt.SunToolkit;

public abstract class WebCreamToolkit extends SunToolkit
{
	/**
	 * Fails early when java.awt.fonts is missing on Solaris. If the WebCream fonts config file is
	 * in use, or the OS is Linux, it also requires that property. It then swaps user.home to the
	 * WebCream root only while the default graphics configuration is built, and restores the old
	 * value afterwards.
	 */
	public WebCreamToolkit()
	{
		TraceMgr.trace(this, "constructor");

		String OS = System.getProperty("os.name");

		// On Solaris or SunOS the font directory must be given explicitly; an empty string counts
		// as missing.
		if (OS.startsWith("Solaris") || OS.startsWith("SunOS"))
		{
			String fontsPath = System.getProperty("java.awt.fonts");
			if (fontsPath == null || fontsPath.length() == 0)
				throw new RuntimeException("Configuration error, system property <b>java.awt.fonts<b> must be specified " +
					"for this OS to point to the directory that contains fonts, for example /usr/java/jre/lib/fonts. " +
					"See WebCream documentation for details");
		}

		// While the graphics configuration (and with it the fonts) is loaded,
		// user.home temporarily points to the WebCream root directory

		String oldFontsDir = System.getProperty("java.awt.fonts");
		String oldUserHome = System.getProperty("user.home");
		// Linux always takes the override path; other systems take it only when
		// ClientAgent.useWebCreamFontsConfigFile is set.
		boolean overrideUserHome = ClientAgent.useWebCreamFontsConfigFile || OS.startsWith("Linux");

		if (overrideUserHome && (oldFontsDir == null || oldFontsDir.length() == 0))
			throw new RuntimeException("Configuration error, system property <b>java.awt.fonts<b> must be specified " +
				"for this OS to point to the directory that contains fonts, for example /usr/java/jre/lib/fonts. " +
				"See WebCream documentation for details");

		if (overrideUserHome)
		{
			TraceMgr.trace (this, "Changing user.home before font loading to " + Utilities.getRootDir(), 6);
			System.setProperty("user.home",Utilities.getRootDir());
		}

		// Kept in config and read later by getColorModel.
		config = GraphicsEnvironment.getLocalGraphicsEnvironment()
			.getDefaultScreenDevice()
			.getDefaultConfiguration();

		if (overrideUserHome)
		{
			TraceMgr.trace (this, "Restoring user.home", 6);
			System.setProperty("user.home", oldUserHome);
		}
	}

	//
	// Implement Image Handling Logic
	//

	public Image getImage(String filename)
	{
		TraceMgr.trace(this, "getImage, file = " + filename, 8);

		// The superclass does the loading. The name is then stored so getImageFileName can return
		// it. The weak map drops the entry once the image is unreachable.
		Image image = super.getImage(filename);
		registerImage (image, filename);
		return image;
	}

	public Image getImage(URL url)
	{
		TraceMgr.trace(this, "getImage, URL = " + url, 8);

		// URL images go into a separate map and are stored as url.toString(), so getImageUrl
		// returns a string rather than a URL.
		Image image = super.getImage(url);
		registerImage (image, url);
		return image;
	}

	public Image createImage(String filename)
	{
		TraceMgr.trace(this, "createImage, file = " + filename, 8);

		Image image = super.createImage(filename);
		registerImage (image, filename);
		return image;
	}

	public Image createImage(URL url)
	{
		TraceMgr.trace(this, "createImage, URL = " + url, 8);

		Image image = super.createImage(url);
		registerImage (image, url);
		return image;
	}

	/**
	 * Producer images are wrapped in WebCreamImage instead of being delegated, and are registered
	 * in neither map, so both name lookups return null for them.
	 */
	public Image createImage(ImageProducer producer)
	{
		TraceMgr.trace(this, "createImage, prod", 8);
		return new WebCreamImage(producer);
	}

	/**
	 * Any image that is not a WebCreamImage, including the ones loaded through the superclass
	 * above, is reported as fully loaded. For a WebCreamImage, the image rep is checked only when
	 * width and height are both nonzero; otherwise ALLBITS is assumed. The result is ORed with the
	 * image's own check flags, so width 0 gives ALLBITS | wimage.check(observer).
	 */
	public final int checkImage (Image image, int width, int height, ImageObserver observer)
	{
		TraceMgr.trace(this, "checkImage, image = " + image, 8);

		if (!(image instanceof WebCreamImage))
			return ImageObserver.ALLBITS;

		WebCreamImage wimage = (WebCreamImage) image;

		int result = (width != 0 && height != 0)
			? wimage.getImageRep().check(observer)
			: ImageObserver.ALLBITS;
		return result | wimage.check(observer);
	}

	/**
	 * Zero width or height, or an image that is not a WebCreamImage, counts as ready at once. A
	 * WebCreamImage with an error tells the observer, if there is one, ERROR | ABORT with -1
	 * coordinates and returns false. Otherwise preparation is left to the image rep.
	 */
	public final boolean prepareImage (Image image, int width, int height, ImageObserver observer)
	{
		TraceMgr.trace (this, "prepareImage, image = " + image, 8);

	if (!(width != 0 && height != 0))
		return true;

	if (!(image instanceof WebCreamImage))
		return true;

	WebCreamImage wimage = (WebCreamImage)image;

	if (wimage.hasError())
	{
		if (observer != null)
			observer.imageUpdate (image, ImageObserver.ERROR | ImageObserver.ABORT, -1, -1, -1, -1);

		return false;
	}

	return wimage.getImageRep().prepare(observer);
	}

	/**
	* Fixed screen resolution in dots per inch.
	*/
	public int getScreenResolution()
	{
	return 96;
	}

	/**
	* Get the width of the screen, in pixels. This will be the
	* width that the implementation tries to direct components toward.
	*/
	protected int getScreenWidth()
	{
		// Stays at 800 when the agent has no init data, and also when anything thrown during the
		// lookup is caught, which includes a null agent failing on getInitData.
		int screenWidth = 800;

		try
		{
			ClientAgent clientAgent = ClientAgent.getCurrentInstance();
			if (clientAgent.getInitData() != null)
				screenWidth = clientAgent.getInitData().clientWidth;
		}
		catch (Throwable x)
		{
			// no client data, the default width is used
		}

		TraceMgr.trace(this, "getScreenWidth returning " + screenWidth, 8);
		return screenWidth;
	}

	/**
	* Get the height of the screen, in pixels. This will be the
	* height that the implementation tries to direct components toward..
	*/
	protected int getScreenHeight()
	{
		// Same fallback as getScreenWidth, with 600 as the default height.
		int screenHeight = 600;

		try
		{
			ClientAgent clientAgent = ClientAgent.getCurrentInstance();
			if (clientAgent.getInitData() != null)
				screenHeight = clientAgent.getInitData().clientHeight;
		}
		catch (Throwable x)
		{
			// no client data, the default height is used
		}

		TraceMgr.trace(this, "getScreenHieght returning " + screenHeight, 8);
		return screenHeight;
	}

	/**
	* The screen is the client's browser window.
	*/
	public Dimension getScreenSize()
	{
		// Both values are read again on each call, so the size follows whichever agent is current
		// at that moment.
		return new Dimension(getScreenWidth(), getScreenHeight());
	}

	public KeyboardFocusManagerPeer getKeyboardFocusManagerPeer()
	{
		// The same focus peer is returned for the life of this toolkit instance; it only stores
		// what AWT hands it.
		return focusManagerPeer;
	}

	/**
	* Checks whether or not a specific frame state is supported.
	*/
	public boolean isFrameStateSupported(int state) throws HeadlessException
	{
		// NORMAL and the three maximized states are accepted; ICONIFIED and any other value give
		// false.
		switch (state)
		{
			case Frame.NORMAL:
			case Frame.MAXIMIZED_VERT:
			case Frame.MAXIMIZED_HORIZ:
			case Frame.MAXIMIZED_BOTH:
				return true;
		}

		return false;
	}

	public ColorModel getColorModel()
	{
		TraceMgr.trace(this, "getColorModel", 8);
		// Uses the configuration captured in the constructor.
		return config.getColorModel();
	}

	/**
	* Synchronizes display list view with drawing operations
	*/
	public void sync()
	{
	}

	/**
	* Printing is not supported, always returns null.
	*/
	public PrintJob getPrintJob(Frame frame, String jobtitle, Properties props)
	{
		TraceMgr.trace(this, "getPrintJob", 3);
		return null;
	}

	/**
	* The bell is only traced.
	*/
	public void beep()
	{
		TraceMgr.trace(this, "BEEP", 3);
	}

	/**
	* The system clipboard is not supported, always returns null.
	*/
	public Clipboard getSystemClipboard()
	{
		TraceMgr.trace(this, "getSystemClipboard", 3);
		return null;
	}

	/**
	* Drag and drop is not supported, always returns null.
	*/
	public DragSourceContextPeer createDragSourceContextPeer (DragGestureEvent dge) throws InvalidDnDOperationException
	{
		TraceMgr.trace(this, "createDragSourceContextPeer", 6);
		return null;
	}


	//
	// Table that would store the images to filenames
	//

	public static void registerImage (Image image, String filename)
	{
		// Registering the same image again replaces its earlier file name.
		imagesFileNameMap.put (image, filename);
	}

	public static void registerImage (Image image, URL url)
	{
		// The url must be non-null because its string form is what is stored.
		imagesUrlMap.put (image, url.toString());
	}

	public static void registerIcon (Icon icon, String filename)
	{
		iconsFileNameMap.put (icon, filename);
	}

	public static String getImageUrl (Image image)
	{
		return (String)imagesUrlMap.get (image);
	}

	public static String getImageFileName (Image image)
	{
		return (String)imagesFileNameMap.get(image);
	}

	/**
	 * The standard icons are registered on the first call. On a miss they are registered again
	 * from the current UIManager before a second lookup, because the warning's case is a look and
	 * feel reset that may have replaced the icon objects. An icon that is still unknown returns
	 * null.
	 */
	public static String getIconFileName (Icon icon)
	{
		if (registeredStandardImages == false)
		{
			registerStandardImages ();
			registeredStandardImages = true;
		}

		String fileName = (String)iconsFileNameMap.get(icon);

		if (fileName == null)
		{
			TraceMgr.trace ("*** WARNING - retrying to find image for an icon, possibly L&F has been reset", 1);
			registerStandardImages ();
			fileName = (String)iconsFileNameMap.get(icon);
		}

		return fileName;
	}

	public static void registerStandardImages ()
	{
		// Each key is the exact icon object UIManager returns at call time, so lookups match only
		// those instances. The values are relative .gif paths.
		registerIcon (UIManager.getIcon("OptionPane.errorIcon"), "java/Error.gif");
		registerIcon (UIManager.getIcon("OptionPane.informationIcon"), "java/Inform.gif");
		registerIcon (UIManager.getIcon("OptionPane.warningIcon"), "java/Warn.gif");
		registerIcon (UIManager.getIcon("OptionPane.questionIcon"), "java/Question.gif");
		registerIcon (UIManager.getIcon("FileView.directoryIcon"), "java/Directory.gif");
		registerIcon (UIManager.getIcon("FileView.fileIcon"), "java/File.gif");
		registerIcon (UIManager.getIcon("FileView.computerIcon"), "java/Computer.gif");
		registerIcon (UIManager.getIcon("FileView.hardDriveIcon"), "java/HardDrive.gif");
		registerIcon (UIManager.getIcon("FileView.floppyDriveIcon"), "java/FloppyDrive.gif");
		registerIcon (UIManager.getIcon("FileChooser.newFolderIcon"), "java/NewFolder.gif");
		registerIcon (UIManager.getIcon("FileChooser.upFolderIcon"), "java/UpFolder.gif");
		registerIcon (UIManager.getIcon("FileChooser.homeFolderIcon"), "java/HomeFolder.gif");
		registerIcon (UIManager.getIcon("FileChooser.detailsViewIcon"), "java/DetailsView.gif");
		registerIcon (UIManager.getIcon("FileChooser.listViewIcon"), "java/ListView.gif");
	}

	//
	// Implement Toolkit Peers Creation Methods
	//

	public WindowPeer createWindow(Window target)
	{
		TraceMgr.trace(this, "createWindow");

		return new WebCreamWindowPeer(target);
	}

	public DialogPeer createDialog(Dialog target)
	{
	TraceMgr.trace(this, "createDialog");

		//
		// A dialog hosting a JFileChooser as its first component is checked
		// for being a save dialog, which is then answered automatically
		// with a temporary file offered for download
		//
		if (target instanceof JDialog)
		{
			JDialog dialog = (JDialog) target;

			// Only the first content pane component is inspected, and the dialog peer is created
			// whether or not a chooser is found.
			if (dialog.getContentPane().getComponentCount() > 0 &&
				dialog.getContentPane().getComponent(0) instanceof JFileChooser)
			{
				JFileChooser fileChooser = (JFileChooser) dialog.getContentPane()
					.getComponent(0);

				processSaveDialog (fileChooser);

			}
		}

		return new WebCreamDialogPeer (target);
	}

	/**
	 * Choosers that are not in SAVE_DIALOG mode are left alone. The automatic approval is deferred
	 * with invokeLater, so it runs on the event thread after createDialog has returned its peer.
	 */
	private void processSaveDialog (final JFileChooser fileChooser)
	{
		if (fileChooser.getDialogType() == JFileChooser.SAVE_DIALOG)
		{
			TraceMgr.trace (this, "posting event to close save dialog");
			SwingUtilities.invokeLater
			(
				new Runnable ()
				{
					public void run ()
					{
						ClientAgent clientAgent = ClientAgent.getCurrentInstance();
						// Only the name of the selection is kept. With temp path T, a selection of
						// dir/report.csv becomes T + report.csv, and no selection gives T +
						// download.txt. getTempDirPath must therefore end with a separator,
						// because the name is appended directly.
						String filename = "download.txt";

						if (fileChooser.getSelectedFile() != null)
						{
							filename = fileChooser.getSelectedFile().getName();
						}
						else
						{
							TraceMgr.trace (this, "*** WARNING: the default value for selected file in JFileChooser is null. " +
								"Using the default value", 4);
						}

						filename = clientAgent.getInitData().getTempDirPath() + filename;
						fileChooser.setSelectedFile (new File(filename));
						TraceMgr.trace (this, "Closing the file chooser dialog with selected file = " + filename);

						// the file is offered for download and registered as a temporary file
						clientAgent.getResponseData().setDownloadFileName(filename);
						clientAgent.getTempFiles().add(filename);
						// Approval comes last, so the download name and the temp file entry are
						// already recorded when the chooser closes as if the user had confirmed
						// it.
						fileChooser.approveSelection();
					}
				}
			);
		}
	}

	public FramePeer createFrame(Frame target)
	{
		TraceMgr.trace(this, "createFrame");
		return new WebCreamFramePeer(target);
	}

	public CanvasPeer createCanvas(Canvas target)
	{
		return new WebCreamGenericPeer(target);
	}

	public ButtonPeer createButton(Button target)
	{
		return new WebCreamButtonPeer(target);
	}

	public CheckboxPeer createCheckbox(Checkbox target)
	{
		return new WebCreamCheckboxPeer(target);
	}

	/**
	 * Check box menu items, menus, menu bars, menu items and popup menus all share
	 * WebCreamMenuPeer.
	 */
	public CheckboxMenuItemPeer createCheckboxMenuItem(CheckboxMenuItem target)
	{
		return new WebCreamMenuPeer(target);
	}

	public ChoicePeer createChoice(Choice target)
	{
		return new WebCreamChoicePeer(target);
	}

	public FileDialogPeer createFileDialog(FileDialog target)
	{
		// Always throws, so a plain AWT FileDialog fails when its peer is created; Swing
		// JFileChooser dialogs go through createDialog instead.
		throw new Error("awt.FileDialog is not supported");
	}

	public LabelPeer createLabel(Label target)
	{
		return new WebCreamLabelPeer(target);
	}

	public ListPeer createList(List target)
	{
		return new WebCreamListPeer(target);
	}

	public MenuPeer createMenu(Menu target)
	{
		return new WebCreamMenuPeer(target);
	}

	public MenuBarPeer createMenuBar(MenuBar target)
	{
		return new WebCreamMenuPeer(target);
	}

	public MenuItemPeer createMenuItem(MenuItem target)
	{
		return new WebCreamMenuPeer(target);
	}

	public PanelPeer createPanel(Panel target)
	{
		return new WebCreamPanelPeer(target);
	}

	public PopupMenuPeer createPopupMenu (PopupMenu target)
	{
		return new WebCreamMenuPeer(target);
	}

	public ScrollPanePeer createScrollPane (ScrollPane target)
	{
		return new WebCreamScrollPanePeer (target);
	}

	public ScrollbarPeer createScrollbar(Scrollbar target)
	{
		return new WebCreamScrollBarPeer(target);
	}

	public TextAreaPeer createTextArea(TextArea target)
	{
		return new WebCreamTextAreaPeer(target);
	}

	public TextFieldPeer createTextField(TextField target)
	{
		return new WebCreamTextFieldPeer(target);
	}

	public FontPeer getFontPeer (String name, int style)
	{
		// The trace message is built only when the cutoff exceeds 7, where a level 8 message can
		// pass. Every name and style gets the same shared empty FontPeer.
		if (TraceMgr.getCutoffLevel() > 7)	// for performance issues
		 	TraceMgr.trace(this, "getFontPeer, name = " + name, 8);

		return fontPeer;
	}

	public static void setDelegateToolkitClassName(String className)
	{
	// this is a no op
	}

	/**
	 * Each agent supplies its own event queue, so events posted from an agent's thread reach that
	 * agent. The substring match sends both Finalizer and finalizer threads to the default queue.
	 * Any Throwable from the lookup, such as a null agent, also falls back to the default queue.
	 */
	protected EventQueue getSystemEventQueueImpl()
	{
		TraceMgr.trace (this, "getSystemEventQueueImpl", 11);

		try
		{
			// the finalizer thread uses the default event queue
			if (Thread.currentThread().getName().indexOf("inalizer") != -1)
			{
				return super.getSystemEventQueueImpl();
			}

			return ClientAgent.getCurrentInstance().getEventQueue();
		}
		catch (Throwable x)
		{
			// no current agent, fall back to the default event queue
			return super.getSystemEventQueueImpl();
		}
	}

	/**
	 * The base toolkit treats every window as decorated; WebCreamToolkit142 overrides this.
	 */
	public boolean isUndecorated (Container window)
	{
		return false;
	}

	/**
	 * Casts the default toolkit, so this needs a WebCream toolkit installed; the answer comes from
	 * whichever subclass is active.
	 */
	public static boolean isWindowUndecorated (Container window)
	{
		WebCreamToolkit toolkit = (WebCreamToolkit)Toolkit.getDefaultToolkit();
		return toolkit.isUndecorated(window);
	}

	/**
	 * No popup menus at this level; WebCreamToolkit15 reads them from JComponent.
	 */
	public JPopupMenu getPopupMenu (Component component)
	{
		return null;
	}

	/**
	 * Ignored, so getPopupMenu never reflects a popup set here.
	 */
	public void setPopupMenu (Component component, JPopupMenu popup)
	{
	}

	public static JPopupMenu getComponentPopupMenu(Component component)
	{
		WebCreamToolkit toolkit = (WebCreamToolkit)Toolkit.getDefaultToolkit();
		return toolkit.getPopupMenu(component);
	}

	public RobotPeer createRobot(Robot target, GraphicsDevice screen) throws AWTException{
		// robots are not supported
		return null;
	}

	/**
	* Input method highlights are not mapped, always returns null.
	*/
	public Map mapInputMethodHighlight (InputMethodHighlight highlight) throws HeadlessException{
		TraceMgr.trace(this, "mapInputMethodHighlight", 8);
		return null;
	}

	/**
	* No native input method adapter is available, always returns null.
	*/
	public InputMethodDescriptor getInputMethodAdapterDescriptor () throws AWTException{
		TraceMgr.trace(this, "InputMethodDescriptor", 8);
		return null;
	}

	/**
	 * One empty peer shared by every font request.
	 */
	private FontPeer fontPeer = new FontPeer() {};

	// keeps the focused window and focus owner that AWT reports
	private KeyboardFocusManagerPeer focusManagerPeer = new KeyboardFocusManagerPeerImpl()
	{
		private Window focusedWindow;
		private Component focusOwner;

		public void setCurrentFocusedWindow(Window win) { focusedWindow = win; }
		public Window getCurrentFocusedWindow() { return focusedWindow; }
		public void setCurrentFocusOwner(Component comp) { focusOwner = comp; }
		public Component getCurrentFocusOwner() { return focusOwner; }
	};

	// note: these are global for all the webcream agents
	private static Map imagesFileNameMap = Collections.synchronizedMap(new WeakHashMap());
	/**
	 * The weak keys let entries go once an image is unreachable, and synchronizedMap guards
	 * concurrent registrations made by several agents.
	 */
	private static Map imagesUrlMap = Collections.synchronizedMap(new WeakHashMap());

	// maps the standard look and feel icons to their image file names
	private static Map iconsFileNameMap = Collections.synchronizedMap(new WeakHashMap());
	/**
	 * Set after the first lazy registration in getIconFileName; a retry after a miss registers
	 * again without touching it.
	 */
	private static boolean registeredStandardImages;

	private GraphicsConfiguration config;
}
