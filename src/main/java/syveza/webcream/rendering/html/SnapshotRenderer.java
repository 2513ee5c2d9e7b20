/*
 * Turns an AWT component into a JPEG file in the client's temp directory and writes an HTML img
 * tag that points at it. renderComponent paints the component into an offscreen image through
 * generateImage, then hands it to generateImageFile, which names, writes and records the file. It
 * then writes the tag with the component's name, an optional click handler and its style. Written
 * file paths are kept in a list under the page property snapshotRenderer.fileNames. The renderer
 * observes the page, so the notification in update tries to delete each listed file and then
 * clears the list.
 */
package syveza.webcream.rendering.html;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import syveza.core.TraceMgr;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.gui.WebCreamUIManager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.JPanel;

/**
* Used to render any AWT Component as a snaphot image to a JPEG file 
 * Subclasses can alter the way of writing the image to a file by overriding
 * writeJpegImage method
 */

public class SnapshotRenderer extends AbstractHTMLComponentRenderer 
                               implements Observer {

    /**
     * Renders a component as a temp .jpg image file
     * 
     */
    @Override
    public void renderComponent (HTMLPage page, Object component) throws Exception {

        // Anything other than an AWT Component is rejected with WebCreamException before any
        // output is written, so the page never gets a half-built tag.
        if (!(component instanceof Component )) {
            throw new WebCreamException("SnapshotRenderer can only be used for java.awt.Component and its subclasses");
        }
        
        Component comp = (Component)component;        
        // A zero width or height yields no image and no markup at all; BufferedImage rejects
        // non-positive sizes, so painting could not go ahead anyway.
        if (comp.getWidth() == 0 || comp.getHeight() == 0) return;
        
        BufferedImage image = generateImage(page, comp);
        
        // Only the file's bare name comes back; the tag below rebuilds the URL from the docs URL,
        // /temp/ and that name, not from the disk path.
        String imageName = generateImageFile(page, image);
        
        
        // output element's HTML and position
        page.append("<img src=\"");
        page.append(page.getDocsURL());
        page.append("/temp/");
        page.append(imageName);
        page.append("?a=");
        page.append((int)(Math.random() * 10000)); // to prevent caching

        page.append("\"");
        renderComponentName(page, comp);
        // The onClick handler is added only when the UI manager says the component should render
        // as enabled; it passes the component's page name and the browser event to
        // submitMouseClick.
        if (WebCreamUIManager.shouldRenderEnabled(page.getClientAgent(), comp)) { 
            page.append(" onClick=\"submitMouseClick('");
            page.append(page.getComponentName(comp));
            page.append("', event)\"");
        }

        // Style is appended before the closing bracket so that it lands inside the img tag as
        // attributes.
        page.getPageRenderer().appendComponentStyle(page, comp, false);

        page.appendln(">");

    }


    /**
     * The name is made first, then the full path, then the JPEG is written; if writing throws, the
     * path is never recorded for deletion.
     */
    public String generateImageFile(HTMLPage page, BufferedImage image) throws Exception {
        String imageName = generateImageName(page);
        String fileName = generateFileName(page, imageName);
        writeJpegImage(page, fileName, image);
        // remember the file so that it gets deleted later
        List fileNames  = (List)page.getProps().get("snapshotRenderer.fileNames");
        // The tracking list is created lazily for the first image of a page, and only then is this
        // renderer added as the page's observer, so it registers once per list however many
        // snapshots the page holds.
        if (fileNames == null) {
            fileNames = new ArrayList();
            page.getProps().put("snapshotRenderer.fileNames", fileNames);
            page.addObserver(this);
        }
        fileNames.add(fileName);
        return imageName;    
    }


    public BufferedImage generateImage(HTMLPage page, 
                                        Component comp) throws WebCreamException {
       // The offscreen image matches the component's current size one to one, so painting at the
       // origin covers the whole snapshot.
       BufferedImage offscreenImage   = new BufferedImage(comp.getWidth(), 
                                                          comp.getHeight(), 
                                                           13 /*BufferedImage.TYPE_BYTE_INDEXED*/);
        Graphics2D graphics2D = (Graphics2D)offscreenImage.getGraphics();
        graphics2D.setClip(0,0, comp.getWidth(), comp.getHeight());
        
        // The background color comes from the client's per-window properties keyed by page title;
        // when it is absent, no fill is done and the component's own paint decides the pixels.
        String backgroundColor = page.getClientAgent().getWindowProperty(page.getTitle(), "snapshotRenderer.backgroundColor");// check from app-properties

        if (backgroundColor != null) {
            if (backgroundColor.length() != 6){ // format is RRGGBB
                throw new WebCreamException("Configuration error, color format is RRGGBB in hexdecimal form");
            }

            // Each pair of hex digits is one channel, e.g. FF8000 gives r=255, g=128, b=0; a
            // non-hex digit makes parseInt throw NumberFormatException.
            int r = Integer.parseInt(backgroundColor.substring(0,2), 16);
            int g = Integer.parseInt(backgroundColor.substring(2,4), 16);
            int b = Integer.parseInt(backgroundColor.substring(4,6), 16);
            Color bgColor = new Color(r, g, b);
            graphics2D.setBackground(bgColor); 
            graphics2D.clearRect(0,0, comp.getWidth(), comp.getHeight());
        }

       // draw image
        comp.paint(graphics2D);
        return offscreenImage;
    
    }
    

    /**
     * Builds a snapshot of just an icon, sized to the icon's dimensions after the page renderer
     * inflates them, so its size does not depend on the component's size.
     */
    public BufferedImage generateIconImage(HTMLPage page, 
                                        Component comp, Icon icon) throws WebCreamException {
        int width = icon.getIconWidth();
        int height = icon.getIconHeight();
        
        width = page.getPageRenderer().getInflatedWidth(width);
        height = page.getPageRenderer().getInflatedHeight(height);

        BufferedImage offscreenImage   = new BufferedImage(width, 
                                                            height, 
                                                            13 /*BufferedImage.TYPE_BYTE_INDEXED*/);
                                            
        // This throwaway panel is the component argument that paintIcon receives, carrying the
        // source component's foreground and the chosen background.
        JPanel bufferComponent = new JPanel();
        bufferComponent.setBounds(0,0,width, height);
        bufferComponent.setForeground(comp.getForeground());
        
        Graphics2D graphics2D = (Graphics2D) offscreenImage.getGraphics();
        graphics2D.setClip(0, 0, width, height);
        
        String backgroundColor = page.getClientAgent().getWindowProperty(page.getTitle(), "snapshotRenderer.backgroundColor");// check from app-properties

        if (backgroundColor != null) {
            if (backgroundColor.length() != 6){ // format is RRGGBB
                throw new WebCreamException("Configuration error, color format is RRGGBB in hexdecimal form");
            }

            int r = Integer.parseInt(backgroundColor.substring(0,2), 16);
            int g = Integer.parseInt(backgroundColor.substring(2,4), 16);
            int b = Integer.parseInt(backgroundColor.substring(4,6), 16);
            Color bgColor = new Color(r, g, b);
            graphics2D.setBackground(bgColor); 
            graphics2D.clearRect(0,0, width, height);
            // Unlike generateImage, the configured color is also set on the panel so that the icon
            // sees the same background as the cleared image.
            bufferComponent.setBackground(bgColor);
        } else {
            // Without a configured color, the component's background is set on both the panel and
            // the graphics, but no clearRect runs in this branch.
            bufferComponent.setBackground(comp.getBackground());
            graphics2D.setBackground(comp.getBackground());
        }

       // draw image
        icon.paintIcon(bufferComponent, graphics2D, 0,0); // TODO draw at the location of icon
        return offscreenImage;
    
    }


    /**
     * Quality comes from the snapshotRenderer.quality window property and defaults to 1.0; the
     * stream is closed in finally even when encoding throws, and exceptions go on to the caller.
     */
    public void writeJpegImage(HTMLPage page, String fileName, 
                                BufferedImage image) throws Exception {
        FileOutputStream fileStream = null;
        try {
            TraceMgr.trace(this, "Writing component image to file " + fileName, 6);
            fileStream = new FileOutputStream(fileName);

            JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(fileStream);
            JPEGEncodeParam encodeParam = encoder.getDefaultJPEGEncodeParam(image);
            String qualityString = page.getClientAgent().getWindowProperty(page.getTitle(),
                                                                                 "snapshotRenderer.quality");
            if (qualityString != null) {
                // The property must parse as a float, otherwise NumberFormatException escapes
                // before encoding starts.
                float quality = Float.parseFloat(qualityString);
                encodeParam.setQuality(quality, false);
            } else {
                encodeParam.setQuality(1.0f, false);
            }

            encoder.encode(image, encodeParam);

            TraceMgr.trace(this, "Wrote successfully", 6);
        } finally {
            if (fileStream != null) {
                fileStream.close();
            }
        }
    
    }

	/**
	 * The name is i, then the app name, _, the last six digits of the millisecond clock, _, the
	 * page snapshot index and .jpg; e.g. app demo, clock 9876543210987 and index 3 give
	 * idemo_210987_3.jpg.
	 */
	protected String generateImageName(HTMLPage page) throws Exception{

		String suffix =  String.valueOf(System.currentTimeMillis());
		suffix = suffix.substring(suffix.length() - 6);
		
		StringBuffer name = new StringBuffer(100);
		
		name.append("i");
		name.append(page.getClientAgent().getAppName());

		name.append('_');
		name.append(suffix);
		name.append('_');
		name.append(page.getSnapshotImageIndex());
		// The page index is bumped after it is read, so the next snapshot on the same page gets a
		// different name even within the same millisecond.
		page.incSnapshotIndex();
		name.append(".jpg");
		
		return name.toString();
	}

	/**
	 * This is plain concatenation, so the temp directory path must already end with a separator,
	 * or the name is glued onto the directory's own name.
	 */
	protected String generateFileName(HTMLPage page, String imageName) {

		return page.getClientAgent().getInitData().getTempDirPath() + imageName;

	}



    @Override
    public void update(Observable o, Object arg) {
        TraceMgr.trace(this, "Deleting temporary image files...", 6);

        // The observable is cast to HTMLPage, matching the registration in generateImageFile; the
        // observer removes itself so the next snapshot starts a fresh list and registration.
        HTMLPage page = (HTMLPage) o;
        page.deleteObserver(this);

        List fileNames = (List)page.getProps().get("snapshotRenderer.fileNames");

        for (int i=0; i<fileNames.size(); i++) {
            String fileName = (String)fileNames.get(i);
            // A failed delete is traced, and the loop goes on with the remaining files.
            try {
                (new File(fileName)).delete();
            } catch (Exception x) {
                TraceMgr.trace(this, "Failed to delete temp file " + fileName, x);
            }
        }
        // Clearing the property makes generateImageFile create a new list and observe the page
        // again on its next call.
        page.getProps().put("snapshotRenderer.fileNames", null);
        TraceMgr.trace(this, "Deleted files", 6);
    }

}
