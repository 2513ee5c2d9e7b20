/*
 * Servlet that routes every GET and POST to a ServletHelper, once init has passed the helper and a
 * JVM factory to ClientAgentFactory. init reads the default application properties for the
 * character encoding and an optional JVM factory class name. A named class is loaded and
 * instantiated; otherwise an in-process factory is used. initSuccessful becomes true only when
 * init reaches its end, and doPost refuses requests until then.
 */
package syveza.webcream;

import syveza.core.TraceMgr;
import syveza.core.Utilities;
import syveza.webcream.core.ClientAgentFactory;
import syveza.webcream.core.JVMFactory;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.core.WebCreamProperties;
import syveza.webcream.core.WebCreamPropertiesManager;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * This servlet is a router, it passes incoming HTTP requests to the servlet helper
 * which forwards them to the web-enabled applications.
 * On init it sets up the servlet helper and the JVM factory: a custom factory class
 * named in the default properties, or an in-process one.
 */
public class WebCreamRouter extends HttpServlet {

	static {
		
		// Runs once when the class is loaded, before the constructor or init trace anything, and
		// sets the root directory from webcream.home and the log file name.
		Utilities.setRootDir(
			System.getProperty("webcream.home"));
		TraceMgr.setLogFileName("webcream.log");

		TraceMgr.trace("Initialized WebCream logger");
	}

	protected boolean initSuccessful = false;

	protected ServletHelper helper;

	public static final String PROPS_FILE_NAME = "propsFileName";

	public WebCreamRouter() {
		TraceMgr.trace(this, "constructor");
	}

	/**
	 * Initialize the servlet from the webcream.home system property and
	 * the default WebCream application properties.
	 */
	public void init(ServletConfig servletConfig)
		throws ServletException {

		super.init(servletConfig);

		TraceMgr.trace(this, "init", 3);

		// The static block has already read this property, and this check stops init with a
		// ServletException when it is absent.
		if (System.getProperty("webcream.home") == null) {
			TraceMgr.trace(this, "Initialization property webcream.home is not specified. Use -Dwebcream.home=dir switch to java command line", 1);
			throw new ServletException("Initialization property webcream.home is not specified. Use -Dwebcream.home=dir switch to java command line");
		}

		boolean dummy = false;

		try {

			// initialize servlet helper
			WebCreamProperties defaultProps =
				WebCreamPropertiesManager
					.getInstance()
					.getAppProperties("default");

			String defaultEncoding =
				defaultProps.getProperty("router.characterEncoding");

			helper = ServletHelper.getInstance(this.getServletContext(), defaultEncoding);

			// initialize JVM factory
			String jvmFactoryClassName =
				defaultProps.getProperty("router.jvmFactoryClass");

			JVMFactory jvmFactory = null;

			// load the configured custom jvm factory, otherwise use in-process jvm factory
			if (jvmFactoryClassName != null) {
				// Surrounding whitespace in the property value is removed before the name is
				// passed to loadClass.
				jvmFactoryClassName = jvmFactoryClassName.trim();

				// Falls back from the thread's context loader to this class's loader and finally
				// to the system class loader, so a loader is found even when the first two are
				// null.
				ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
				
				if (classLoader == null)
					classLoader = this.getClass().getClassLoader();

				if (classLoader == null)
					classLoader = ClassLoader.getSystemClassLoader();

				TraceMgr.trace(this,
					"Loading JVM factory class " + jvmFactoryClassName
							+ " with class loader " + classLoader);

				Class jvmFactoryClass =
					classLoader.loadClass(jvmFactoryClassName);

				Object factory = jvmFactoryClass.newInstance();
				// The type check happens after newInstance, so the configured class's no-argument
				// constructor has already run when the class is rejected. The WebCreamException is
				// then wrapped by the Throwable handler below.
				if (!(factory instanceof JVMFactory)) {
					throw new WebCreamException(
							"Error: Custom JVM factory "
									+ jvmFactoryClassName
									+ " does not extend syveza.webcream.core.JVMFactory");
				}
				jvmFactory = (JVMFactory) factory;
				
			} else {
				
				jvmFactory = new InProcessJVMFactory();
			}
			
			ClientAgentFactory.init(helper, jvmFactory);

		} catch (ServletException x) {
			// Rethrown unchanged so it is not wrapped a second time by the Throwable handler.
			throw x;
		} catch (java.lang.Throwable x) {
			TraceMgr.trace(this, "Failed to initialize", x);
			throw new ServletException("Failed to initialize WebCream", x);
		}
		TraceMgr.trace(this, "init complete", 3);
		TraceMgr.newLine();

		// Stays false if any step above threw, which makes doPost fail for every request.
		initSuccessful = true;
	}

	public void destroy() {

		helper.shutdown();

		super.destroy();
	}
	
	public void service(HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse)
	throws ServletException, IOException {
	
		TraceMgr.trace(this, "-> servicing " + httpServletRequest.getMethod());

		// HttpServlet dispatches by method to doGet or doPost, and the closing trace is skipped if
		// that call throws.
		super.service(httpServletRequest, httpServletResponse);
		
		TraceMgr.trace(this, "<- serviced " + httpServletRequest.getMethod());
		TraceMgr.newLine();
	}
	

	public void doGet(
		HttpServletRequest httpServletRequest,
		HttpServletResponse httpServletResponse)
		throws ServletException, IOException {

		// GET requests are processed exactly like POST.
		doPost(httpServletRequest, httpServletResponse);
	}

	public void doPost(
		HttpServletRequest httpServletRequest,
		HttpServletResponse httpServletResponse)
		throws ServletException, IOException {

		TraceMgr.trace(
					this,
					"doPost, path = " + httpServletRequest.getPathInfo());

		if (!initSuccessful){
			throw new ServletException(
					"Invalid state, WebCream was not initialized. See log files for details.");
		}

		helper.processHttpRequest(httpServletRequest, httpServletResponse);

	}

	public String getServletInfo() {

		return 
			"WebCream.WebCreamRouter is a service servlet used to forward HTTP request to applications,"
			+ " web-enabled through WebCream";
	}

	/**
	 * Default implementation of JVMFactory in the current process.
	 */
	public static class InProcessJVMFactory
		extends JVMFactory {

		/**
		 * Adds no behaviour of its own; all work comes from JVMFactory's constructor and methods.
		 */
		public InProcessJVMFactory() throws Exception {
			super();
		}


	}
}
