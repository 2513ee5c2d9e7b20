package syveza.webcream.gui;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.ImageCapabilities;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.VolatileImage;

import sun.awt.image.SurfaceManager;

/**
 * A VolatileImage that delegates to a BufferedImage created by the WebCreamGraphicsConfig.
 * Its contents are never lost and it is not accelerated.
 */

public class WebCreamVolatileImage
	extends
		VolatileImage
    {


	protected WebCreamGraphicsConfig graphicsConfig;
	protected BufferedImage image;
	protected ImageCapabilities imageCapabilities; // null by default

	/**
	 * Constructor is the same as the standard VolatileImage except for the first parameter which is a WebCreamGraphicsConfig used to create a compatible backing image
	 */
	public WebCreamVolatileImage(WebCreamGraphicsConfig graphicsConfig, int w, int h)
		{
		this.graphicsConfig = graphicsConfig;
		this.image = graphicsConfig.createCompatibleImage(w, h); 
		}
    
    public WebCreamVolatileImage(WebCreamGraphicsConfig graphicsConfig, int w, int h, int transparency)
		{
		this.graphicsConfig = graphicsConfig;
		this.image = graphicsConfig.createCompatibleImage(w, h, transparency);
		}

	public Object getProperty(String name, ImageObserver observer)
		{
		return image.getProperty(name, observer);
		}
	public int getWidth()
		{
		return image.getWidth();
		}

	public int getHeight()
		{
		return image.getHeight();
		}

	public int getHeight(ImageObserver observer)
		{
		return image.getHeight(observer);
		}

	public int getWidth(ImageObserver observer)
		{
		return image.getWidth(observer);
		}

	 public Graphics2D createGraphics()
	 	{
		 return image.createGraphics();
	 	}
    
    public boolean contentsLost()
    	{
	 	// Because this always returns false, callers never repaint to recover lost contents.
	 	return false; // our backing image is always available in this implementation
    	}
    
    public int validate(GraphicsConfiguration gc)
    	{
		// Always IMAGE_OK, even for a different GraphicsConfiguration, so callers never recreate
		// the image.
		return VolatileImage.IMAGE_OK; // we don't support validation
    	}
    
    /**
     * Returns the backing image itself, so drawing on the snapshot also changes this image.
     */
    public BufferedImage getSnapshot()
    	{
	    return image;
    	}
    
    public ImageCapabilities getCapabilities()
    	{
		// Created lazily and reused. The capabilities always report the image as not accelerated.
		if (imageCapabilities == null) imageCapabilities = new ImageCapabilities(false); // not accelerated
		return imageCapabilities ;
    	}
    
    public SurfaceManager getSurfaceManager()
    	{
	    return SurfaceManager.getManager(image);
    	}
    
    
    }
