package syveza.webcream.gui;

import syveza.core.TraceMgr;

import java.awt.image.BufferedImage;
import java.awt.image.ImageProducer;

import sun.awt.image.ToolkitImage;

public class WebCreamImage extends ToolkitImage {

	public WebCreamImage(ImageProducer ip) {
		super(ip);		
	}

	/** Registers the buffered image with WebCreamToolkit under the URL or file name
	 * of the image it was created from.
	 */
	public BufferedImage getBufferedImage() {
		BufferedImage bi = super.getBufferedImage();
		// The source URL is preferred over the file name as the registration key. If neither is
		// known, the image is returned unregistered and a warning is traced.
		String fileName = WebCreamToolkit.getImageUrl(this);
		if (fileName==null) {
			fileName =  WebCreamToolkit.getImageFileName(this);
		}
		
		if (fileName != null) {
			WebCreamToolkit.registerImage(bi, fileName);
		} else {
			TraceMgr.trace(this, "*** WARNING: failed to determine the source of the original image before scaling "+this, 3);
		}
		
		return bi;
	}
	
}
