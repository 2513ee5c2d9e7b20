/*
 * The concrete WebCream toolkit. It answers the remaining toolkit hooks with inert values: no
 * grabs, no native queue syncing, null encodings, and no robot, desktop, taskbar, tray or
 * lightweight frame peers. It supplies its own WebCreamCursorManager, returned through
 * getGlobalCursorManager. getClassName yields this class's fully qualified name through the nested
 * Dummy class, and each subclass repeats that pattern with its own Dummy.
 */
package syveza.webcream.gui;

import syveza.core.TraceMgr;

import java.awt.AWTException;
import java.awt.Desktop;
import java.awt.GraphicsDevice;
import java.awt.HeadlessException;
import java.awt.Robot;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.Window;
import java.awt.im.InputMethodHighlight;
import java.awt.im.spi.InputMethodDescriptor;
import java.awt.peer.DesktopPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.RobotPeer;
import java.awt.peer.SystemTrayPeer;
import java.awt.peer.TrayIconPeer;
import java.util.Map;

import sun.awt.GlobalCursorManager;
import sun.awt.LightweightFrame;

public class WebCreamToolkit130 extends WebCreamToolkit
{
  /**
   * Strips the nested class suffix, for example "syveza.webcream.gui.WebCreamToolkit130$Dummy"
   * gives "syveza.webcream.gui.WebCreamToolkit130".
   */
  public static String getClassName()
  {
    Dummy d = new Dummy();
    String className = d.getClass().getName();
    // Static methods are not overridden, so each subclass redeclares getClassName with its own
    // nested Dummy, and the text before the $ is that subclass's own name.
    return className.substring (0, className.indexOf('$'));
  }

  static class Dummy {}

  /**
   * One cursor manager per toolkit instance, handed out by getGlobalCursorManager.
   */
  protected GlobalCursorManager cursorManager = new WebCreamCursorManager();

  public GlobalCursorManager getGlobalCursorManager ()
  {
    TraceMgr.trace (this, "getGlobalCursorManager");

    return cursorManager;
  }

  // never grabs
  public void grab (Window w) {}
  public void ungrab (Window w) {}

  /**
   * Both encoding queries return null and are only traced.
   */
  public String getDefaultUnicodeEncoding () 
  {
    TraceMgr.trace (this, "getDefaultUnicodeEncoding");

    return null;
  }

  public String getDefaultCharacterEncoding () 
  {
    TraceMgr.trace (this, "getDefaultCharacterEncoding");

    return null;
  }

  public InputMethodDescriptor getInputMethodAdapterDescriptor() 
    throws AWTException
  {
    return null;
  }

  /**
   * Returns false, meaning no native events were processed, without waiting for the timeout.
   */
  protected boolean syncNativeQueue (long timeout) {return false;}

  public RobotPeer createRobot(Robot r, GraphicsDevice d) throws AWTException
  {
    return null;
  }

  public Map mapInputMethodHighlight(InputMethodHighlight highlight)
  {
    return null;
  }

  /**
   * Desktop, taskbar and tray are all reported unsupported, and their factory methods below return
   * null peers.
   */
  public boolean isDesktopSupported ()
  {
    return false;
  }

  public DesktopPeer createDesktopPeer(Desktop target) 
    throws HeadlessException
  {
    return null;
  }

  public boolean isTaskbarSupported ()
  {
    return false;
  }

  public FramePeer createLightweightFrame (LightweightFrame target)
  {
    return null;
  }

  public boolean isTraySupported ()
  {
    return false;
  }

  public SystemTrayPeer createSystemTray (SystemTray target)
  {
    return null;
  }

  public TrayIconPeer createTrayIcon (TrayIcon target) 
    throws HeadlessException, AWTException
  {
    return null;
  }
}
