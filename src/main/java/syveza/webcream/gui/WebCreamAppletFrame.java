package syveza.webcream.gui;

import syveza.core.TraceMgr;
import syveza.webcream.core.ClientAgent;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** A simple WebCream implementation of a frame which loads the 
applet and provides framing capabilities. This can be extended with fancier functionality
for applets */
public class WebCreamAppletFrame extends Frame {

	public WebCreamAppletFrame(final ClientAgent ca, final Applet applet) throws Exception {
		setTitle(ca.getProps().getProperty("applet.title"));

		Dimension d = applet.getPreferredSize();
		// A zero width or height is replaced by 300x200. The applet.width and applet.height
		// properties then override either value.
		if (d.getWidth() == 0 || d.getHeight()==0) {
			d.setSize(300, 200);
		}
		d.width = ca.getProps().getIntProperty("applet.width", d.width);
		d.height = ca.getProps().getIntProperty("applet.height", d.height);
		setSize(d);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent ev) {
				TraceMgr.trace(this, "Exiting applet");
				// Closing the frame ends the whole JVM, not just this applet.
				System.exit(0);
			}			
		});
		add(applet, BorderLayout.CENTER);
	}
}
