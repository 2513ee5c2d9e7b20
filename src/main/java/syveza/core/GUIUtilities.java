package syveza.core;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * Helpers for walking and placing AWT components.
 */
public class GUIUtilities
{
    private GUIUtilities()
    {
    }

    /**
     * Searches all descendants of the container, depth first, for a component of the given class.
     *
     * @return the first one found, or null when there is none
     */
    public static Component findChildOfClass(Container cont, Class cls)
    {
        for (int i = 0; i < cont.getComponentCount(); i++) {
            Component child = cont.getComponent(i);
            if (cls.isInstance(child))
                return child;
            if (child instanceof Container) {
                Component found = findChildOfClass((Container)child, cls);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * Places the window in the middle of the screen.
     */
    public static void centerWindow(Window window)
    {
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = window.getSize();
        window.setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
    }
}
