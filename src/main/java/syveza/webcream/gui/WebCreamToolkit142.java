/*
 * Gives real decoration detection: a Frame or Dialog reports its own isUndecorated flag, and any
 * other container counts as decorated. WebCreamToolkit.isWindowUndecorated reaches this through
 * the default toolkit.
 */
package syveza.webcream.gui;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;

public class WebCreamToolkit142 extends WebCreamToolkit130 {
  public static String getClassName()
  {
    Dummy d = new Dummy();
    String className = d.getClass().getName();
    return className.substring (0, className.indexOf('$'));
  }

  static class Dummy {};

  public boolean isUndecorated (Container w)
  {
    if (w instanceof Frame)
    {
        Frame f = (Frame)w;
        return f.isUndecorated ();
    }
    if (w instanceof Dialog)
    {
        Dialog d = (Dialog)w;
        return d.isUndecorated ();
    }

    return false;
  }
}
