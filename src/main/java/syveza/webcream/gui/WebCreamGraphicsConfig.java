/*
 * Describes an in-memory display for the WebCream device: fixed 800 by 600 bounds at 72 dots per
 * inch. It exposes one 32-bit ARGB DirectColorModel, created on first use and cached. Compatible
 * images are BufferedImages built from a color model picked by transparency. Volatile images are
 * WebCreamVolatileImage objects tied to this configuration. The device passed in is returned by
 * getDevice.
 */
package syveza.webcream.gui;

import syveza.core.TraceMgr;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.Rectangle;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;
import java.awt.image.VolatileImage;
import java.awt.image.WritableRaster;

public class WebCreamGraphicsConfig extends GraphicsConfiguration{
    GraphicsDevice screen;
    int visual;
    /**
     * Created lazily by getColorModel and reused, so every opaque or translucent image shares this
     * model.
     */
    ColorModel RGBdefault;

    
    public WebCreamGraphicsConfig(GraphicsDevice sc, int vi) {
	TraceMgr.trace(this, "constructor, device = "+sc);
	screen = sc;
	visual = vi;
    }

    public BufferedImage createCompatibleImage(int width, int height) {
    	TraceMgr.trace(this, "createCompImage", 10 );
	ColorModel cm = getColorModel();
	WritableRaster wr = cm.createCompatibleWritableRaster(width, height);
	// The raster is laid out by the shared model, so the image is always 32-bit ARGB, even with no
	// transparency requested.
	return new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);
    }
    
    public BufferedImage createCompatibleImage(int width, int height,
					       int transparency) 
    {
    	TraceMgr.trace(this, "createCompImageTransparency", 10);
	// OPAQUE reuses the default path, BITMASK gets a 25-bit model and TRANSLUCENT gets the default
	// model; any other value throws instead of returning null.
	switch ( transparency ) {
	case Transparency.OPAQUE:
	    return createCompatibleImage(width, height);
	case Transparency.BITMASK:
	case Transparency.TRANSLUCENT:
	    {
		ColorModel cm = getColorModel(transparency);
		WritableRaster wr = cm.createCompatibleWritableRaster(width, 
								      height);
		return new BufferedImage(cm, wr, cm.isAlphaPremultiplied(), null);
	    }
	default:
	    throw new IllegalArgumentException("Unknown transparency type " + transparency);
	}
    }
    
    public ColorModel getColorModel() {
    	TraceMgr.trace(this, "getColorModel", 10);
	/* This is default 32DDirectColorModel for all depths */
	if(RGBdefault == null) {
	    // Red, green and blue take one byte each in the low 24 bits and alpha the top byte, so the
	    // opaque model carries an alpha channel too.
	    RGBdefault = new DirectColorModel(/* depth */ 32 ,
					      /* red */   0x00FF0000 ,
					      /* green */ 0x0000FF00 ,
					      /* blue */  0x000000FF ,
					      /* alpha */ 0xFF000000 );
	}
	return RGBdefault;
    }

    public ColorModel getColorModel(int transparency) {
    	TraceMgr.trace(this, "getColorModel, i="+transparency);		
	// Here an unknown transparency yields null instead of an exception, so direct callers must
	// check the result.
	if(transparency == Transparency.OPAQUE) {
	    return getColorModel();
	}  else if(transparency == Transparency.BITMASK) {
	    /* Same as in the getColorModel() but with alpha included */
	    return new DirectColorModel(25 ,
					0x00FF0000 ,
					0x0000FF00 ,
					0x000000FF ,
					0x01000000 );
	} else if (transparency == Transparency.TRANSLUCENT) {
	    // Translucent images share the default model, whose full alpha byte already covers partial
	    // transparency.
	    return getColorModel();
	} else {
	    return null;
	}
    }
    
    public AffineTransform getDefaultTransform() {
    	TraceMgr.trace(this, "getDefaultTransform");
	// Identity transform: device space equals user space, with no scaling or offset.
	return new AffineTransform();
    }

    public GraphicsDevice getDevice() {
    	TraceMgr.trace(this, "getDevice", 10);
	return screen;
    }

    public AffineTransform getNormalizingTransform() {
    	TraceMgr.trace(this, "getNormalizaingTransform");
	double xScale = getXResolution();
	double yScale = getYResolution();

	// Both resolutions are 72, so each scale is 72 / 72 = 1 and the normalizing transform is the
	// identity.
	xScale /= 72.;
	yScale /= 72.;
	return new AffineTransform(xScale,0,0,yScale,0,0);
    }
    
    private double getXResolution() {
	return 72;
    }

    private double getYResolution() {
	return 72;
    }

    public Rectangle getBounds() {
	// The bounds are a fixed 800 by 600 rectangle at the origin, whatever is actually rendered.
	return new Rectangle(800, 600);
    }

    
    public VolatileImage createCompatibleVolatileImage(int width, int height) {
    	TraceMgr.trace(this, "createCompatibleVolatileImage", 8);
       // Swing back buffers come from here, so they are WebCreamVolatileImage objects tied to this
       // configuration.
       return new WebCreamVolatileImage(this, width, height);
    }

    public VolatileImage createCompatibleVolatileImage(int width, int height, int transparency) {
    	TraceMgr.trace(this, "createCompatibleVolatileImageTransparency", 8);
       return new WebCreamVolatileImage(this, width, height, transparency);
    }
}
