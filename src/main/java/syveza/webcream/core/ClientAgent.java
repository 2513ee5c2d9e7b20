/*
 * Runs one GUI application inside a shared JVM and drives it from HTTP requests. The constructor
 * and initProperties load settings, install the JVM-wide toolkit, and build the UI manager, thread
 * group and window updater; init then adds browser data and an HTML page renderer. Each
 * processHttpRequest call, serialized on requestLock, starts the application once through
 * initClient and doRun on an emulation thread, replays the request with emulateRequest, and then
 * either renders the top windows through renderCurrentWindow or redirects to an exit or error
 * page. Threads resolve their agent through getCurrentInstance, so the code registers threads with
 * ClientAgentManager around work for this agent. The operation lock, the blocked-thread list and
 * the stored exception are shared between emulation threads and the request thread.
 */
package syveza.webcream.core;

import syveza.core.AppProperties;
import syveza.core.TraceMgr;
import syveza.core.Utilities;
import syveza.webcream.gui.VersionHelper;
import syveza.webcream.gui.WebCreamAppletFrame;
import syveza.webcream.gui.WebCreamAppletStub;
import syveza.webcream.gui.WebCreamEventQueue;
import syveza.webcream.gui.WebCreamGraphicsEnvironment;
import syveza.webcream.gui.WebCreamLookAndFeel;
import syveza.webcream.gui.WebCreamToolkit;
import syveza.webcream.gui.WebCreamUIManager;
import syveza.webcream.gui.WindowUpdater;
import syveza.webcream.rendering.Document;
import syveza.webcream.rendering.DocumentRendererFactory;
import syveza.webcream.rendering.html.HTMLPage;
import syveza.webcream.rendering.html.HTMLPageRenderer;

import java.applet.Applet;
import java.awt.AWTHelper;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.rmi.RemoteException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

import javax.swing.SwingUtilities;

import sun.awt.AWTAutoShutdown;
import sun.awt.AppContext;
import sun.awt.SunToolkit;

/**
 *
 * Client agent manages one Java client in the WebCream environment.
 *
 */

public class ClientAgent implements ClientAgentRemote
{

	/**
	 * Constructor for ClientAgent.
	 * Note: the security manager is not installed while the constructor runs.
	 */
	public ClientAgent(String agentName, String appName) throws Exception
	{
		TraceMgr.trace(this, "constructor, agent name = " + agentName + ", appName = " + appName);

		// The check is a case-insensitive substring search of the boot class path, which JDK 17
		// shows only in the JVM's -Xbootclasspath/a: argument. Startup stops here, before any
		// state is set, when wcboot.jar is not on it.
		String bootClassPath = "";
		// Every matching argument is appended, so several -Xbootclasspath/a: switches are checked
		// together.
		for(String arg : ManagementFactory.getRuntimeMXBean().getInputArguments())
			if(arg.startsWith("-Xbootclasspath/a:")) bootClassPath += arg;
		if(bootClassPath.toLowerCase().indexOf("wcboot.jar") == -1) {
			throw new WebCreamException("Initialization error, WebCream classes are not found in boot class path. Use -bootclasspath parameter when running java");
		}
    	Utilities.setRootDir(System.getProperty("webcream.home"));

		// initProperties throws when agent.appStartClass is missing, which ends construction
		// before the toolkit is touched.
		initProperties(appName);

		// The constructing thread is mapped to this agent so getCurrentInstance resolves it for
		// code run during construction; the mapping is removed before the constructor returns.
		ClientAgentManager.setMyAgent(Thread.currentThread(), this);
		// Together with the flag check inside installToolkit, this installs the toolkit at most
		// once per JVM.
		if(!isToolkitInstalled()) {
			installToolkit();
		}

		this.appName = appName;
		this.uiManager = new WebCreamUIManager(this);
		this.threadGroup = new WebCreamThreadGroup(this);

		// Outside LIMIT_MODE the decrement is 0, so filteredRequestsAllowed stays at 29 and
		// processHttpRequest never clears the filter delegate.
		if(!WebCreamSecurityManager.LIMIT_MODE) filteredRequestsDec = 0;

		getUIManager().init();

		// NOTE: this component is initialized after UIManager
		// and WebCreamThreadGroup
		this.windowUpdater = new WindowUpdater(this);
		ClientAgentManager.clearMyAgent(Thread.currentThread());
		//do not initialize browser-specific stuff until init method is called
		TraceMgr.trace(this, "Construction finished, waiting to be initialized");
	}

	/**
	 * Parses agent.classPath into URLs; when that yields null, this class's loader is used, or the
	 * system loader if getClassLoader() returns null for a bootstrap-loaded class.
	 */
	protected void initClassLoader() throws Exception
	{
		URL classPath[] = WebCreamClassLoader.getClassPathURLs(props.getProperty("agent.classPath"));
		if(classPath != null) {
			classLoader = new WebCreamClassLoader(classPath);
		} else {
			classLoader = this.getClass().getClassLoader();
			if(classLoader == null)
				classLoader = ClassLoader.getSystemClassLoader();
		}
	}

	/**
	 * @see syveza.webcream.core.ClientAgentRemote#init(AgentInitData)
	 */
    @Override
    public void init(AgentInitData data) throws RemoteException, Exception
    {
		TraceMgr.trace(this, "Initializing browser specific props...", 6);

		// Mapped so that getCurrentInstance resolves this agent while the renderer and page are
		// built; init itself does not clear the mapping.
		ClientAgentManager.setMyAgent(Thread.currentThread(), this);

		this.initData = data;

		// A count equal to CONNECTIONS_LIMIT is refused, as is any larger one.
		if(data.agentsCount >= WebCreamSecurityManager.CONNECTIONS_LIMIT)
				throw new WebCreamException("The maximum allowed number of concurrent clients has been reached. Please contact Example Vendor at <A HREF=\"http://www.vendor.example\">http://www.vendor.example</A> to upgrade your edition of WebCream", false);

		// The renderer must exist before setClientSize below, which reads it through
		// getPageRenderer.
		this.pageRenderer = DocumentRendererFactory.getInstance().getHTMLPageRenderer(getInitData());

		page = (HTMLPage) pageRenderer.createDocument();
		this.page.setClientAgent(this);

		if(initData != null) {
			// An error message passed with the init data moves to the page's render context and is
			// cleared from the init data.
			if(initData.getErrorMessage() != null) {
				page.getRenderContext().errorMessage = initData.getErrorMessage();
				initData.setErrorMessage(null);
			}
			// Overwrites the browser's raw size in initData with the deflated values;
			// getMaximumWindowSize later returns them.
			setClientSize(initData.clientWidth, initData.clientHeight);
			if(TraceMgr.getCutoffLevel() > 9) TraceMgr.trace(this, "Deflated size = " + initData.clientWidth + ": " + initData.clientHeight);
		}

		getUIManager().resizeWindows();
		TraceMgr.trace(this, "Initialization browser complete", 6);
    }

	/*
	 * Sets client size, taking into account deflation in renderer if there is any
	 */
	public void setClientSize(int width, int height)
	{
		// Requires init to have set initData and the page renderer; the stored size is the
		// renderer's deflated value, not the argument itself.
		initData.clientWidth = getPageRenderer().getDeflatedWidth(width);
		initData.clientHeight = getPageRenderer().getDeflatedHeight(height);
	}

	/*
	 * Initializes client-side properties from application properties
	 * and sets up class loader, reqeust filter etc.
	 */
	public void initProperties(String appName) throws RemoteException, Exception
	{
		// The font flag is static, so every agent in the JVM shares it and the last agent to load
		// its properties decides its value.
		props = WebCreamPropertiesManager.getInstance().getAppProperties(appName);
		useWebCreamFontsConfigFile = props.getBooleanProperty("agent.useWebCreamFontsConfigFile", false);

		startClassName = props.getProperty("agent.appStartClass");
		if(startClassName == null)
			throw new WebCreamException("Failed to initialize client agent - application start class is not speicfied");

		String appParams = props.getProperty("agent.appParams");
		// A null agent.appParams gives an empty argument array.
		this.cmdArgs = getCmdLineParams(appParams);

		// The property is in seconds; the default 60 becomes 60000 ms, the unit every wait in this
		// class uses.
		this.requestTimeout = props.getIntProperty("agent.requestTimeout", 60) * 1000;

		// The loader must exist before the filter class below is loaded through it.
		this.initClassLoader();

		String requestFilterClass = props.getProperty("agent.requestFilterClass");
		if(requestFilterClass != null) {
			TraceMgr.trace(this, "Loading request filter class " + requestFilterClass);
			// newInstance needs an accessible no-argument constructor; any failure here propagates
			// and aborts construction.
			Class cls = getClassLoader().loadClass(requestFilterClass);
			Object requestFilter = cls.newInstance();
			// A class of the wrong type is only traced, and the built-in filter keeps running
			// without a delegate.
			if(requestFilter instanceof AgentRequestFilter) {
				this.requestFilter.setDelegate((AgentRequestFilter) requestFilter);
			} else {
				TraceMgr.trace(this, "ERROR: request filter class " + requestFilterClass + " does not implement interface AgentRequestFilter");
			}
		}
	}

	@Override
	public void shutdown()
	{
		// Order: stop the applet, shut down the UI manager, drain the queue, dispose the
		// AppContext, stop dispatching, drop thread mappings, then shut down blocked and group
		// threads.
		TraceMgr.trace(this, "Shutdown request received");
		ClientAgentManager.setMyAgent(Thread.currentThread(), this);

		if(isApplet()) {
			this.applet.stop();
			this.applet.destroy();
		}

		// Without a prior init, only temp files, the page and the blocked-thread list are cleaned
		// up.
		if(initData != null) {
			ClientAgentManager.setMyAgent(Thread.currentThread(), this);
			getUIManager().shutdown();

			// Waits at most about 5 seconds (50 polls of 100 ms) for already queued events; any
			// failure of this wait is ignored so shutdown continues.
			try {Thread.sleep(1); waitTillQueueEmpty();} catch(Exception x) {}
			TraceMgr.trace(this, "Shutdown UIManager", 6);
			// The agent's AppContext is disposed while its dispatch thread still runs, so that what
			// other agents send it, such as the focus messages of the focus manager, no longer waits
			// for a dispatch thread that has stopped.
			if(appContext != null)
				appContext.dispose();
			AWTHelper.stopDispatching(eventQueue);
			TraceMgr.trace(this, "Stopped dispatching", 6);
			// doRun mapped the dispatch thread to this agent, so that mapping is removed along
			// with the current thread's.
			ClientAgentManager.clearMyAgent(AWTHelper.getDispatchThread(eventQueue));
			ClientAgentManager.clearMyAgent(Thread.currentThread());

			// When shutdown runs on one of the agent's own threads, its group stops pointing at
			// this agent.
			if(Thread.currentThread().getThreadGroup() instanceof WebCreamThreadGroup) {
				((WebCreamThreadGroup) Thread.currentThread().getThreadGroup()).setClientAgent(null);
			}

			if(blockedThreads.size() > 0)
				TraceMgr.trace(this, "Shutting down blocked threads...", 6);
			// Threads left blocked by earlier requests are shut down before the thread group
			// itself.
			for(int i = 0; i < blockedThreads.size(); i++) {
				WebCreamThread thread = (WebCreamThread) blockedThreads.get(i);
				thread.shutdown();
			}

			TraceMgr.trace(this, "Shutting down thread group...", 6);
			threadGroup.shutdown();
		}
		// Runs even when init was never called; the list of names is kept.
		cleanupTempFiles();
		ClientAgentManager.setMyAgent(Thread.currentThread(), null);
		if(getHTMLPage() != null)
			getHTMLPage().reset(true);
		this.blockedThreads.clear();

		TraceMgr.trace(this, "Shutdown complete");
	}

	public boolean allowExit()
	{
		return this.allowExit;
	}

	public void exit()
	{
		// exited is set before the check, so an exit that is allowed also sends the next finished
		// request in processHttpRequest to the exit page.
		exited = true;
		if(!allowExit()) {
			TraceMgr.trace(this, "Exit attempt intercepted", 6);
			// The exception carries the exitVM permission. processHttpRequest turns exceptions
			// recognised by WebCreamSecurityManager.isExitException into STATUS_EXIT, the exit page.
			throw new AccessControlException("", new RuntimePermission("exitVM"));
		}
	}

	public void setAllowExit(boolean allow)
	{
		this.allowExit = allow;
	}

	public EventQueue getEventQueue()
	{
		return eventQueue;
	}

    /**
     * Both browser getters throw an Error, not an exception, before init has run.
     */
    public int getBrowserID()
    {
        if(initData == null)
        	throw new Error("Client has not been properly initialized (init method has not been called)");
        return initData.browserID;
    }

    public float getBrowserVersion()
    {
        if(initData == null)
        	throw new Error("Client has not been properly initialized (init method has not been called)");

        return initData.browserVersion;
    }

    /**
     * Carries results out of the Runnable given to invokeAndWait: the fields are written on the
     * dispatch thread and read by the caller only after invokeAndWait returns.
     */
    class RenderData {
    	WebCreamException exception;
    	HttpResponseData result;
    	String htmlCode;
    }

	/*
	 * Renders the top windows of the application on the event dispatch thread
	 */
	@Override
	public HttpResponseData renderCurrentWindow(HttpRequestData data)
		throws WebCreamException, RemoteException
	{
		TraceMgr.trace(this, "renderCurrentWindow, action = " + data.getAction());

		final RenderData renderData = new RenderData();

		try {
			// invokeAndWait blocks until run() finishes; its own failures are wrapped below, while
			// failures inside run() go into renderData.
			SwingUtilities.invokeAndWait(new Runnable()
            {
            	@Override
            	public void run()
				{
					java.util.List windows = null;
					try {
						TraceMgr.trace(this, "renderCurrentWindow, rendering...", 6);
						// Rendering is refused until initClient has started the application.
						if(!ClientAgent.this.isRunning())
							throw new WebCreamException("renderCurrentWindow is called on an unitialized client");

						windows = getUIManager().getTopWindows();

						// The filter sees the window list before rendering and the HTML after it.
						ClientAgent.this.getRequestFilter().
							preRenderWindows(ClientAgent.this, windows);

						Document document = ClientAgent.this.getPageRenderer().
							renderDocument(ClientAgent.this, windows);

						// The response's window id is the hashCode of the window in focus.
						getResponseData().setWindowId(getUIManager().getWindowInFocus().hashCode());

						renderData.result = getResponseData();
						renderData.htmlCode = document.toString();

					} catch(WebCreamException x) {
						TraceMgr.trace(this, "processHtmlRequest, error", x, 1);
						// Only the message of a WebCreamException is kept; any other throwable is
						// wrapped with its stack text and cause.
						renderData.exception = new WebCreamException(x.getMessage());
					} catch(Throwable x) {
						TraceMgr.trace(this, "processHtmlRequest, error", x, 1);
						renderData.exception = new WebCreamException(TraceMgr.getExceptionText("Failed to process request", x), x);
					}

					// Also runs after a failure, with windows and htmlCode possibly null; its
					// return value replaces the HTML.
					renderData.htmlCode = getRequestFilter().
							postRenderWindows(ClientAgent.this, windows, renderData.htmlCode);
            	}
			});
		}
		catch(Exception x) {
			throw new WebCreamException(TraceMgr.getExceptionText("ClientAgent.renderCurrentWindow internal error",x), x);
		}

		// A stored exception takes precedence over any HTML the filter returned.
		if(renderData.exception != null) throw renderData.exception;

		// result is the shared response object taken in run(), so the HTML set here is also what
		// getResponseData returns.
		if(renderData.htmlCode != null) {
			renderData.result.setHtmlPage(renderData.htmlCode);
			renderData.htmlCode = null;
		}

		TraceMgr.trace(this, "renderCurrentWindow finished");
		return renderData.result;
	}

	/*
	 * Executes the request and renders the response.
	 * @see syveza.webcream.core.ClientAgentRemote#processHttpRequest(syveza.webcream.core.HttpRequestData)
	 */
    @Override
    public HttpResponseData processHttpRequest(HttpRequestData requestData)
		throws RemoteException, WebCreamException
    {
    	TraceMgr.trace(this, "processHtmlRequest, action = " + requestData.getAction());

    	// Every call starts from a fresh response, which renderCurrentWindow and
    	// renderStandardPage fill through getResponseData.
    	this.setResponseData(new HttpResponseData());

    	// requestActive is read before requestLock is taken: a request that arrives during another
    	// one becomes a refresh, which waits for the lock and then re-renders.
    	if(requestActive) {
    		requestData.setAction("refresh");
    	}

    	// Pings return the empty response without taking the lock, counting or touching the
    	// application.
    	if("ping".equalsIgnoreCase(requestData.getAction())) {
			ping();
			return getResponseData();
    	}

    	// Under LIMIT_MODE the counter drops by one per non-ping call from 29, so the 29th call
    	// reaches 0 and removes the delegate; later calls go negative and never hit 0 again.
    	filteredRequestsAllowed += filteredRequestsDec;
    	if(filteredRequestsAllowed == 0) requestFilter.setDelegate(null);

    	synchronized(requestLock) {
			try {
				requestActive = true;
				this.requestData = requestData;
				ClientAgentManager.setMyAgent(Thread.currentThread(), this);

				// An error message sent with the request is shown on the next rendered page.
				if(requestData.getErrorMessage() != null)
					getHTMLPage().getRenderContext().errorMessage = requestData.getErrorMessage();

				String appParams = (String) requestData.getParams().get("appParams");

				// On the first call this starts the application and waits for it; on later calls
				// it only resets the page.
				initClient(true, appParams);
				// The local copy keeps the flag for the check below after the field is cleared.
				boolean firstRequest = this.firstRequest;
				this.firstRequest = false;

				if(evalRequests == 0) // = -1 means unlimited
					throw new WebCreamException("Evaluation version is limited to the number of requests it can process. Please register to obtain the full-featured version. Visit us at http://www.vendor.example to obtain more information. Thank you for using WebCream!");
				// Starting from -1, the decrement only moves away from 0, so the limit applies
				// only when evalRequests holds a non-negative count.
				evalRequests--;

				// The id is raised before the filter runs, so a request the filter answers itself
				// still uses up an id.
				requestId += 1;
				// A non-null result becomes the response and skips emulation; postProcessRequest
				// still runs in finally.
				HttpResponseData filterData = getRequestFilter().preProcessRequest(this);
				if(filterData != null) {
					this.setResponseData(filterData);
					return getResponseData();
				}

				// The first request, an empty submission and an explicit refresh are only
				// rendered; nothing is replayed.
				if(firstRequest ||
					(requestData.getAction().length() == 0 &&
						requestData.getParams().size() == 0) ||
					requestData.getAction().equals("refresh")) {
					responseData = renderCurrentWindow(requestData);
					return responseData;
				}

				// a page other than the current one was submitted, show the current one
				if(!requestData.isNewSession() && requestData.getParams().size() != 0 &&
					getRequestId() - 1 != requestData.getRequestId()) {
					// With requestId raised to 5 above, a submission carrying id 4 is current,
					// while one carrying 3 only triggers a refresh; new sessions and parameterless
					// requests skip this check.
					TraceMgr.trace(this, "The page submitted is not the current page. Refreshing...", 3);
					responseData = renderCurrentWindow(requestData);
					return responseData;
				}

				// Clears an exception left over from an earlier request, so emulateRequest reports
				// only this request's failures.
				setException(null);
				emulateRequest(requestData);

				// Precedence: a redirect set by the application, then a download, then an exit,
				// then a normal render.
				if(getHTMLPage().getRedirectURL() != null) {
					getResponseData().setRedirectURL(getHTMLPage().getRedirectURL());

				} else if(getResponseData().getDownloadFileName() != null) {
					// For a download the id is taken back, so the page the browser already holds,
					// which carries the previous id, still passes the stale-page check.
					requestId -= 1;

				} else if(exited) {
					renderStandardPage(HttpResponseData.STATUS_EXIT, null);

				} else {
					// The return value is not needed: this fills the same response object returned
					// at the end.
					renderCurrentWindow(requestData);
				}
			}
			catch(Throwable x)
			{
				// The stored form is unwrapped from InvocationTargetException, while the exit
				// check and the error page below use x as caught.
				setException(x);
				// A fresh response replaces the partly filled one. Exit exceptions become STATUS_EXIT
				// and are not traced.
				setResponseData(new HttpResponseData());

				int status = HttpResponseData.STATUS_ERROR;
				if(WebCreamSecurityManager.isExitException(x))
					status = HttpResponseData.STATUS_EXIT;
				else
					TraceMgr.trace(this, "Failed with exception", x);

				renderStandardPage(status, x);

			} finally {
				// Also runs on the early returns inside the try, so requestActive is reset and the
				// filter sees the final response.
				ClientAgentManager.clearMyAgent(Thread.currentThread());

				requestActive = false;

				getRequestFilter().postProcessRequest(this, responseData);
			}
		}
		return getResponseData();
    }

    // STATUS_EXIT redirects to the exit page, any other status to the error page
    public void renderStandardPage(int status, Throwable x) throws WebCreamException
    {
    	// html.exitPageURL or html.errorPageURL is used as configured; otherwise exit.jsp or
    	// error.jsp under the theme docs URL. Needs the page that init creates.
    	String redirectURL = null;
    	if(status == HttpResponseData.STATUS_EXIT) {
			redirectURL = getProps().getProperty("html.exitPageURL");
			if(redirectURL == null)
				redirectURL = this.page.getThemeDocsURL() + "/exit.jsp";

    	} else {
			redirectURL = getProps().getProperty("html.errorPageURL");
			if(redirectURL == null)
				redirectURL = this.page.getThemeDocsURL() + "/error.jsp";

			if(x instanceof WebCreamException) {
				// Only error statuses carry a message: a WebCreamException's own message, or the
				// full exception text for anything else.
				responseData.setErrorMessage(x.getMessage());
			} else {
				responseData.setErrorMessage(TraceMgr.getExceptionText("Failed with exception",x));
			}
    	}
		getResponseData().setRedirectURL(redirectURL);
		getResponseData().setSubmitURL(getHTMLPage().getSubmitURL());
		getResponseData().setStatus(status);
    }

    /**
     * Replays the request on an emulation thread and waits until the application has processed it
     */
    public void emulateRequest(HttpRequestData data) throws Throwable
    {
    	TraceMgr.trace(this, "emulateRequest");
    	// Snapshot of threads blocked before this request, used at the end to wait for any it may
    	// have released.
    	Object[] oldBlockedThreads = blockedThreads.toArray();

		// Reset here; addBlockedThread sets it when a thread becomes blocked during this request.
		isNewWindowShown = false;

		WebCreamThread thread = getWebCreamThreadGroup().allocateThread();
		// The flag's monitor is held from handing over the request until wait releases it, and
		// notify needs that monitor, so a wake-up cannot be lost in between. The wait ends on
		// notify or after requestTimeout, and the code does not tell the two apart.
		synchronized(thread.getFlag())
		{
			thread.emulateRequest(getHTMLPage(), data);
			thread.getFlag().wait(requestTimeout);
		}

		TraceMgr.trace(this, "emulateRequest, emulation thread finished");

		// afterEmulateRequest runs only when the emulation thread stored no exception.
		if(getException() == null) getUIManager().afterEmulateRequest();

		if(getException() != null) throw getException();

		// An operation begun by the application gets one more requestTimeout; with the default
		// 60000 ms the message reports 60 seconds.
		synchronized (getOperationLock())
		{
			if(isOperationActive()) {
				getOperationLock().wait(requestTimeout);
				if(isOperationActive()) {
					throw new WebCreamException("Critical error, operation timed out after " +
					(requestTimeout / 1000) + " seconds. Check your application code for deadlocks and race conditions. You can try increasing the timeout in the application properties file.");
				}
			}
		}

		// Polls once a second until the queue is empty, with no upper bound.
		while(this.getEventQueue().peekEvent() != null)
		{
			Thread.sleep(1000);
		}

		Thread.yield();
		// Only traced; a thread that is still running is not waited for here.
		if(thread.isRunning() && !thread.isBlocked())
		{
    		TraceMgr.trace(this, "WARNING: thread " + thread + " is unblocked but still running",3);
		}
		// When the emulation thread is not blocked and no thread became blocked during the
		// request, threads blocked earlier may have resumed, so each gets time to finish or block
		// again.
		if(!thread.isBlocked() && !isNewWindowShown)
		{
			waitForBlockedThreads(oldBlockedThreads);
		}

		// Checked again because the threads waited on above can store exceptions too.
		if(getException() != null) throw getException();

		TraceMgr.trace(this, "emulateRequest, emulation finished completely");
		Thread.sleep(100);

    }

    protected void waitTillQueueEmpty() throws Exception
    {
   		// Gives up after 50 sleeps of 100 ms, about 5 seconds, and returns normally even if events
   		// remain.
   		int retries = 0;
   		while(eventQueue.peekEvent() != null && retries++ < 50) {
   			Thread.sleep(100);
   		}
    }

    @Override
    public void runApp(boolean wait) throws WebCreamException, RemoteException
    {
    	// WebCreamException and ThreadDeath propagate unchanged; any other throwable is wrapped.
    	try
    	{

	    	initClient(wait, null);

		} catch(WebCreamException x) {
			throw x;
		} catch(ThreadDeath x) {
    		TraceMgr.trace(this, "***Thread death***",1);
    		throw x;
		} catch(Throwable x)
		{
			throw new WebCreamException("Failed to run application", x);
		}
    }

    void initClient(boolean waitForApp, String appParams) throws Throwable
    {
    	// running is set before the start, so every later call, even one after a failed start,
    	// only resets the page.
    	if(!running) {
			running = true;
			TraceMgr.trace(this, "Initializing the client, wait = " + waitForApp, 6);
			setException(null);
			WebCreamThread thread = getWebCreamThreadGroup().allocateThread();

			// Arguments sent with the request replace the configured ones only for this first
			// start.
			if(appParams != null)
				this.cmdArgs = getCmdLineParams(appParams);

			if(waitForApp) {
				synchronized(thread.getFlag()) {
				   	// doRun is named by a string, so renaming it means changing this call too.
				   	thread.runMethod(this, this, "doRun");
					// Startup gets twice the request timeout, 120 seconds with the default.
					thread.getFlag().wait(requestTimeout * 2);

					// A thread that is still running and not blocked after the wait is treated as
					// a timeout.
					if(thread.isRunning() && !thread.isBlocked())
						throw new WebCreamException("Critical error, initialization timed out after " + ((requestTimeout * 2) / 1000) +
											   " seconds. Check your application code for deadlocks and race conditions or switch to stand alone emulation mode.");
				}
			} else {
			   	thread.runMethod(this, this, "doRun");
			}

			// When doRun began an operation for agent.appStartWindow, the start waits up to one
			// more requestTimeout for endOperation.
			synchronized(getOperationLock())
			{
				if(isOperationActive()) {
					TraceMgr.trace(this,"Waiting for client operation...", 6);
					getOperationLock().wait(requestTimeout);
					if(isOperationActive()) {
						throw new WebCreamException("Critical error, operation timed out after " +
							((requestTimeout * 2) / 1000) + " seconds. Check your application code for deadlocks and race conditions or switch to stand alone emulation mode.");
					}
				}
			}

			// Failures that doRun stored on the emulation thread so far are rethrown on the
			// caller's thread.
			if(exception != null) throw exception;

			TraceMgr.trace(this, "Initialization of client complete", 6);

		} else {
			this.getHTMLPage().reset(false);
		}
    }

    /**
     * Runs on the emulation thread that initClient allocates; failures are stored through
     * setException rather than thrown, and initClient rethrows them.
     */
    public void doRun()
    {
    	try
    	{
    		TraceMgr.trace(this, "doRun", 6);
    		// The security manager is installed before any application class is loaded.
    		installExitTrap();

			// The event queue is created once and kept across calls. Since JDK 7, Swing and AWT
			// (the RepaintManager among them) post to the event queue of the current thread
			// group's AppContext rather than asking the toolkit, so the agent's thread group gets
			// an AppContext of its own, and the agent's queue is pushed onto that context's queue,
			// which then hands on what SunToolkit.postEvent posts to it.
			if(eventQueue == null) {
				appContext = SunToolkit.createNewAppContext();
				eventQueue = new WebCreamEventQueue(this);
				((EventQueue) appContext.get(AppContext.EVENT_QUEUE_KEY)).push(eventQueue);
			}
			AWTHelper.setPrimeThread(this.getEventQueue(), this.getWebCreamThreadGroup().getPrimeThread());

			// Maps the dispatch thread to this agent so code run there resolves it; shutdown
			// removes the mapping.
			ClientAgentManager.setMyAgent(AWTHelper.getDispatchThread(eventQueue), this);

			TraceMgr.trace(this, "Loading start class " + startClassName);
			Class startupClass = null;
			if(getClassLoader() != null)
				startupClass = getClassLoader().loadClass(startClassName);
			else
				startupClass = Class.forName(startClassName);

			String startWindow = getProps().getProperty("agent.appStartWindow");
			if(startWindow != null)
			{
				TraceMgr.trace(this, "Start window is specified as " + startWindow);
				// With a start window configured, an operation is begun that initClient waits on
				// until endOperation runs, under the titled-window rule set here.
				getUIManager().setEndOperationEvent(WebCreamUIManager.END_OPERATION_TITLED_WINDOW);
				getUIManager().setEndOperationWindowTitle(startWindow);
				beginOperation();
			}

			// block LookAndFeel changes in the application unless they are allowed
			if(!getProps().getBooleanProperty("agent.allowLFChange", true))
			{
				// The trap is installed in the agent's own AppContext, whose look and feel is its own.
				getUIManager().installLFTrap();
				// The flag is static, so it applies to every agent in the JVM, not just this one.
				WebCreamLookAndFeel.LFChangeAllowed = false;
			}

			// initLock is static: agents that read it before it is nulled queue on the same
			// monitor and run loadAndRun one at a time, while agents that start later see null and
			// skip the lock.
			if(initLock != null) {
				synchronized(initLock) {
					initLock = null;
					loadAndRun(startupClass);
				}
			} else {
				loadAndRun(startupClass);
			}

			// Waits at most about 5 seconds for events queued during the start.
			waitTillQueueEmpty();

    	} catch(Throwable x) {
    		TraceMgr.trace(this, TraceMgr.getExceptionText("Failed to load and run class " + startClassName, x), 1);
    		setException(x);
    	}
    }

    /**
     * main(String[]) is looked up first; an applet that has main runs as an applet only with
     * agent.runAsApplet set, and an applet without main always runs as one.
     */
    protected void loadAndRun(Class startupClass) throws Exception
    {
		try {
			Class paramTypes[] = {cmdArgs.getClass()};
			Method main = startupClass.getMethod("main", paramTypes);
		    boolean runAsApplet = getProps().getBooleanProperty("agent.runAsApplet",false);
			if(runAsApplet && Applet.class.isAssignableFrom(startupClass)) {
		    	doRunApplet(startupClass);
			} else {
    			TraceMgr.trace(this, "Invoking main function with parameters...");
				// Wrapping cmdArgs in an Object[] passes the whole array as the single argument;
				// exceptions thrown by main arrive as InvocationTargetException, which
				// setException unwraps.
				main.invoke(null, new Object[] {cmdArgs});
    			TraceMgr.trace(this, "Main finished");
			}
    	} catch(IllegalAccessException x1) {
	    	throw new WebCreamException("Application error, class " + startupClass.getName() + " is not accessible (make sure it is declared public)", x1);
    	} catch(NoSuchMethodException x1) {
		    if(!Applet.class.isAssignableFrom(startupClass))
		    	throw new WebCreamException("Invalid startup class " + startClassName + ", it should either have a main function or be an applet", x1);

		    doRunApplet(startupClass);
    	}
    }

    /**
     * The applet gets a stub and a frame that is made visible before init and start; setting
     * applet makes isApplet true, so shutdown stops and destroys it.
     */
    protected void doRunApplet(Class startupClass) throws Exception
    {
    	TraceMgr.trace(this, "doRunApplet");
		applet = (Applet) startupClass.newInstance();
		applet.setStub(WebCreamAppletStub.getInstance());
		Frame frame = new WebCreamAppletFrame(this,applet);
		frame.setVisible(true);
		applet.init();
		applet.start();
    }

    public HTMLPage getHTMLPage()
    {
    	return page;
    }

	// containes the full command line string (like: "cmd \"wr2 it\" 1" )
	protected static String[] getCmdLineParams(String cmdLine)
	{
		// Null gives an empty array, and so does a line with only blanks.
		if(cmdLine == null) return new String[0];

		java.util.List params = new ArrayList(3);

		final int TRIM = 0;
		final int PARAM = 1; // param has some symbols and is without begin and end quotes
		final int QUOTED_PARAM = 2;

		int mode = TRIM;
		int paramBegin = 0;
		// For cmd "wr2 it" 1: c opens PARAM at 0 and the space at 3 adds cmd; the quote at 4 opens
		// QUOTED_PARAM at 5; the space at 8 is kept; the quote at 11 before a space adds wr2 it; 1
		// is added after the loop.
		for(int i = 0; i < cmdLine.length(); i++)
		{
			if(cmdLine.charAt(i) == ' ' || cmdLine.charAt(i) == '\t')
			{
				if(mode == TRIM)
				{
					paramBegin = i;
				} else if(mode == PARAM)
				{
					params.add(cmdLine.substring(paramBegin, i));
					mode = TRIM;
				}
			} else if(cmdLine.charAt(i) == '"')
			{
				if(mode == TRIM)
				{
					mode = QUOTED_PARAM;
					paramBegin = i + 1;
				} else if(mode == QUOTED_PARAM)
				{
					// A closing quote counts only before a space or at the end of the line;
					// elsewhere, or before a tab, it stays in the parameter. A quote inside an
					// unquoted parameter is kept as a character.
					if(i + 1 == cmdLine.length() ||  cmdLine.charAt(i + 1) == ' ')
					{
						params.add(cmdLine.substring(paramBegin,i));
						mode = TRIM;
					}
				}
			} else if(mode == TRIM)
			{
				mode = PARAM;
				paramBegin = i;
			}
		} // end for

		// mode != TRIM means the last parameter runs to the end of the line
		if(mode != TRIM)
		{
			// An unclosed quote keeps everything after it, so "a b yields a b.
			params.add(cmdLine.substring(paramBegin));
		}
		String[] ret = new String[params.size()];
		for(int i = 0; i < params.size(); i++)
		{
			ret[i] = (String) params.get(i);
		}
		return ret;
	}

    private String startClassName;
    private String[] cmdArgs;
    protected int requestTimeout;
    /**
     * initClient sets this before starting the application; nothing in this class resets it.
     */
    private boolean running;
	public boolean isRunning() { return running; }

    public WebCreamUIManager getUIManager()
    {
    	return uiManager;
    }

	// finds the agent by the current thread, its thread group or its event queue
    public static ClientAgent getCurrentInstance()
    {
    	// Lookup order: the ClientAgentManager mapping, then the nearest WebCreamThreadGroup among
    	// the thread's group and its parents, then the thread's event queue if it is a
    	// WebCreamEventQueue.
    	Thread thread = Thread.currentThread();

    	ClientAgent agent = ClientAgentManager.getMyAgent(thread);
    	if(agent != null) return agent;

		ThreadGroup group = thread.getThreadGroup();

		while(group != null && !(group instanceof WebCreamThreadGroup))
			group = group.getParent();

		// Once such a group is found, its agent is returned as is, without trying the event queue.
		if(group != null)
	        return ((WebCreamThreadGroup) group).getClientAgent();

		EventQueue queue = AWTHelper.getEventQueue(thread);
		if(queue instanceof WebCreamEventQueue)
			return ((WebCreamEventQueue) queue).getClientAgent();

		// failedThreads has weak keys, so each failing thread is traced with a stack dump once and
		// drops out when collected; this happens only at cutoff level 10 or above.
		if(TraceMgr.getCutoffLevel() >= 10 && !failedThreads.containsKey(thread)) {
			failedThreads.put(thread, null);
			TraceMgr.trace("Failed to find current instance of client agent, Thread = " + thread, 3);
			TraceMgr.trace("  Group =  " + thread.getThreadGroup(), 3) ;
			Thread.dumpStack();
		}

        // The lookup ends in an Error rather than a null return.
        throw new Error("WARNING: unable to find the current instance of client agent. This can be due to multithreading in the GUI application.");
    }

    private WebCreamUIManager uiManager;

    /**
     * Both are created once in doRun and stay null until the application starts.
     */
    protected EventQueue eventQueue;
    protected AppContext appContext;
	protected ClassLoader classLoader;

	/**
	 * Return class loader that has loaded the launching class of the application
	 * @return java.lang.ClassLoader
	 */
	public ClassLoader getClassLoader()
	{
		return classLoader;
	}

   	private WebCreamThreadGroup threadGroup;
   	/**
   	 * Threads currently blocked for this agent; add and remove synchronize on this list.
   	 */
   	private List blockedThreads = new ArrayList();

	/**
	 * Adding a thread also marks that a new window was shown during the current emulateRequest.
	 */
	public void addBlockedThread(WebCreamThread thread)
	{
		synchronized(this.blockedThreads) {
			TraceMgr.trace(this, "Adding blocked thread " + thread + ", size = " + this.blockedThreads.size(), 6);
			this.blockedThreads.add(thread);

			isNewWindowShown = true;
		}
	}

	public void removeBlockedThread(WebCreamThread thread)
	{
		synchronized(this.blockedThreads) {
			this.blockedThreads.remove(thread);
			TraceMgr.trace(this, "Removed blocked thread " + thread + ", size = " + this.blockedThreads.size() , 6);
		}
	}

	/**
	 * Each thread may take up to requestTimeout, so three threads can take 180 seconds with the
	 * default; an exception stored by any of them stops the loop.
	 */
	public void waitForBlockedThreads(Object[] blockedThreads) throws Throwable
	{
		TraceMgr.trace(this, "waitForBlockedThreads, size = " + blockedThreads.length, 6);
		for(int i = 0; i < blockedThreads.length; i++) {
			WebCreamThread thread = (WebCreamThread) blockedThreads[i];
			synchronized(thread.getFlag()) {
				if(thread.isRunning() && !thread.isBlocked()) {
					TraceMgr.trace(this, "Found running blocked thread, waiting for = " + thread);
					thread.getFlag().wait(requestTimeout);
				}
			}

			if(thread.isRunning() && !thread.isBlocked()) {
				TraceMgr.trace("WARNING: Timed out while waiting for a blocked thread. If the application " +
				"is not functioning as expected, increase the agent.requestTimeout value or  " +
				"simplify multi-threading in the application");
			}

			if(getException() != null) throw getException();
		}
	}

    /**
     * requestLock serializes processHttpRequest; operationLock guards operationActive and is the
     * monitor that endOperation notifies.
     */
    protected Object requestLock = new RequestLock();
    protected Object operationLock = new OperationLock();
    protected boolean operationActive;
    protected boolean requestActive;

	public boolean isRequestActive() { return requestActive; }
	public boolean isOperationActive() { return operationActive; }

    protected java.applet.Applet applet;
    public boolean isApplet() { return applet != null; }

	public Object getOperationLock() { return operationLock; }

	/**
	 * endOperation wakes only one waiter, through notify.
	 */
	public void beginOperation() throws Exception
	{
		TraceMgr.trace(this, "beginOperation");
		synchronized(getOperationLock()) {
			operationActive = true;
		}
	}

	public void endOperation() throws Exception
	{
		TraceMgr.trace(this, "endOperation");
		synchronized(getOperationLock()) {
			operationActive = false;
			getOperationLock().notify();
		}
	}

    private Throwable exception;
    /**
     * Only one level of InvocationTargetException is unwrapped, and one with a null target is
     * stored as is; null clears the stored exception.
     */
    public void setException(Throwable x) {
    	if(x instanceof InvocationTargetException) {
    		InvocationTargetException invX = (InvocationTargetException) x;
    		if(invX.getTargetException() != null)
    			x = invX.getTargetException();
    	}

    	exception = x;
    }
	public Throwable getException() { return exception; }

	private WebCreamProperties props;
	private AgentInitData initData;
	private HTMLPageRenderer pageRenderer;
	/**
	 * Stays true until the first non-ping request gets past initClient.
	 */
	private boolean firstRequest = true;
	private WindowUpdater windowUpdater;
	private HttpRequestData requestData;
	/**
	 * Returns the data of the request set in the processHttpRequest method.
	 */
	public HttpRequestData getRequestData() { return requestData; }

	private HttpResponseData responseData;
	public HttpResponseData getResponseData() { return responseData ; }
	public void setResponseData(HttpResponseData httpResponseData) { responseData = httpResponseData ; }

	private HTMLPage page;

	private boolean allowExit;
	/**
	 * Starts at 0, is raised once per processed request and lowered again after a download.
	 */
	private long requestId;
	/**
	 * -1 is the unlimited value checked in processHttpRequest.
	 */
	private int evalRequests = -1;
	/**
	 * A per-agent map handed out through getSession; this class never reads it.
	 */
	protected HashMap session = new HashMap();
	protected String appName;
    protected boolean exited;

    protected boolean isNewWindowShown;

	/**
	 * File names added through getTempFiles and deleted by cleanupTempFiles during shutdown.
	 */
	protected List tempFiles = new ArrayList();

	public static class RequestLock {}
	public static class OperationLock {}
	public static class InitLock {}

	public HashMap getSession() { return session; }
	public String getAppName() { return appName; }
	public AgentInitData getInitData() { return initData; }
	public WebCreamProperties getProps() { return props; }
	public HTMLPageRenderer getPageRenderer() { return pageRenderer; }
	public WindowUpdater getWindowUpdater() { return windowUpdater; }
	public List getTempFiles() { return tempFiles; }
	public WebCreamThreadGroup getWebCreamThreadGroup() { return threadGroup; }
	public long getRequestId() { return requestId; }
	/**
	 * Requires init, since initData is null before it runs.
	 */
	public int getClientId() { return this.initData.clientId; }

	/**
	 * Shared by all agents, and set at the start of installToolkit.
	 */
	private static boolean toolkitInstalled;
	public static boolean isToolkitInstalled() { return toolkitInstalled; }

	/**
	 * Method installToolkit.
	 * Installs the WebCream toolkit and graphics environment once per JVM.
	 */
	public synchronized static void installToolkit()
	{
		// The flag is set before the rest of the work, so a failure partway through leaves it true
		// and later calls return without retrying.
		if(toolkitInstalled) return;
		TraceMgr.trace("Installing toolkit...", 5);

		toolkitInstalled = true;
		// Read before awt.toolkit is overwritten below; this class name becomes the delegate of
		// WebCreamToolkit.
		String defaultToolkit = System.getProperty("awt.toolkit", "sun.awt.motif.MToolkit");
		TraceMgr.trace("os.name = " + System.getProperty("os.name"), 3);
		TraceMgr.trace("os.version = " + System.getProperty("os.version"), 3);
		TraceMgr.trace("java.version = " + System.getProperty("java.version"), 3);
		TraceMgr.trace("webcream.version = 6.1.0");
		VersionHelper.init(true);
		TraceMgr.trace("webcream.version.jdk = " + VersionHelper.SUPPORTED_JDK_VERSION);
		TraceMgr.trace("java.awt.graphicsenv = " + System.getProperty("java.awt.graphicsenv"), 3);

		// These properties are set before the check below first creates the default toolkit.
		System.setProperty("java.awt.graphicsenv", WebCreamGraphicsEnvironment.getClassName());
		System.setProperty("awt.nativeDoubleBuffering", "true");
		System.setProperty("swing.volatileImageBufferEnabled", "false");

		TraceMgr.trace("awt.toolkit = " + defaultToolkit, 3);
		WebCreamToolkit.setDelegateToolkitClassName(defaultToolkit);

		// License data is initialized here, once per JVM, together with the toolkit.
		AppProperties props = WebCreamSecurityManager.initLicense(true);
		LicenseManager.initInstance(props);

		String toolkitClassName = VersionHelper.getToolkitClassName();
		if(toolkitClassName == null)
			throw new Error("WebCream initialization error, unable to determine toolkit class");

		System.setProperty("awt.toolkit", toolkitClassName);

		// getDefaultToolkit builds the toolkit from awt.toolkit on first use; if another toolkit
		// was created earlier, it stays in place and startup ends with an Error.
		if(!Toolkit.getDefaultToolkit().getClass().getName().equals(toolkitClassName))
			throw new Error("WebCream initialization error, toolkit class already defined. Add -Dawt.toolkit=" + toolkitClassName + " command switch for java");

		// The JDK makes the main AppContext (the root thread group's) on first use only while no
		// other context exists, so it is made here, before any agent makes its own: threads
		// outside the agents keep it.
		AppContext.getAppContext();
		// No native toolkit thread keeps AWT busy here, so AWT's auto-shutdown would stop an
		// agent's dispatch thread, and the modal loop running on it, whenever it waits for the
		// next request. The toolkit counts as busy for the life of the JVM.
		AWTAutoShutdown.notifyToolkitThreadBusy();
		TraceMgr.trace("Installed toolkit", 5);
	}

	@Override
	public void ping() throws RemoteException
	{
	}

	public static boolean shuttingDown;

	public static boolean useWebCreamFontsConfigFile;
	/**
	 * JVM-wide: installs WebCreamSecurityManager only if it is not already installed, after
	 * sleeping router.preloadAppSleepTime seconds from the default application (2 by default, so
	 * 2000 ms); failures are traced, not thrown.
	 */
	public static void installExitTrap()
	{
		try {
			if(!(System.getSecurityManager() instanceof WebCreamSecurityManager)) {

				int sleepTime = WebCreamPropertiesManager.getInstance().getAppProperties("default").getIntProperty("router.preloadAppSleepTime", 2);
				Thread.sleep(sleepTime * 1000);
				SecurityManager sm = new WebCreamSecurityManager();
				System.setSecurityManager(sm);
			}
		} catch(Throwable x) {
			TraceMgr.trace("*** WARNING: Failed to install a security manager. Calling System.exit() froma client code may shut down JVM. Consider using stand alone emulation mode for WebCream", x);
		}
	}

	/**
	 * Before init this is the screen size; afterwards, the client size as deflated by
	 * setClientSize.
	 */
	public Dimension getMaximumWindowSize(Window window)
	{
		if(getInitData() == null)
			return Toolkit.getDefaultToolkit().getScreenSize();

		int width = getInitData().clientWidth;
		int height = getInitData().clientHeight;
		return new Dimension(width, height);
	}

	protected static WeakHashMap failedThreads = new WeakHashMap();

	/**
	 * Static and shared by every agent; doRun sets it to null on first use.
	 */
	protected static Object initLock = new InitLock();
    /**
     * Builds <title key>.<component key> and returns the trimmed value of the first window.<regex>
     * property whose regex matches the whole key, or null if none does.
     */
    public String getWindowProperty(String windowTitle, String componentKey)
    {
		windowTitle = WebCreamUIManager.titleToKey(windowTitle);

		StringBuffer completeKey = new StringBuffer(windowTitle.length() + 20);
		completeKey.append(windowTitle);
		completeKey.append(".");
		completeKey.append(componentKey);

		Enumeration keys = getProps().keys();

		if(TraceMgr.getCutoffLevel() > 9)
			TraceMgr.trace(this, "Checking configuration for key " + completeKey);

		// keys of the form "window.<regex>" are matched against "<title>.<component key>"
		while(keys.hasMoreElements()) {
			String configKey = (String) keys.nextElement();
			if(configKey.startsWith("window.")) {
				String pattern = configKey.substring("window.".length());
				// A leading * gets a dot in front to form .*, so window.*Login.user matches
				// MyLogin.user; other dots match any character, and among several matches the
				// enumeration order of keys() decides.
				if(pattern.startsWith("*"))
					pattern = "." + pattern;

				// An invalid regex makes String.matches throw PatternSyntaxException.
				if(completeKey.toString().matches(pattern)) {
					if(TraceMgr.getCutoffLevel() > 9)
						TraceMgr.trace(this, completeKey + " MATCHES " + pattern);
					String value = getProps().getProperty(configKey);
					if(value != null) value = value.trim();
					return value;
				}
			}
		}
		return null;
    }

	/**
	 * Method getComponentProperty.
	 * This is a helper method for component property access.
	 */
	public String getComponentProperty(Object component, String property)
	{
		// The property is resolved against the current page's title.
		HTMLPage page = getHTMLPage();

		String key = WebCreamUIManager.getComponentKeyName(page, component, property);
		return page.getClientAgent().getWindowProperty(page.getTitle(), key);
	}

	/**
	 * Start of the countdown in processHttpRequest; filteredRequestsDec is -1 under LIMIT_MODE and
	 * 0 otherwise.
	 */
	protected int filteredRequestsAllowed = 29;
	protected int filteredRequestsDec = -1;
	protected WebCreamAgentRequestFilter requestFilter =
		new WebCreamAgentRequestFilter();

	public AgentRequestFilter getRequestFilter() { return this.requestFilter; }

	protected void cleanupTempFiles()
	{
		// Files that no longer exist are skipped, failed deletions are only traced, and the list
		// is not cleared.
		for(int i = 0; i < getTempFiles().size(); i++) {
			String fileName = (String) getTempFiles().get(i);
			File file = new File(fileName);
			if(file.exists()) {
				TraceMgr.trace(this, "Removing temporary file " + fileName, 6);
				if(!file.delete()) {
					TraceMgr.trace(this, "Failed to remove temporary file " + fileName);
				}
			}
		}
	}

}
