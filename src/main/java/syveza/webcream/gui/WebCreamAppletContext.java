/*
 * Lets applets run inside WebCream by answering their applet-context calls against the current
 * client. Images load through the default AWT toolkit. A showDocument call becomes either a
 * redirect URL or an onload script on the current client's HTML page. Streams are kept in a map
 * held by one lazily created instance. Audio clips and applet lookups return null, and status text
 * is only traced.
 */
package syveza.webcream.gui;

import syveza.core.TraceMgr;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.rendering.html.JavaScript;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AudioClip;
import java.awt.Image;
import java.awt.Toolkit;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;

public class WebCreamAppletContext implements AppletContext {

	/**
	 * setStream replaces any stream already stored under the same key, and getStream returns null
	 * for a key never set; getStreamKeys iterates the map's live key set.
	 */
	protected HashMap streamsMap = new HashMap();
	
	/* (non-Javadoc)
	 * @see java.applet.AppletContext#getAudioClip(java.net.URL)
	 */
	public AudioClip getAudioClip(URL url) {
		// There is no audio support, so applets receive null instead of a clip.
		return null;
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletContext#getImage(java.net.URL)
	 */
	public Image getImage(URL url) {
		return Toolkit.getDefaultToolkit().getImage(url);
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletContext#getApplet(java.lang.String)
	 */
	public Applet getApplet(String name) {
		// No other applets can be found by name, so null is returned for every name.
		return null;
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletContext#getApplets()
	 */
	public Enumeration getApplets() {
		// Returns null rather than an empty enumeration, so callers must check for null before
		// iterating.
		return null;
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletContext#showDocument(java.net.URL)
	 */
	public void showDocument(URL url) {
		TraceMgr.trace(this, "showDocument "+url);
		// Unlike the two-argument form, no script is built: the URL is stored on the current
		// client's page as its redirect target.
		ClientAgent.getCurrentInstance().getHTMLPage().setRedirectURL(url.toString());
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletContext#showDocument(java.net.URL, java.lang.String)
	 */
	public void showDocument(URL url, String target) {
		TraceMgr.trace(this, "showDocument "+url+", target = "+target);
		
		// Builds the script open("<url>","<target>"); which the browser runs when the page loads.
		// The strings are escaped for the script's string literals.
		StringBuffer buf = new StringBuffer(100);
		buf.append("open(\"");
		buf.append(JavaScript.escapeString(url.toString()));
		buf.append("\",\"");
		buf.append(JavaScript.escapeString(target));
		buf.append("\");\n");
		
		// The script goes to the current client's page, so nothing opens until the browser loads
		// that page.
		ClientAgent.getCurrentInstance().getHTMLPage().appendOnLoadScriptBody(buf.toString());
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletContext#showStatus(java.lang.String)
	 */
	public void showStatus(String status) {
		// Status text reaches only the trace output and never the browser.
		TraceMgr.trace(this, "showStatus not implemented, request = "+status);
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletContext#setStream(java.lang.String, java.io.InputStream)
	 */
	public synchronized void setStream(String key, InputStream stream) throws IOException {
		streamsMap.put(key, stream);
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletContext#getStream(java.lang.String)
	 */
	public synchronized InputStream getStream(String key) {
		return (InputStream)streamsMap.get(key);
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletContext#getStreamKeys()
	 */
	public Iterator getStreamKeys() {
		return streamsMap.keySet().iterator();
	}
	
	/**
	 * The instance is created on the first call and reused afterwards, so every stub that returns
	 * it shares one stream map.
	 */
	public static WebCreamAppletContext getInstance() {
		if (instance == null) {
			instance = new WebCreamAppletContext();
		}
		
		return instance;
	}
	
	static protected WebCreamAppletContext instance=null;

}
