/*
 * Stand-in for JDK 17's sun.awt.PlatformGraphicsInfo (Linux), patched into java.desktop.
 * JDK 17 hard-wires the X11 toolkit and graphics environment here and no longer reads the
 * awt.toolkit and java.awt.graphicsenv properties that the engine sets before the first AWT call.
 * This version creates the classes those properties name, through the system class loader, and
 * falls back to X11 when they are not set.
 */
package sun.awt;

import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;

public class PlatformGraphicsInfo {

    public static GraphicsEnvironment createGE() {
        String name = System.getProperty("java.awt.graphicsenv");
        return name != null ? (GraphicsEnvironment) create(name) : new X11GraphicsEnvironment();
    }

    public static Toolkit createToolkit() {
        String name = System.getProperty("awt.toolkit");
        return name != null ? (Toolkit) create(name) : new sun.awt.X11.XToolkit();
    }

    /**
     * A named graphics environment needs no display; otherwise X11 needs DISPLAY.
     */
    public static boolean getDefaultHeadlessProperty() {
        if (System.getProperty("java.awt.graphicsenv") != null)
            return false;
        String display = System.getenv("DISPLAY");
        return display == null || display.trim().isEmpty();
    }

    public static String getDefaultHeadlessMessage() {
        return "\nNo X11 DISPLAY variable was set,\n"
            + "or no headful library support was found,\n"
            + "but this program performed an operation which requires it,";
    }

    private static Object create(String className) {
        try {
            return Class.forName(className, true, ClassLoader.getSystemClassLoader())
                .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException x) {
            throw new java.awt.AWTError("Cannot create " + className + ": " + x);
        }
    }
}
