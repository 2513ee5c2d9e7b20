/*
 * Renders a JInternalFrame as a window. It copies the frame's title, its closable, resizable,
 * maximizable and maximized flags, and its content pane into a WindowRenderContext. It also writes
 * a style attribute that stacks frames held in a JLayeredPane by CSS z-index.
 */
package syveza.webcream.rendering.html;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

public class DefaultJInternalFrameRenderer extends  WindowRenderer
{
        protected WindowRenderContext getWindowRenderingContext(HTMLPage page,Container window)
        {
			// The cast throws ClassCastException for anything but a JInternalFrame.
			JInternalFrame frame=(JInternalFrame)window;
        	WindowRenderContext context=new WindowRenderContext();
            context.setTitle(frame.getTitle());
            context.setClosable(frame.isClosable());
            context.setResizable(frame.isResizable());
            context.setMaximizable(frame.isMaximizable());
            context.setMaximum(frame.isMaximum());
            context.setContentPane(frame.getContentPane());
            return context;
        }


		protected void appendWindowStyle(HTMLPage page,Component window,WindowRenderContext windowContext)
		{
			page.append("style=\"");
			page.getPageRenderer().appendComponentStyle(page,window,true);
            if (window instanceof JInternalFrame && window.getParent() instanceof JLayeredPane)
            {
				JLayeredPane parent=(JLayeredPane)window.getParent();
				page.append(";z-index:");
				// Within a layer, position 0 (the front) gets the largest value. Layer 0 at
				// position 0 gives 10000, layer 0 at position 2 gives 9998, and layer 1 at
				// position 0 gives 20000.
				int zIndex=(parent.getLayer(window)+1)*10000-parent.getPosition(window);
				page.append(zIndex);
            }
			page.append("\"");
		}
}
