package syveza.webcream.gui;

import syveza.core.TraceMgr;

import java.awt.GraphicsDevice;
import java.awt.print.PrinterJob;

import sun.awt.FontConfiguration;
import sun.java2d.SunGraphicsEnvironment;

public class WebCreamGraphicsEnvironment extends SunGraphicsEnvironment {
    public WebCreamGraphicsEnvironment() {
	TraceMgr.trace(this, "constructor");
    }

    /**
     * Exactly one screen, so makeScreenDevice is asked only for index 0.
     */
    protected int getNumScreens() {
    	TraceMgr.trace(this, "getNumScreens");
	return 1;
    }
    
    protected GraphicsDevice makeScreenDevice(int index) {
    	TraceMgr.trace(this, "makeScreenDevice, i = "+index);		
	return new WebCreamGraphicsDevice();
    }
    
    public PrinterJob getPrinterJob() {
    	TraceMgr.trace(this, "getPrinterJob");

		// Printing is not offered, and callers get null.
		return null;
	}  

    protected FontConfiguration createFontConfiguration() {
        return new WebCreamFontConfiguration(this);
    }

    public FontConfiguration createFontConfiguration(boolean preferLocaleFonts,
                                               boolean preferPropFonts) {
        return new WebCreamFontConfiguration(this, preferLocaleFonts, preferPropFonts);
    }

	/** this is a convenience helper class - it does nothing, and is used to determine class name 
	 * of the encapsulating GraphicsEnvironment through its getClass().getName()
	 */
	public static class NameHelper {
	}
	
	public static String getClassName() {
		// The nested class name looks like
		// "syveza.webcream.gui.WebCreamGraphicsEnvironment$NameHelper". The part before '$' is
		// this class's name, found at run time.
		String h = new NameHelper().getClass().getName();		
		return h.substring(0, h.indexOf('$'));
	}

}
