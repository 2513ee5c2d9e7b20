package syveza.webcream.gui;

import syveza.core.TraceMgr;

import java.awt.GraphicsDevice;
import java.awt.print.PrinterJob;

import sun.awt.image.BufImgVolatileSurfaceManager;
import sun.awt.image.SunVolatileImage;
import sun.awt.image.VolatileSurfaceManager;
import sun.java2d.SunGraphicsEnvironment;
import sun.java2d.SurfaceManagerFactory;

public class WebCreamGraphicsEnvironment extends SunGraphicsEnvironment {
    public WebCreamGraphicsEnvironment() {
	TraceMgr.trace(this, "constructor");
	// volatile images (Swing's back buffers) are kept in plain buffered images
	SurfaceManagerFactory.setInstance(new SurfaceManagerFactory() {
	    public VolatileSurfaceManager createVolatileManager(SunVolatileImage image, Object context) {
		return new BufImgVolatileSurfaceManager(image, context);
	    }
	});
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

    public boolean isDisplayLocal() {
        return true;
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
