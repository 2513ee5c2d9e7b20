/*
 * Returns the Swing popup set on a JComponent through getComponentPopupMenu, so
 * WebCreamToolkit.getComponentPopupMenu can find it; plain AWT components give null.
 */
package syveza.webcream.gui;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class WebCreamToolkit15 extends WebCreamToolkit142 {
  public static String getClassName()
  {
    Dummy d = new Dummy();
    String className = d.getClass().getName();
    return className.substring (0, className.indexOf('$'));
  }

  static class Dummy {};

  public JPopupMenu getPopupMenu (Component c)
  {
    if (c instanceof JComponent)
    {
      return ((JComponent)c).getComponentPopupMenu();
    }
    return null;
  }
}
