/*
 * Gives applets their stub inside WebCream by reading client properties and request data. The
 * document base and code base come from properties read once in the constructor. When those
 * properties are absent, the current page's theme docs URL or the server URL is used instead.
 * Parameters are looked up first in configuration, then in the current request. The applet context
 * is the shared WebCreamAppletContext instance.
 */
package syveza.webcream.gui;

import syveza.core.TraceMgr;
import syveza.webcream.core.ClientAgent;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.net.URL;

public class WebCreamAppletStub implements AppletStub {


	/**
	 * Both fields stay null when their property is absent, which selects the fallback URL in the
	 * getter.
	 */
	String docBase, codeBase;
	
	public WebCreamAppletStub() {
		// The constructor needs a current ClientAgent, because the properties are read from it.
		docBase = ClientAgent.getCurrentInstance().getProps().getProperty("applet.documentBase");
		codeBase = ClientAgent.getCurrentInstance().getProps().getProperty("applet.codeBase");
		TraceMgr.trace(this, "Initialized AppletStub with docBase = "+docBase+", codeBase = "+codeBase, 6);
	}
	
	/* (non-Javadoc)
	 * @see java.applet.AppletStub#isActive()
	 */
	public boolean isActive() {
		// The stub always reports the applet as active, whatever its state.
		return true;
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletStub#getDocumentBase()
	 */
	public URL getDocumentBase() {
		TraceMgr.trace(this, "getDocumentBase");
		try {
			// A malformed URL from either branch is caught below and traced, and the getter then
			// returns null.
			if (docBase!=null) {
				return new URL(docBase);
			} else {
				return new URL(ClientAgent.getCurrentInstance().getHTMLPage().getThemeDocsURL());
			}
		}catch (Exception x) {
			TraceMgr.trace(this, "Internal error in getDocumentBase()", x);
		}
		// This line is reached only when building the URL threw.
		return null;
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletStub#getCodeBase()
	 */
	public URL getCodeBase() {
		TraceMgr.trace(this, "getCodeBase");		
		try {
			if (codeBase!=null) {
				return new URL(codeBase);
			} else {
				// With no configured code base, the server URL from the client's init data is
				// used.
				return new URL(ClientAgent.getCurrentInstance().getInitData().serverURL);
			}
		}catch (Exception x) {
			TraceMgr.trace(this, "Internal error in getCodeBase()", x);
		}
		return null;
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletStub#getParameter(java.lang.String)
	 */
	public String getParameter(String name) {
		ClientAgent ca = ClientAgent.getCurrentInstance();
		
		// we first allow applet params to be defined in configuration files.
		// if not found, look at request parameters
		String param = ca.getProps().getProperty("applet.param."+name);
		
		// For example, name "speed" first checks property "applet.param.speed", and only if that
		// is missing falls back to request parameter "speed".
		if (param == null) {
			// With no request data, for instance during initialization, dynamic parameters cannot
			// be read, so the call fails loudly.
			if (ca.getRequestData()==null) {
				throw new IllegalStateException("The request data is not available at this time. "+
								"If your applet is accessing dynamic parameters either turn off preloading "+
								"or do not access parameters during initialization");
			}			
			// The result is null when neither configuration nor request defines the name.
			param = (String)ca.getRequestData().getParams().get(name);
		}
		
		TraceMgr.trace(this, "getParameter "+name+", returning "+param);
		return param;
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletStub#getAppletContext()
	 */
	public AppletContext getAppletContext() {
		return WebCreamAppletContext.getInstance();
	}

	/* (non-Javadoc)
	 * @see java.applet.AppletStub#appletResize(int, int)
	 */
	public void appletResize(int width, int height) {
		
	}

	static protected WebCreamAppletStub instance = null;

	/**
	 * The first call fixes docBase and codeBase from the ClientAgent current at that moment; later
	 * clients reuse them.
	 */
	public static WebCreamAppletStub getInstance() {
		if (instance == null) {
			instance = new WebCreamAppletStub();
		}
		return instance;
	}
}
