package syveza.webcream;

import syveza.core.FormattedStringBuffer;
import syveza.core.TraceMgr;
import syveza.webcream.core.AgentInitData;
import syveza.webcream.core.ClientAgent;
import syveza.webcream.core.ClientAgentFactory;
import syveza.webcream.core.ClientAgentRemote;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.HttpResponseData;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.core.WebCreamPropertiesManager;
import syveza.webcream.core.WebCreamSecurityManager;
import syveza.webcream.servlet.AppDesc;
import syveza.webcream.servlet.WebCreamServlet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpUtils;

/**
 * ServletHelper shared by different servlets which handle WebCream requests 
 */
public class ServletHelper implements WebCreamServlet
{
	protected String			sourceEncoding;
	protected ServletContext	servletContext;
	/**
	 * Budget of requests that may still pass through the request filter. Each fully handled
	 * request adds filteredRequestsDec to it, and at zero the filter is dropped. Starting at 29
	 * with a step of -1, the 29th such request clears the filter.
	 */
	protected int				filteredRequestsAllowed = 29;
	/**
	 * Step applied to filteredRequestsAllowed for each handled request. The constructor sets it to
	 * 0 when the security manager's limit mode is off, which keeps the budget at 29 for good and
	 * the filter in place.
	 */
	protected int				filteredRequestsDec = -1;
	protected RouterRequestFilter
					requestFilter;
	public FileUploadHandler    fileUploadHandler;
    
    protected static Hashtable  appDescs = new Hashtable();

	protected static ServletHelper
					instance;
	
    // Context parameter name used for the application
    // name 
    public static final String APP_NAME = "appName";
    
    // Name of the context parameter which specifies;
    // name of the properties file used to provide 
    // application properties 
    public static final String PROPS_FILE_NAME = "propsFileName";
    
    /**
     * Creates a new instance of ServletHelper
     * 
     * Initialize the required helper structures.
     * @param servletContext ServletContext object corresponding to the 
     * 			servlet which initiates an instance of ServletHelper.
     * @param sourceEncoding encoding used by the HTTP server to to initialize
     * 			values of user-entered data (when the form results are processed). 
     * 			If null, the value of the file.encoding system property is used.
     * @throws Exception if failed
     */
    protected ServletHelper(ServletContext servletContext, 
    						 String sourceEncoding)
	throws Exception
    {
        this.servletContext = servletContext;

        AppDesc.initLicense();
        
        // decodeValue re-encodes request values with this encoding, so it must match the one the
        // container used.
        if (sourceEncoding == null)
        	sourceEncoding = System.getProperty("file.encoding");
        this.sourceEncoding = sourceEncoding;
        TraceMgr.trace(this, "Source encoding set to " + this.sourceEncoding, 4);
        
		
		// if security manager is not in effect disable
		// request processing filtering
		if (!WebCreamSecurityManager.LIMIT_MODE)
			filteredRequestsDec = 0;

		// Only the default application's properties are read for the filter class.
		String 	reqFilterClass = 
					WebCreamPropertiesManager.getInstance().getAppProperties("default")
					.getProperty("router.requestFilterClass");
		if (reqFilterClass != null)
		{
			// Try using the default context class loader first and 
			// then the class loader of this class. 
			ClassLoader cl = Thread.currentThread().getContextClassLoader();
			// Lookup order is the thread context class loader, then this class's loader, then the
			// system loader.
			if (cl == null)
				cl = getClass().getClassLoader();
			if (cl == null)
				cl = ClassLoader.getSystemClassLoader();
				
			TraceMgr.trace(this, "Loading request filter class " + 
								reqFilterClass + 
								" with class loader " +
								cl);
			Class	clazz = cl.loadClass(reqFilterClass);
			// The filter class needs a public no-argument constructor. A class that cannot be
			// loaded or instantiated makes the constructor throw. One that loads but does not
			// implement RouterRequestFilter is only traced, and requestFilter stays null.
			Object		filter = clazz.newInstance();
			if (filter instanceof RouterRequestFilter)
				requestFilter = (RouterRequestFilter) filter;
			else	
				TraceMgr.trace(this, "ERROR: request filter class " + 
					filter +
					" does not implement interface RouterRequestFilter");
		}
    }
    
		
    /**
     * Retrieve the value for the parameter with the specified key.
     * This method is similar to <code>ServletRequestWrapper.getParameter</code>,
     * but when the values are retrieved converts them to UTF-8 so that
     * they can be used correctly with WebCream.
     * @param request HttpServletRequest object received by a servlet 
     * @param name name of the parameter 
     * @return the value of the requested parameter 
     * @throws Exception if fails 
     */
    public String getParameterValue(HttpServletRequest request,
    								String name)
	throws Exception
	{
		String		value = request.getParameter(name);
		return decodeValue(value);
	}
    
	/**
     * Retrieve the values for the parameter with the specified key.
     * This method is similar to <code>ServletRequestWrapper.getParameterValues</code>,
     * but when the values are retrieved converts them to UTF-8 so that
     * they can be used correctly with WebCream.
	 * @param request HttpServletRequest object received by a servlet (can be a wrapper) 
	 * @param name name of the parameter 
	 * @return values of the requested parameter 
	 * @throws Exception if fails
	 */
    public String[] getParameterValues(HttpServletRequest request,
    														String name)
	throws Exception
	{
		String []		values = request.getParameterValues(name);
		// getParameterValues returns null for an absent name, so the parameter must be present.
		// processRequestData only passes names taken from getParameterNames. Entries are replaced
		// in the array the request returned.
		for (int i = 0; i < values.length; i++)
		{
			values[i] = decodeValue(values[i]);
		}
		
		return values;
	}
	
    /**
     * Decode the value retrieved from the servlet request.
     * The bytes of the value are taken using sourceEncoding
     * and decoded as UTF-8.
	 * @param value value retrieved
	 * @return decoded value
	 * @throws Exception if fails
	 */
	public String decodeValue(String value)
	throws Exception
	{
		// The container's decoding is undone here. The characters are turned back into the bytes
		// they came from using sourceEncoding, and those bytes are read as UTF-8. For example, a
		// container that reads the UTF-8 bytes C3 A9 as ISO-8859-1 yields two chars; getBytes
		// restores C3 A9, and the result is one "é". The value must not be null.
		byte []	sourceBytes = value.getBytes(sourceEncoding);
		try
		{
			return new String(sourceBytes, "UTF8");
		}
		catch (UnsupportedEncodingException x)
		{
			TraceMgr.trace(this,
							"Failed to decode the value sent by the browser using encoding " +
							sourceEncoding + ". Specify the proper encoding in the application properties" +
							" file using " + "router.characterEncoding",
							x);
			// return the value if the conversion cannot be made 
			return value;
		}
	}
	
	/**
	 * The method that shuts down all the applications.
	 */
	public void shutdown()
	{
		// kill all existing applications
		
		TraceMgr.trace(this, "shutting down applications, num = " + appDescs.size(), 3);
		Iterator	apps = appDescs.values().iterator();
		while (apps.hasNext())
		{
			AppDesc	appDesc = (AppDesc) apps.next();
			// Only out-of-process applications have their agents shut down one by one. In-process
			// applications are skipped by this loop.
			if (!appDesc.isInProcess())
			{
				Iterator	agents = appDesc.getAgents();
				TraceMgr.trace(this, "shutdown, shutting down application " + appDesc.getAppName() +
										", agents = " + appDesc.getAgentsCount());
				
				while (agents.hasNext())
				{
					TraceMgr.trace(this, "shutdown, shutting down next agent...");
					ClientAgentRemote	agent = (ClientAgentRemote) agents.next();
					// A null sessionId makes shutdownAgent skip removeAgent. So the descriptor is
					// not asked to remove agents while they are being iterated.
					shutdownAgent(appDesc, null, agent);
				}
			}
		}
		// Runs after every out-of-process agent has been shut down individually.
		ClientAgentFactory.getInstance().shutdown();

		// disable checkExit processing 
		WebCreamSecurityManager.setCheckExit(false);
		
		TraceMgr.trace(this, "shutdown complete", 3);		
	}
	
	/**
     * Process an HTTP request received from the client.
     * Get the application descriptor, the Client Agent, process
     * the request - this involves interaction with the Client Agent,
     * and send response. The response generation involves forwarding
     * commands to the client Agent, and the response from the Client
     * Agent would result in redirection or generation of an HTML page.
     * @param request <code>HTTPServletRequest</code> instance passed to the servlet
     * @param response <code>HttpServletResponse</code> instance passed to the servlet
	 * @throws ServletException constructed servlet exception if required
	 * @throws IOException if failed to write the response
	 */
	public void processHttpRequest (HttpServletRequest request, HttpServletResponse response)
    throws ServletException, IOException
    {
    	// A filter returning false from preProcessRequest ends handling before the content type is
    	// set, so it must produce the whole response itself.
    	ClientAgentRemote 
    			agent = null;
    	AppDesc appDesc = null;
    	
    	// check if we need to pre-process the request with 
    	// the request filter
		if (getRequestFilter() != null &&
			!getRequestFilter().preProcessRequest(request, response))
			return;
				
        // set the content type
        response.setContentType("text/html; charset=UTF-8");
        
        // The UTF-8 content type is set before the try block, so the error page written in the
        // catch uses it too.
        try
        {
        	HttpRequestData requestData = new HttpRequestData();
        	appDesc = getAppDesc(request, requestData);
			// Must run after getAppDesc, which fills in the action from the URL path, and before
			// processRequestData, which reads the isNewSession flag set here. The new-agent check
			// inside therefore sees only the path action, not the __Action parameter.
			agent = getClientAgent(appDesc, request, requestData, response);
			processRequestData(appDesc, request, requestData);
			if (getRequestFilter() != null &&
				!getRequestFilter().postProcessRequest(request, 
														   response, 
														   appDesc, 
														   agent, 
														   requestData))
				return;

	        if (agent != null)
			{
				if (!delegateRequestToClientAgent(request, response,
												  appDesc,
												  agent,
												  requestData))
					return;
			}
			else
			{
				forwardToInitialization(request, response, appDesc);
			}
			
			// decrease the number of requests which
			// can be processed under the control of 
			// the request filter
			filteredRequestsAllowed += filteredRequestsDec;
			// Only requests that reach this point are counted. Early returns from the filter or
			// the agent, and any exception, leave the budget unchanged. Once requestFilter is
			// null, getRequestFilter returns null and every filter hook is skipped.
			if (filteredRequestsAllowed == 0)
				requestFilter = null;			
		}
		
		// catch all exceptions including errors 
        catch (Throwable x)
        {
			// Throwable is caught so that errors also produce an error page. appDesc is still null
			// here if getAppDesc failed, and the page then has no refresh form.
			TraceMgr.trace(this, "Failed to process a request for session = " + 
								 request.getSession(),
							 x, 1);
			response.getWriter().println(getErrorPage(appDesc, x, request));
        }
	}
	
	/**
	 * Method that forwards the request to the initializing of the application
	 * page built using a JSP file. This is done, for example, when an application
	 * URL is entered, and no application session is currently established.
	 *
	 * @param request  A request to the servlet
	 * @param response Servlet's response
	 * @param appDesc Application descriptor
	 */
	protected void forwardToInitialization(HttpServletRequest request, HttpServletResponse response, AppDesc appDesc)
	throws ServletException, IOException
	{
		String docsURL = appDesc.getProps().getProperty("html.docsURL");
		if (docsURL == null) docsURL = "/";
		
		// html.theme has no default here.
		String theme = appDesc.getProps().getProperty("html.theme");
		theme += "_docs";
		
		// docsURL must end with a slash because the theme folder is appended directly. With the
		// default "/" and html.theme "blue", the target is /blue_docs/initializing.jsp.
		docsURL += theme;
		docsURL += "/initializing.jsp";
		
		// The initializing page reads these request attributes, which survive because forward
		// keeps the same request.
		request.setAttribute("webcreamSubmitURL", request.getRequestURL().toString());
		
		String fullThemeDocsURL = getThemeDocsURL(request);
		request.setAttribute("webcreamThemeDocsURL", fullThemeDocsURL+"/"+theme);
		
		TraceMgr.trace(this, "Redirecting for initializing to " + docsURL, 5);
		request.getRequestDispatcher(docsURL).forward(request, response);
	}

	/**
	 * Method that returns the URL for the themes which starts with a context path of the application
	 *
	 * @param request A request to the servlet
	 * @return URL address for the themes
	 */
	private String getThemeDocsURL(HttpServletRequest request) {
		String requestURL = request.getRequestURL().toString();		
		int contextRootEnd = requestURL.indexOf(request.getContextPath()); 
		
		String fullThemeDocsURL = requestURL.substring(0, contextRootEnd+request.getContextPath().length());
		return fullThemeDocsURL;
	}
	
	/**
	 * Method that delegates user's request to the Client Agent. The Client Agent
	 * processes the request, and may perform some commands. The result is returned
	 * as the <code>HttpResponseData</code> object and processed by this method.
	 * If the result of the execution is a generated HTML page, the HTTP response
	 * will contain the generated page. If the Client Agent requested redirection
	 * to another URL, the user is redirected to the other URL. If the Client Agent
	 * indicates that the client has exited and will not be requesting data any more
	 * the session attribute and the Client Agent are removed
	 *
	 * @param request  A request to the servlet
	 * @param response Servlet's response
	 * @param appDesc Application descriptor
	 * @param agent A remote object through which the agent is controlled
	 * @param requestData Request data, which encapsulates the request
	 * @return <code>true</code> if further processing is required, and <code>false</code> otherwise
	 * @throws Exception if thrown during processing
	 */
	protected boolean delegateRequestToClientAgent(HttpServletRequest request, 
												   HttpServletResponse response,
												   AppDesc appDesc, 
												   ClientAgentRemote agent, 
												   HttpRequestData requestData) 
	throws Exception, WebCreamException, RemoteException, IOException
	{
		HttpSession	session = request.getSession();
		Integer	sessionId = (Integer) getSessionAttribute(session, appDesc.getAppName());
		// The session id is the client id that initNewAgent stored under the application name.
		appDesc.getSessionManager().actionPerformed(sessionId);
		
		HttpResponseData result = agent.processHttpRequest(requestData);
		if (getRequestFilter() != null &&
			!getRequestFilter().processResponse(request, 
													response, 
													appDesc, 
													agent, 
													requestData,
													result))
		{
			return false;
		}

		// if redirect URL is specified, redirect
		if (result.getRedirectURL() != null)
		{
			// These values go into the HTTP session rather than the request because the redirect
			// makes the browser issue a new request.
			if (result.getErrorMessage() != null)
				setSessionAttribute(session, "webcream.errorMessage", 
									result.getErrorMessage());
			
			if (result.getSubmitURL() != null)
				setSessionAttribute(session, "webcream.submitURL", 
									result.getSubmitURL());
			setSessionAttribute(session, "webcreamThemeDocsURL", getThemeDocsURL(request));
			
			copyResponseParameters(result, request);
			
			response.sendRedirect(result.getRedirectURL());
		}
		else if (result.getDownloadFileName() != null)
		{
			// stream the file if download is needed
			streamDownload(response, result);
		}
		else
		{			
			// Provide an HTML page
			response.getWriter().println(result.getHtmlPage());
		}
				
		// if the client has exited, cleanup session
		if (result.getStatus() == HttpResponseData.STATUS_EXIT)
		{
			// remove the session from the list of sessions
			TraceMgr.trace(this, "Client has exited, cleanup the session");

			// The attribute is removed before the agent is shut down. A later request in this HTTP
			// session then finds no client id and goes back through initialization.
			removeSessionAttribute(session, appDesc.getAppName());
						
			if (agent != null)
				shutdownAgent(appDesc, sessionId, agent);
		}
		return true;
	}

	/**
	 * Method that copies parameters from the response data to
	 * the session of the request.
	 * 
	 * Parameters are copied to the session so that
	 * when the redirected page, a new request, is processed by the JSP
	 * compiler they can be retrieven.
	 * 
	 * @param result The result of the redirection which gets encapsulated in an instance of the 
	 * 				class HttpResponseData.
	 * @param request A request to the servlet whose session attributes have to be set.
	 */
	protected void copyResponseParameters(HttpResponseData result, HttpServletRequest request)
	throws Exception
	{
		Iterator		keys = result.getParams().keySet().iterator();
		while (keys.hasNext())
		{
			String	key = (String) keys.next();
			setSessionAttribute(request.getSession(), key, result.getParams().get(key));
		}
	}
	
	/**
	 * Method used to stream a file to client for downloading.
	 * @param response HTTP response to the servlet
	 * @param result Response data containing the name of the file to download
	 * @throws Exception if an error occurs while streaming a file to the client.
	 */
	protected void streamDownload(HttpServletResponse response, HttpResponseData result)
								  throws Exception
	{		
		TraceMgr.trace(this, "Streaming file for download " + result.getDownloadFileName());
		
		File	file = new File(result.getDownloadFileName());
        // The file is sent in pieces, so its size may exceed both the memory and an int.
        long contentLength = file.length();
				
		// Set response parameters
        response.setContentType("application/octet-stream");
        // This replaces the text/html content type set in processHttpRequest. Only the last path
        // element is sent as the file name.
        response.setHeader("Content-disposition","attachment; filename=" + file.getName());
        response.setHeader("Cache-Control", "max-age=600");
        
		TraceMgr.trace(this, "Content length = " + contentLength, 6);
		
        if (contentLength == 0)
        {
			TraceMgr.trace(this,
					 "Stream dummy value instead of an empty file to make sure download begins",
					 4);
			response.setContentLength(1);
			OutputStream os  = response.getOutputStream();
			os.write(' ');
			os.close();								
        }
        else
        {
			response.setContentLengthLong(contentLength);

			// Write the file to the client
			ServletOutputStream outStream  = null;

			FileInputStream in = null;	
			try
			{
				in = new FileInputStream(file);
		        int n;
		   		byte [] zipBuf = new byte[8192];			
		        while ((n = in.read(zipBuf)) != -1)
				{
					// The output stream is fetched only once data has been read. Both streams are
					// closed in finally even if writing fails.
					if (outStream == null)
					{
						outStream  = response.getOutputStream();
					}
		        	outStream.write(zipBuf, 0, n);			 
				}			
			}
			finally
			{
				if (in != null)
					in.close();
				if (outStream != null)				
					outStream.close();
			}
        }
   	}

	public String getErrorPage(AppDesc appDesc, Throwable x, HttpServletRequest request)
	{
		FormattedStringBuffer	page = new FormattedStringBuffer(500);
		
		page.appendln("<html>");
		page.appendln("<head>");
		page.appendln("<title>Error</title>");
		page.appendln("</head>");

		page.appendln("<body bgcolor=\"white\">");
		page.increaseIndent();

		page.append("<h3>");
		page.append("WebCream Error");
		page.appendln("</h3>");

		// WebCreamException messages are written without escaping because some carry markup, such
		// as the limit messages with a link. Any user text in them must be escaped by whoever
		// throws. All other exceptions are escaped.
		if (x instanceof WebCreamException)
		{
			page.appendln(x.getMessage());
		}
		else
			page.appendln(escapeHtml(TraceMgr.getExceptionText("Failed with exception", x)));

		if (appDesc != null)
		{
			// A failure while building the refresh form is traced, and the page is still produced
			// without it.
			try
			{
				String submitURL = getSubmitURL(appDesc, request);
				page.append("<form method=POST action=\"");
				page.append(escapeHtml(submitURL));
				page.appendln("\">");
				page.increaseIndent();
				
				// output refresh form if possible
				page.appendln("<input type=\"hidden\" name=\"__Action\" value=\"refresh\">");
				page.appendln("<center><input type=\"submit\" value=\"Refresh\"></center>");
				
				page.decreaseIndent();
				page.appendln("</form>");
			}
			catch (Exception x1)
			{
				TraceMgr.trace("Failed to generate refresh form", x1, 1);
			}
		}
		
		page.append("<p><a href=\"");
		// The link is still written if getContextPath fails, and is then relative to the server
		// root.
		try
		{
			page.append(request.getContextPath());
		}
		catch (Throwable ignored) {}
		page.appendln("/admin/environment.jsp\">View Environment Information</a></p>");
		
		page.decreaseIndent();
		page.appendln("</body>");
		page.appendln("</html>");
		
		return page.toString();
	}

	/**
	 * Encodes the HTML special characters of a plain text value.
	 * @param s text to encode, may be null
	 * @return encoded text
	 */
	private static String escapeHtml(String s)
	{
		if (s == null)
			return null;
		// Escapes the five characters that have meaning in HTML text and attributes. For example,
		// a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;. Null stays null, and the extra 16 chars of
		// capacity leave room for a few entities.
		StringBuffer buf = new StringBuffer(s.length() + 16);
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			switch (c)
			{
				case '<': buf.append("&lt;"); break;
				case '>': buf.append("&gt;"); break;
				case '&': buf.append("&amp;"); break;
				case '"': buf.append("&quot;"); break;
				case '\'': buf.append("&#39;"); break;
				default: buf.append(c);
			}
		}
		return buf.toString();
	}

	/**
	 * Retrieve the submit URL from the application properties.
	 * If it is not defined, return the request URL.
	 * @return	Submit URL, or null if there is no request
	 * @throws Exception if fails
	 */
	public String getSubmitURL(AppDesc appDesc, HttpServletRequest request)
	throws Exception
	{
		// calculate the submit URL
		String submitURL = null;
		// html.submitURL overrides the request URL. The result is null only when request is null.
		if (request != null)
		{
			submitURL = appDesc.getProps().getProperty("html.submitURL");
			if  (submitURL == null)
			{
				submitURL = HttpUtils.getRequestURL(request).toString();
			}
		}
		return submitURL;
	}


	/**
	 * Method that returns a real path to the root of the WebCream documents
	 * @param appDesc Application descriptor
	 * @param request HTTP servlet's request
	 * @return Path to the root of WebCream documents
	 * @throws Exception If the ServletContext object cannot be accessed,
	 * 					that contains information about a real path.  
	 */
	public String getDocsRealPath(AppDesc appDesc, HttpServletRequest request)
								  throws Exception
	{
		// first try to retrieve the property from the configuration file
		String path = appDesc.getProps().getProperty("html.docsRealPath");
		
		// html.docsRealPath takes precedence. getRealPath can return null, for example when the
		// web module is not unpacked on disk, and null is then returned.
		if (path == null)
		{
			// fall back to the real path of the web module
			path = servletContext.getRealPath("");
		}
		
		if (path == null)
		{
			TraceMgr.trace(this, "*** WARNING *** The path to the WebCream " +
					"documents within webserver public documents could not be automatically set. " +
					"Use html.docsRealPath setting to provide the path explicitly", 3);
		}
		else
		{
			// get canonical path 
			path = (new File(path)).getCanonicalPath();
		}
		return path;
	}

	/**
	 * Method that returns a server URL
	 * @param appDesc Application descriptor
	 * @param request HTTP servlet's request
	 * @return The server URL including the context path
	 * @throws Exception
	 */
	public String getServerURL(AppDesc appDesc, HttpServletRequest request)
	throws Exception
	{
		StringBuffer buf = new StringBuffer(100);
		String scheme = request.getScheme();
		int port = request.getServerPort();
		
		buf.append(scheme);
		buf.append("://");
		buf.append(request.getServerName());
		
		if (	(scheme.equals("http") && port != 80) ||
				(scheme.equals("https") && port != 443	))
		{
			buf.append(':');
			buf.append(port);
		}

		// If there is a context path, it starts with a slash.
		try
		{
			if (request.getContextPath() != null &&
				request.getContextPath().length() > 0)
				buf.append(request.getContextPath());
		}
		catch (Throwable ignored) {} 
		
		return buf.toString();
	}


	/**
	 * Process the data received on request.
	 * 
	 * The data is placed into a requestData object.
	 * If the form on the previous page requested submission of a
	 * list, the data will have an entry which corresponds to the
	 * list values. The name of this field should start with
	 * _List_.
	 *
	 * @param request HTTP request
	 * @param requestData Request data object where values received with the request are returned
	 * @throws Exception if fails
	 */
	public void processRequestData(AppDesc appDesc, 
								   HttpServletRequest request,
								   HttpRequestData requestData)
	throws Exception
	{
		// Multipart requests are handed over whole and return here, so they skip the evaluation
		// counter and the __RequestId check below. The upload goes to this application's temp dir.
		if (fileUploadHandler.isMultipartContent(request))
		{
			new FileUploadHandler(appDesc.tempDirPath).handleUpload(appDesc, request, requestData);
			return;
		}
		
		HashMap	    table = new HashMap();
		
		
        // Get parameters, decoding their values using
        // the source encoding
        Enumeration params = request.getParameterNames();
        String			name;
        String			value;
        
        String		windowTitle = request.getParameter("__WindowTitle");
		TraceMgr.trace(this, 
		   			   "Request window = " + windowTitle, 4);

        while (params.hasMoreElements())
        {	
			/* Get the next parameter */
			name  = (String)params.nextElement();
			value = null;
			
			/* If it is the special parameter __Action
			 * insert it as the action to be performed
			 */
			if (name.equals("__Action"))
			{
				// __Action is read raw, is not passed through decodeValue and is not put in the
				// parameter table. An empty value leaves the action from the URL path in place.
				value = request.getParameter(name);
				if (value != null && value.length() != 0)
					requestData.setAction(value);
			}
			else if (name.startsWith("_List_"))
			{
				// If it corresponds to a list,
				// store all of its values
				table.put(name, getParameterValues(request, name) );
				// Only the trace shows "String[]"; the table holds the decoded array.
				value = "String[]";
			}
			else
			{
				value = getParameterValue(request, name);
				table.put(name, value);
			}

			// Values are traced only when the cutoff level is above the default, so at default
			// settings parameter values do not reach the log.
			if (TraceMgr.getCutoffLevel() <= TraceMgr.DEFAULT_TRACE_LEVEL)
			{
				TraceMgr.trace(this, " param = " + name);
			}
			else
			{
				TraceMgr.trace(this, " param = " + name +
									", value = " + value, 8);
			}
		}

 		// Checked after the parameters are read and before they are stored. Each non-multipart
 		// request decrements evalRequests once, so a value of 3 allows three requests and the
 		// fourth throws.
 		if (appDesc.evalRequests == 0)
 		{
 			throw new WebCreamException(
 				"Evaluation version is limited to the number of requests it can process. " +
 				"Please register to obtain the full-featured version. Visit us at " +
 				"http://www.vendor.example to obtain more information. Thank you for using WebCream!");
 		}

		requestData.setParams(table);
		appDesc.evalRequests--;
		
		// If this is not the first request, there should be 
		// __RequestId
		if (!requestData.isNewSession() &&
			!"/refresh".equals(requestData.getAction()) &&
			requestData.getParams().size() != 0)
		{
			// If the request id is not defined, the form must have
	    	// been submitted without doing a page refresh - turn
	    	// into a refresh
			String id = request.getParameter("__RequestId");
			// Any submitted parameter other than __Action makes the table non-empty. So an
			// existing session posting a form without __RequestId is turned into a refresh. A
			// non-numeric id makes parseLong throw, which ends on the error page.
			if (id == null)
			{
				requestData.setAction("refresh");
				String message = appDesc.getProps().getProperty("message.browser_state_resynchronized");
				if (message != null)
					requestData.setErrorMessage(message);
			    TraceMgr.trace("Invalid form submitted, no request id is found. Refreshing the page", 3);
			}
			else
				requestData.setRequestId(Long.parseLong(id));
		}
	}
	
    /**
     * Obtains a reference to a client Agent.
     * If a Client Agent corresponding to the user session exists then 
     * it is returned. Otherwise, if the request carries the initialization
     * data, a new Client Agent is created and its reference is saved.
     * If there is no agent and the request is not an initialization
     * request, null is returned.
     * @param appDesc Application descriptor
     * @param request HTTP request
     * @param requestData Request data object
     * @param response HTTP response
     * @return a remote object through which the agent is controlled
     * @throws Exception if fails
     */
    public ClientAgentRemote getClientAgent(AppDesc appDesc, 
											HttpServletRequest request, 
											HttpRequestData requestData,
											HttpServletResponse response)
    throws Exception
    {
        /* Get the Client Agent, if it exists */
        HttpSession sess = 
        		request.getSession(true);
        
        Integer		sessionId = (Integer) getSessionAttribute(sess, appDesc.getAppName());

		TraceMgr.trace(this, "getClientAgent for session " + sess +
							 ", session id = " + sessionId);

        Object 	session = null;
        if (sessionId != null)
        	session = appDesc.getAgent(sessionId);
        
        // If the session is found obtain the Client Agent.
        if (session == null)
        {
			// If we are in the initialization request
			// process it first
			if (request.getParameter("WebCreamInitData") == null)
			{
				// With no agent and no WebCreamInitData, the caller forwards to the initializing
				// page instead of creating an agent.
				return null;
			}
			// An initialization request may carry no action in its URL path. The action text is
			// escaped because WebCreamException messages go into the error page unescaped.
			if (requestData.getAction() != null &&
				requestData.getAction().length() != 0)
			{
				throw new WebCreamException("Invalid initialization URL, only application " +
											"name should be specified, remove additional parameters:" +
											escapeHtml(requestData.getAction()));
				
			}
			
			// if concurrent clients limit reached, return an error.
			if (appDesc.getAgentsCount() >= AppDesc.CONNECTIONS_LIMIT)
			{
				// The test uses >=, so at most CONNECTIONS_LIMIT agents exist at once.
				throw new WebCreamException("The maximum allowed number of " +
											"concurrent clients has been reached. " +
											"Please contact Example Vendor at <A HREF=\"http://www.vendor.example\">" + 
											"http://www.vendor.example</A> to upgrade " +
											"your edition of WebCream", false);
				
			}
				
			if (WebCreamManager.getWebCreamSessionListener() != null)
			{
				WebCreamManager.getWebCreamSessionListener().beforeCreate();
			}

			// create a new Client Agent
			if (appDesc.isInProcess())
			{
				TraceMgr.trace(this, "createNewAgent, creating a new client " +
					"in the same process, cur agents = " + appDesc.getAgentsCount(), 3);
				
				session = createClientAgent(appDesc.getAppName());
			}
			else
			{
				TraceMgr.trace(this, "createNewAgent, creating a new client " +
					"in a different process, cur agents = " + appDesc.getAgentsCount(), 3);
				
				session = ClientAgentFactory.getInstance().
								createNewAgent(appDesc.getAppName());
				if (session == null)
					throw new WebCreamException("Failed to create Client Agent");
			}
			// initNewAgent registers the agent under its client id in both the HTTP session and
			// appDesc. afterCreate is called only after that.
			initNewAgent(appDesc, (ClientAgentRemote) session, request, response);
			requestData.setNewSession(true);
			
			if (WebCreamManager.getWebCreamSessionListener() != null)
			{
				WebCreamManager.getWebCreamSessionListener().afterCreate(
														getClientId((ClientAgentRemote) session),
														(ClientAgentRemote) session);
			}
        }
        else
        {
			TraceMgr.trace(this, "Found existing agent");
			requestData.setNewSession(false);
        }
        return (ClientAgentRemote) session;
    }

	/**
	 * Method used to create a new WebCream agent which executes in the
	 * same JVM.
	 * @param appName Name of the application for which the agent is created
	 * @return Object representing a Client Agent
	 * @throws Exception if fails 
	 */
	public ClientAgent createClientAgent(String appName)
	throws Exception
	{
		return new InProcessClientAgent(appName);
	}

	/**
	 * Method used to shutdown Client Agent. It is called when the
	 * a user session needs to be destroyed
	 * @param appDesc Application descriptor
	 * @param sessionId Id of the session
	 * @param agent ClientAgent that needs to be shutdown
	 */
	public static void shutdownAgent(AppDesc appDesc, Integer sessionId, ClientAgentRemote agent)
	{
		TraceMgr.trace(ServletHelper.class, "shutdownAgent for appDesc " + appDesc +
							", sessionId = " + sessionId, 6);

		// The listener's beforeDestroy and afterDestroy bracket both the removal from appDesc and
		// the factory shutdown. The agent is removed from appDesc only when both appDesc and
		// sessionId are given.
		if (WebCreamManager.getWebCreamSessionListener() != null)
		{
			WebCreamManager.getWebCreamSessionListener().beforeDestroy(
														getClientId(agent),
														agent);
		}
				
		// remove the session from the list of active sessions 
		if (appDesc != null && sessionId != null)
			appDesc.removeAgent(sessionId);

		// shutdown the client agent
		ClientAgentFactory.getInstance().shutdownAgent(agent, appDesc.getAppName());
			
		if (WebCreamManager.getWebCreamSessionListener() != null)
		{
			WebCreamManager.getWebCreamSessionListener().afterDestroy(
														getClientId(agent),
														agent);
		}
		TraceMgr.newLine();		
	}
    
    /**
     * The procedure which initializes a new client agent b sending the browser
     * version and the size of the client window to the client
     * @param appDesc Application descriptor
     * @param agent Remote Client Agent
     * @param request HTTP request
     * @param response HTTP response
     * @throws Exception if an error occurs during the remote interface calls
     */
    void initNewAgent(AppDesc appDesc, ClientAgentRemote agent, 
    				  HttpServletRequest request, HttpServletResponse response)
    throws Exception
	{
		// detect the browser version and pass it to the client
		int		browserID = AgentInitData.BROWSER_UNKNOWN;
		float	version = 0;
		String 	sVersion = null;
		
		try
		{
			String		header = request.getHeader("User-Agent");
			TraceMgr.trace(this, "Browser User-Agent header: " + header);
			int i = -1;
			
			if (header != null)
			{
				// MSIE is searched first because Internet Explorer headers also contain "Mozilla".
				// For "Mozilla/4.0 (compatible; MSIE 6.0; ...)", i lands on "6.0", giving
				// BROWSER_IE and version 6.0. The +1 skips the space or slash after the token, so
				// "Mozilla/5.0" gives 5.0.
				if ((i = header.indexOf("MSIE")) != -1)
				{
					// Internet Explorer
					browserID = AgentInitData.BROWSER_IE;
					i += "MSIE".length() + 1;
				}
				else if ( (i = header.indexOf("Mozilla")) != -1)
				{
					// Netscape / Mozilla
					browserID = AgentInitData.BROWSER_NS;
					i += "Mozilla".length() + 1;
				}
			}
				
			if (i != -1)
			{
				// Counts the digits and dots after i. Any exception here, including running past
				// the end of the header, is caught below and leaves browserID and version as set
				// so far.
				int 	numChars	= 0;
				// check if the string is a number digit or a dot
				// and increase the number of chars if it does
				while (Character.isDigit(header.charAt(i + numChars))
				       || header.charAt(i + numChars) == '.') numChars++;
				// Get a substring with a version number
				if (numChars != 0)
				{
					sVersion = header.substring(i, i + numChars);
					// Convert it into a number
					version = Float.parseFloat(sVersion);
				}
				
			}			
			
		}
		catch (Throwable x)
		{
			TraceMgr.trace(this, "Failed to detect the browser, User-Agent=" +
								 request.getHeader("User-Agent"), x, 1);
		}
		
		TraceMgr.trace(this, "Browser detected as " + browserID + ", version = " + version);
		
		AgentInitData	initData = new AgentInitData(browserID, version, 
													 appDesc.isInProcess(),
													 appDesc.agents.size());
		// Only Mozilla-family browsers below 5.0 get the old-browser message. Internet Explorer
		// versions are not checked.
		if (browserID == AgentInitData.BROWSER_NS && version < 5.0)
		{
			initData.setErrorMessage(appDesc.getProps().getProperty("message.old_browser"));
		}
		
		// if it is the case that this initialization is 
		// initiated after the previous session has expired
		// pass the session expired message to the client agent
		if (getSessionAttribute(request.getSession(), appDesc.getAppName()) != null)
		{
			// This test must stay before setSessionAttribute below, which overwrites the
			// attribute. A value still present means the HTTP session outlived its earlier agent.
			// This message replaces the old-browser message if both apply.
			TraceMgr.trace("Session expired, starting a new one", 6);
			String message = appDesc.getProps().getProperty("message.session_expired");
			if (message != null)
				initData.setErrorMessage(message);
		}
		
		// store the client id in the session
		Integer	clientId = new Integer(getClientId(agent));
		setSessionAttribute(request.getSession(), appDesc.getAppName(), clientId);

		// save the agent in the list to be able to find it
		appDesc.addAgent(clientId, agent);	
		
		String submitURL = getSubmitURL(appDesc, request);
		
		initData.setURLs(response.encodeURL(submitURL),
						 getServerURL(appDesc, request));
		initData.clientId = clientId;

		initData.setWebappRealPath(getDocsRealPath(appDesc, request));
		
		// get client window size and pass it to the client
		String	webcreamInitData = request.getParameter("WebCreamInitData");
		TraceMgr.trace(this, "WebCreamInitData = " + webcreamInitData);
		// WebCreamInitData is "width,height", for example "1024,768". Fewer than two numeric
		// fields throw and abort the new session.
		String []	initParams = webcreamInitData.split(",");
		initData.clientWidth = Integer.parseInt(initParams[0]);
		initData.clientHeight = Integer.parseInt(initParams[1]);				
				
		// getContextPath exists only from servlet API 2.2, so on older containers
		// servletContextPath is left unset.
		if (servletContext.getMajorVersion() > 2 ||
			(servletContext.getMajorVersion() == 2 &&
			 servletContext.getMinorVersion() >= 2))
			initData.servletContextPath = request.getContextPath();
		
		// send initialization data to the client
		agent.init(initData);
	}
	
	/**
     * Method used to uniquely identify the client agent
     * @param agent Client Agent
     * @return session id of the given Client Agent
     */
	public static int getClientId(ClientAgentRemote agent)
	{
		// Stays the same for the lifetime of the agent object, whatever its equals or hashCode do.
		// The same int is stored as the session attribute and used as the key in appDesc.
		return System.identityHashCode(agent);
	}	
    
	/**
	 * Returns the application descriptor for the request.
	 * @param request A request to the servlet
	 * @param requestData Request data, which encapsulates the request
	 * @return The application descriptor
	 * @throws Exception If the application name cannot be determined from
	 * 					 a request data
	 */
	public AppDesc getAppDesc(HttpServletRequest request, 
							  HttpRequestData requestData)
	throws Exception 
	{
		// extract the path info from the URL
		parseAppNameAndAction(request, requestData);
		
		TraceMgr.trace(this, 
					   "getAppDesc for app name = " + 
					   	requestData.getAppName(),
					   7);
		
		// if the application does not yet exist, create
		// an application descriptor
		AppDesc appDesc = 
			(AppDesc) appDescs.get(requestData.getAppName());
			
		if (appDesc == null)
		{
        	appDesc = createAppDesc(requestData.getAppName(), request);
		}
		return appDesc;		
	}

	/**
	 * Process the path specified in the request data for the application
	 * name and action. The procedure fills out the passed in requestData
	 * with these parameters.
	 * @param request A request to the servlet
	 * @param requestData Request data, which encapsulates the request
	 * @throws Exception If fails to extract application name, or the application name cannot be determined
	 */
	public void parseAppNameAndAction(HttpServletRequest request, HttpRequestData requestData)
	throws Exception
	{
		String servletPath = request.getServletPath();
		
		TraceMgr.trace(this, 
					   "parseAppNameAndAction, servletPath = " +
					    servletPath, 
					   7);
    	
	   	if (!processRouterMode(request, requestData))
    	{
            // the servlet path is either /<AppName>, or
            // /servlet/<AppName> or /apps/<AppName>
			if (!servletPath.startsWith("/servlet/") && !servletPath.startsWith("/apps/"))
			{
				// Examples: servlet path /demo gives demo, and /apps/demo or /servlet/demo give
				// demo by taking everything after the second slash.
				requestData.setAppName(servletPath.substring(1));
			}
			else
			{
				int appNameStart = servletPath.indexOf('/', 1);
				requestData.setAppName(servletPath.substring(appNameStart+1));
			}
			
			String action = request.getPathInfo();
						
			// Path info /refresh becomes action refresh.
			if (action != null)
			{
	            // strip the leading slash of the path info
	            if (action.startsWith("/"))
	                action = action.substring(1);

				requestData.setAction(action);
			}
    	}			
		
        // Applies to both the router and the plain servlet path forms.
        if (requestData.getAppName() == null || 
        	requestData.getAppName().trim().length() == 0)
        {
	        throw new WebCreamException(
	        		"Application name should be specified as part of the URL");
        }
	}

	/**
	 * Checks if the request URL should be processed using the router mode.
	 * In router mode application name is accepted as the part of the URL
	 * following the WebCreamRouter class name or /apps/
	 * @param request A request to the servlet
	 * @param requestData Request data, which encapsulates the request
	 * @return Returns true if it is in the router mode and false otherwise.
	 * @throws Exception if cannot determine the app name.
	 */
	public boolean processRouterMode(HttpServletRequest request, 
									 HttpRequestData requestData)
	throws Exception
	{
		// This is the behavior for the ServletRouter mode
		// which specifies the application name in the URL
		// following the WebCreamRouter class name
		if (request.getServletPath().indexOf(WebCreamRouter.class.getName()) != -1)
		{
			// get the name from the servlet path
			setDataFromPath(requestData, request.getPathInfo());
			return true;
		}
		else if (request.getServletPath().equals("/apps"))
		{
			// An exact /apps means the app name sits in the path info. Servlet paths that start
			// with /apps/ are handled by the caller.
			setDataFromPath(requestData, request.getPathInfo());
			return true;
		}
		
		return false;
	}

	/**
	 * Method that retrieves a session attribute. If ServletContext is
	 * older than a certain not (2.2) 
	 * <code>HttpSession.getValue(name)</code> is used.
	 * @param session HttpSession
	 * @param name Name of the session attribute
	 * @return an object nad if the object name does not exist, null
	 * @throws Exception if fails
	 */
	public Object getSessionAttribute(HttpSession session, String name)
	throws Exception
	{
		// Servlet API 2.2 and later use the attribute methods; older containers use the value
		// methods.
		if (servletContext.getMajorVersion() > 2 ||
			(servletContext.getMajorVersion() == 2 &&
			 servletContext.getMinorVersion() >= 2))
			return session.getAttribute(name);
		else
			return session.getValue(name);
	}

	/**
	 * Method that sets a session attribute. If ServletContext is
	 * older than a certain not (2.2) 
	 * <code>HttpSession.putValue(name, value)</code> is used.
	 * @param session HttpSession
	 * @param name Name of the session attribute
	 * @param value Value of the session attribute
	 * @throws Exception if fails
	 */
	public void setSessionAttribute(HttpSession session, String name, Object value)
	throws Exception
	{
		if (servletContext.getMajorVersion() > 2 ||
			(servletContext.getMajorVersion() == 2 &&
			 servletContext.getMinorVersion() >= 2))
			session.setAttribute(name, value);
		else
			session.putValue(name, value);
	}

	/**
	 * Method that removes a session attribute. If ServletContext is
	 * older than a certain not (2.2) 
	 * <code>HttpSession.removeValue(name)</code> is used.
	 * @param session HttpSession
	 * @param name Name of the session attribute
	 * @throws Exception if fails
	 */
	public void removeSessionAttribute(HttpSession session, 
									   String name)
	throws Exception
	{
		if (servletContext.getMajorVersion() > 2 ||
				(servletContext.getMajorVersion() == 2 &&
				 servletContext.getMinorVersion() >= 2))
		{
			session.removeAttribute(name);
		}
		else
			session.removeValue(name);
	}

	/**
	 * Method that extracts application name and action from the
	 * request path (can be specified as part of the URL after the
	 * application name ) passed in the request data. 
	 * @param requestData Request data, which encapsulates a request
	 * @param path Path as part of the URL containing application name and action
	 * @throws WebCreamException if application name is not specified in the URL 
	 */
	public void setDataFromPath(HttpRequestData requestData, String path)
	throws Exception
	{
		/* If there is a path get the application
		 * name and action from it. It should
		 * be /<appName>/<action>
		 */
		if (path != null && path.length() != 0)
		{
			// Example: /demo/refresh gives app demo and action refresh, while /demo gives app demo
			// and leaves the action untouched. Only the first slash after the app name splits, so
			// /demo/a/b gives action a/b.
			int	appNameStart = 
				path.indexOf('/') + 1; 
			int	appNameEnd = 
				path.indexOf('/', appNameStart); 
			if (appNameEnd == -1)
			{
				// If there is no '/' then 
				// it is only an application name
				requestData.setAppName(path.substring(appNameStart));
			}
			else
			{
				// It is an application name + action
				requestData.setAppName(path.substring(appNameStart, appNameEnd));
				requestData.setAction(path.substring(appNameEnd+1));
			}
		}
		else 
		{		
			throw new WebCreamException ("Incorrect URL passed, path info should be specified");
		}
	}	
	
	/**
	 * Returns the name of the application listener
	 * corresponding to the specified application name.
	 * @param appName Name of the application
	 * @return Name of the listener
	 */
	public static String getListenerName (String appName)
	{
		// For example, demo gives demoListener.
		return appName + "Listener";
	}	

	protected AppDesc createAppDesc (String appName, HttpServletRequest request)
	throws Exception
	{
		TraceMgr.trace(this, "createAppDesc, appName = " +
							 appName);

		// The limit is checked before the descriptor is built, so at most APPS_LIMIT descriptors
		// are stored.
		if (appDescs.size() >= AppDesc.APPS_LIMIT)
		{
			throw new WebCreamException("The maximum allowed number of " +
										"applications has been reached. " +
										"Please contact Example Vendor at <A HREF=\"http://www.vendor.example\">" + 
										"http://www.vendor.example</A> to upgrade " +
										"your edition of WebCream", false);
			
		}

		appName = appName.toLowerCase();

		AppDesc appDesc = null;		
		appDesc = new InProcessAppDesc(this, appName); 

		initTempDir(appDesc, request);
		
        fileUploadHandler = new FileUploadHandler(appDesc.tempDirPath);
		
		appDescs.put(appName, appDesc);
		return appDesc;
	}
	
	protected void initTempDir(AppDesc appDesc, HttpServletRequest request)
	throws Exception
	{
		String	dirPath = getDocsRealPath(appDesc, request);
		// With a null docs path, File treats "temp" as relative to the working directory.
		File	tempDir = new File(dirPath, "temp");
		appDesc.tempDirPath = tempDir.getCanonicalPath();
		
		TraceMgr.trace(this, "Initializing temporary directory " + appDesc.tempDirPath +
							 ", exists = " + tempDir.exists());
		// Existing files are deleted each time a descriptor is created. delete reports failure by
		// returning false rather than throwing, and it leaves non-empty subdirectories in place.
		if (tempDir.exists())
		{
			File[] files = tempDir.listFiles();			
			for (int i=0; i<files.length; i++)
			{
				try
				{
					files[i].delete();
				}
				catch (Exception x)
				{
					TraceMgr.trace(this, "Failed to delete temporary file " + files[i]);
				}
			}
		}
		else
		{
			try
			{
				// mkdir creates only the last directory, so the docs path itself must already
				// exist.
				if (!tempDir.mkdir())
					TraceMgr.trace(this, "Failed to create temporary directory " +
										 tempDir.getCanonicalPath()); 	
			}
			catch (Exception x)
			{
				TraceMgr.trace(this, "Failed to create temporary directory " +
									 tempDir.getCanonicalPath(), x);	
			}
		}		
	}	

	/**
	 * The instance of a filter used to pre and post process the requests.
	 * @return Instance of a RouterRequestFilter
	 */

	public RouterRequestFilter getRequestFilter() {
		return requestFilter;
	}

	/**
	 * Returns an instance of ServletHelper.
	 * 
	 * @param servletContext Servlet context.
	 * @param sourceEncoding
	 * @return Instance of a ServletHelper object.
	 * @throws Exception If failed to create a ServletHelper instance.
	 */
	public static ServletHelper getInstance (ServletContext servletContext,
											 String sourceEncoding)
	throws Exception
	{
		// Created on the first call only. Later calls return the same instance and ignore their
		// arguments.
		if (instance == null)
			instance = new ServletHelper(servletContext, sourceEncoding);
		return instance;
	}

	/**
	 * Descriptor of an application when the agent gets started
	 * in the same JVM.
	 */
	public static class InProcessAppDesc extends AppDesc
	{
		private final ServletHelper servletHelper;

		/**
		 * Constructs a new application descriptor designed to run in the same JVM and ClassLoader.
		 * @param servletHelper Instance of ServletHelper creating an application descriptor.
		 * @param appName Name of the application
		 * @throws Exception If failed to perform an initialization on the AppDesc
		 */
		public InProcessAppDesc(ServletHelper servletHelper, String appName) throws Exception {
			super(appName);
			this.servletHelper = servletHelper;
		}

		/**
		 * For in-process descriptors the expired session object is the Integer client id. It
		 * serves as both the removal key and the lookup key for the agent.
		 */
		public void sessionExpired(Object session)
		{
			// remove the agent from the set 
			// and terminate it
			TraceMgr.trace(this, "Session expired for " + appName);

			// if this is an in-process agent, the session is the session Id
			ServletHelper.shutdownAgent(this, (Integer) session, getAgent(session));
		}
	}

	/**
	 * Class which is used when the Agent is executed in the same JVM
	 */
	public static class InProcessClientAgent extends ClientAgent
	{
		public InProcessClientAgent(String appName) throws Exception
		{
			super(null, appName);
		}
	}
}
