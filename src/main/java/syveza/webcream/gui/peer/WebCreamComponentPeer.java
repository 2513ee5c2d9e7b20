/*
 * Gives AWT components a peer with no native window: bounds, sizes, enablement and font go to a
 * Swing delegate built by createDelegate, and getGraphics draws into an off-screen BufferedImage.
 * Subclasses override createDelegate to supply their own Swing component and override show and
 * hide, which setVisible routes to. Most other peer calls, such as painting, cursor, colors,
 * buffers and focus requests, become traces, fixed return values or empty bodies.
 */
package syveza.webcream.gui.peer;

import syveza.core.TraceMgr;

import java.awt.AWTException;
import java.awt.BufferCapabilities;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.PaintEvent;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.VolatileImage;
import java.awt.peer.ContainerPeer;

import javax.swing.JComponent;
import javax.swing.JPanel;

import java.awt.event.FocusEvent.Cause;
import java.awt.peer.ComponentPeer;

import sun.java2d.pipe.Region;

/**
 * Component peer backed by a Swing delegate component and an off-screen image.
 */
public class WebCreamComponentPeer implements ComponentPeer {
	
	/**
	 * The AWT component served by this peer; the dialog and frame subclasses cast it to read
	 * modality and window state.
	 */
	protected Component target;
	
	protected JComponent delegate;
	/**
	 * Starts as a 1x1 RGB image from the constructor; drawing done through getGraphics lands here.
	 */
	protected Image image;    
	/**
	 * Written only by setBounds(Rectangle); getBounds reads the delegate instead.
	 */
	protected Rectangle bounds;

    public WebCreamComponentPeer(java.awt.Component target) {
		TraceMgr.trace(this, "constructor", 6);
		this.target = target;
		// createDelegate is an overridable call made before subclass constructor bodies and field
		// initializers run, so subclasses that keep the delegate in their own field must declare
		// it without an initializer.
		delegate = createDelegate();
		image = createImage(1, 1);
    }
	
	/**
	 * Returns null if the JPanel cannot be built, and the methods that forward to the delegate
	 * then throw NullPointerException.
	 */
	public JComponent createDelegate() {
		try {
			return new JPanel();		
		} catch (Throwable x) {
			return null;
		}
	}
	
	public void setDelegateComponent(JComponent delegate) {
	
		this.delegate = delegate;
	}
	
	public JComponent getDelegateComponent() {
		return delegate;
	}
	
	/**
	 * Routes to show and hide so subclass overrides, such as modal blocking in dialogs, run for
	 * both entry points.
	 */
	public void setVisible(boolean b) {
		TraceMgr.trace(this, "setVisible = " + b, 6);
		if (b) {
			show();
		} else {
			hide();
		}
	}
	
	public void setEnabled(boolean b) {
		delegate.setEnabled(b);
	}
	
	public void paint(java.awt.Graphics graphics) {
		TraceMgr.trace(this, "paint", 10);
	}
	
	public void repaint(long tm, int x, int y, int width, int height) {
		TraceMgr.trace(this, "repaint", 10);
	}
   
	public void print(java.awt.Graphics graphics) {
	}
   
	public void setBounds(int x, int y, int width, int height) {
		TraceMgr.trace(this, "setBounds", 10);
		delegate.setBounds(x, y, width, height);
	}
	
	public void handleEvent(java.awt.AWTEvent event) {
		TraceMgr.trace(this, "handleEvent " + event, 10);
	}
	
	/**
	 * Adds the x and y of the delegate and of each Swing ancestor. Example: a delegate at (10,5)
	 * in a parent at (100,50) with no further parent gives (110,55).
	 */
	public Point getLocationOnScreen() {
		Point pt = new Point();
		for (Component c = delegate; c != null; c = c.getParent()) {
			pt.x += c.getX();
			pt.y += c.getY();
		}
		return pt;
	}

	public Dimension getPreferredSize() {
		TraceMgr.trace(this, "getPreferredSize", 10);
		return delegate.getPreferredSize();
	}
	
	public Dimension getMinimumSize() {
		TraceMgr.trace(this, "getMinimumSize", 10);
		return delegate.getMinimumSize();
	}
	   
	   public java.awt.image.ColorModel getColorModel() {
		   TraceMgr.trace(this, "getColorModel", 6);
		return getToolkit().getColorModel();
	}
	
	public Toolkit getToolkit() {
		return Toolkit.getDefaultToolkit();
	}
	
	/**
	 * Synchronized on the peer, so two threads cannot fetch graphics at the same moment.
	 */
	public synchronized Graphics getGraphics() {
		return image.getGraphics();
	}
   
	public java.awt.FontMetrics getFontMetrics(java.awt.Font font) {
		TraceMgr.trace(this, "getFontMetrics", 6);
		return getToolkit().getFontMetrics(font);
	}
	   
	   public void dispose() {
		   TraceMgr.trace(this, "dispose");
	   }
   
	public void setForeground(java.awt.Color color) {
	}
   
	public void setBackground(java.awt.Color color) {
	}
	
	public void setFont(java.awt.Font font) {
		delegate.setFont(font);
	}
   
	   public void setCursor(java.awt.Cursor cursor) {
	   }
   
	   public void requestFocus() {
	   }
   
	   public boolean isFocusTraversable() {
		return false;
	}	

	public Image createImage(ImageProducer producer) {
		TraceMgr.trace(this, "createImage, producer", 6);
		return getToolkit().createImage(producer);
	}
	
	/**
	 * Always returns a TYPE_INT_RGB BufferedImage; a width or height of zero or less makes
	 * BufferedImage throw IllegalArgumentException.
	 */
	public Image createImage(int width, int height) {
		TraceMgr.trace(this, "createImage, w = " + width + ", h = " + height, 6);
		return new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
	}
   
	   public boolean prepareImage(Image img, int w, int h, ImageObserver o) {
		return Toolkit.getDefaultToolkit().prepareImage(img, w, h, o);
}
   
	public int checkImage(Image img, int w, int h, ImageObserver o) {
		return Toolkit.getDefaultToolkit().checkImage(img, w, h, o);
}
	   
	public Dimension preferredSize() {
		return getPreferredSize();
}
   
	   public Dimension minimumSize() {
		return getMinimumSize();
}
	   
	public void show() {
		TraceMgr.trace(this, "show", 6);
	}
   
	   public void hide() {
		TraceMgr.trace(this, "hide", 6);
}
   
	   public void enable() {
		TraceMgr.trace(this, "enable", 6);
}
   
	   public void disable() {
		TraceMgr.trace(this, "disable", 6);
}
   
	   public void reshape(int x, int y, int width, int height) {
			setBounds(x, y, width, height);
}
	   
		public boolean isObscured() {
			return false;
}

		public boolean canDetermineObscurity() {
			return false;
}
	
		public void updateCursorImmediately() {
}

		/**
		 * Focus requests report success without moving focus anywhere.
		 */
		public boolean requestFocus(Component lightweightChild, boolean temporary,
									boolean focusedWindowChangeAllowed, long time)
		{
			return true;
		}

		/**
		 * Asks the delegate, while isFocusTraversable above always answers false.
		 */
		public boolean isFocusable() {
			return delegate.isFocusTraversable();
		}

		/**
		 * No volatile images, back buffers or graphics configuration exist for this peer, so these
		 * methods return null and the buffer calls do nothing.
		 */
		public VolatileImage createVolatileImage(int width, int height) {
			return null;
		}

		public boolean handlesWheelScrolling() {
			return false;
		}

		public void createBuffers(int numBuffers, BufferCapabilities caps) throws AWTException {
			
		}

		public Image getBackBuffer() {
			
			return null;
		}

		public void flip(BufferCapabilities.FlipContents flipAction) {
		}

		public void flip(int x1, int y1, int x2, int y2, BufferCapabilities.FlipContents flipAction) {
			flip(flipAction);
		}

		public void applyShape(Region shape) {
		}

		public void setZOrder(ComponentPeer above) {
		}

		public boolean updateGraphicsData(GraphicsConfiguration gc) {
			return false;
		}

		public void destroyBuffers() {
			
		}

		public GraphicsConfiguration getGraphicsConfiguration() {
			
			return null;
		}

		public void coalescePaintEvent(PaintEvent e) {
			
		}

		public JComponent getDelegate() {
			return delegate;
		}

		public void setDelegate(JComponent delegate) {
			this.delegate = delegate;
		}

		public Image getImage() {
			return image;
		}

		public void setImage(Image image) {
			this.image = image;
		}

		public Component getTarget() {
			return target;
		}

		public void setTarget(Component target) {
			this.target = target;
		}

		/**
		 * Only stores the rectangle; the delegate's bounds are left unchanged.
		 */
		public void setBounds(Rectangle bounds) {
			this.bounds = bounds;
		}

		public Rectangle getBounds() {
			return getDelegateComponent().getBounds();
		}

		/**
		 * The mode argument is ignored; every call sets all four values on the delegate.
		 */
		public void setBounds(int x, int y, int w, int h, int mode) {
			getDelegateComponent().setBounds(x, y, w, h);

		}

		public void layout() {
		}

		public boolean isReparentSupported() {
			return false;
		}

		public void reparent(ContainerPeer containerPeer) {
		}

		public boolean requestFocus(Component lightweightChild, boolean temporary,
				boolean focusedWindowChangeAllowed, long time, Cause cause) {

			return true;
		}
   }
