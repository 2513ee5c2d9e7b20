package syveza.webcream.core;

import syveza.core.AppProperties;
import syveza.core.TraceMgr;

import java.util.Properties;

/**
 * Config parameters used by WebCream servlet and ClientAgent. It is derived
 * from AppProperties and implements WebCream specific logic. The properties
 * are stored in static properties files. WebCream comes with a default
 * properties file that can be changed to suit applications and system
 * configuration.
 * A copy of the default properties file should be used for each application and
 * named <app name>.properties (appname should be a unique name of the 
 * application).
 */
public class WebCreamProperties extends AppProperties {

  /**
   * Per-instance flag, read again by every init call. It is true when the key is absent, and
   * setDynamicEventsEnabled can override it.
   */
  protected boolean dynamicEventsEnabled;
  /**
   * Per-instance flag, read again by every init call. It is false when the key is absent.
   */
  public boolean ignoreDisabledState;

  /**
   * Default Constructor. Creates properties without loading a file.
   */
  public WebCreamProperties() throws Exception {
    super();
    // Passing null means only the per-application flags are read; the static humanComponentNames
    // is left unchanged.
    init(null);
  }

  public WebCreamProperties(Properties defaults) throws Exception { 
    super(defaults);
    init(null);
  }

  /**
   * Load property file by the name propFileName.
   */
  WebCreamProperties(String propFileName) throws Exception {
    super(propFileName);
    // The argument here is whatever name the caller passes. A path such as
    // "conf/default.properties" does not equal "default", so it does not reach the global block in
    // init.
    init(propFileName);
  }
  
  /**
   * Reads the flags from the entries the object holds now. It can therefore be called again after
   * putAll so the flags reflect merged values.
   */
  public void init(String propFileName) {
    // equalsIgnoreCase returns false for a null argument, so init(null) never touches the global
    // flag.
    if ("default".equalsIgnoreCase(propFileName)) {
       // this is default properties file
      TraceMgr.trace(this, "Reading global properties from default.properties");
      // read global properties
      humanComponentNames = getBooleanProperty(HTML_HUMAN_COMPONENT_NAMES, false);
      TraceMgr.trace(this, "humanComponentNames = " + humanComponentNames, 6);
    }

    ignoreDisabledState = getBooleanProperty(HTML_IGNORE_DISABLED_STATE, false);
    // Unlike ignoreDisabledState, this flag is on unless the file sets it to false.
    dynamicEventsEnabled = getBooleanProperty(HTML_DYNAMIC_EVENTS_ENABLED, true);
  }
  
  public String getParentName() {
    // Returns null when the file has no "parent" key. The manager treats that as a link to
    // "default".
    return getProperty(PARENT_PROPERTIES_FILE);
  }
  
  public boolean dynamicEventsEnabled() {
    return dynamicEventsEnabled;
  }
  
  public void setDynamicEventsEnabled(boolean en) {
    dynamicEventsEnabled=en;
  }

  // global flag loaded from default.properties (html.humanComponentNames)
  public static boolean humanComponentNames = false; 

  // LOCALLY RELEVANT PROPERTIES
  public static final String WEBCREAM_HOME = "webcream.home";
  public static final String AGENT_START_CLASS_NAME = "agent.appStartClass";
  public static final String AGENT_START_WINDOW = "agent.appStartWindow";
  public static final String AGENT_APP_PARAMS = "agent.appParams";
  public static final String AGENT_ALLOW_LF_CHANGE = "agent.allowLFChange";
  public static final String AGENT_CLASSPATH = "agent.classPath";
  public static final String AGENT_REQUEST_TIMEOUT = "agent.requestTimeout";
  public static final String AGENT_USE_WEBCREAM_FONTS_CONFIG_FILE = "agent.useWebCreamFontsConfigFile";
  public static final String AGENT_RUN_AS_APPLET="agent.runAsApplet"; 
  public static final String AGENT_IGNORE_UNSUPPORTED_ACTIONS="agent.ignoreUnsupportedActions";
  
  public static final String APPLET_TITLE="applet.title"; 
  public static final String APPLET_DOCUMENT_BASE="applet.documentBase"; 
  public static final String APPLET_CODE_BASE="applet.codeBase"; 
  public static final String APPLET_WIDTH="applet.width"; 
  public static final String APPLET_HEIGHT="applet.height"; 
  /**
   * This key ends with a dot, unlike the others, so by itself it is not a complete key.
   */
  public static final String APPLET_PARAM="applet.param."; 

  // Routing and preload
  public static final String ROUTER_IN_PROCESS = "router.inProcess";
  public static final String ROUTER_PRELOAD_APP = "router.preloadApp";
  public static final String ROUTER_PRELOAD_WAIT_FOR_APP = "router.preloadWaitForApp";
  public static final String ROUTER_AGENT_WAIT_TIMEOUT = "router.agentWaitTimeout";
  public static final String ROUTER_SESSION_TIMEOUT = "router.sessionTimeout";
  public static final String ROUTER_REGISTRY_PORT = "router.registryPort";
  public static final String ROUTER_REGISTRY_PORT_RANGE = "router.registryPortRange";
  public static final String ROUTER_CHARACTER_ENCODING = "router.characterEncoding";
  public static final String ROUTER_CLIENTS_PER_JVM = "router.clientsPerJVM"; 
  public static final String ROUTER_RETIRE_JVM_AFTER_CLIENTS = "router.retireJVMAfterClients";

  // HTML PROPERTIES
  public static final String HTML_SUBMIT_URL = "html.submitURL";
  public static final String HTML_DOCS_URL = "html.docsURL";
  public static final String HTML_DOCS_REAL_PATH = "html.docsRealPath";
  public static final String HTML_THEME = "html.theme";
  public static final String HTML_USE_RESIZE_BUTTON = "html.useResizeButton";
  public static final String HTML_USE_UPDATE_BUTTON = "html.useUpdateButton";
  public static final String HTML_IGNORE_DISABLED_STATE= "html.ignoreDisabledState";
  public static final String HTML_IGNORE_BACKGROUND_COLORS = "html.ignoreBackgroundColors";
  public static final String HTML_DYNAMIC_EVENTS_ENABLED = "html.dynamicEventsEnabled";
  /** Default number of columns to assign text input components. */
  public static final String HTML_DEFAULT_TEXT_COMPONENT_COLUMNS = "html.defaultTextComponentColumns";
  public static final String HTML_DEFAULT_TEXT_COMPONENT_ROWS = "html.defaultTextComponentRows";
  /** Default number of minimal visible rows for LIST components. */   
  public static final String HTML_MIN_LIST_VISIBLE_ROW_COUNT = "html.minListVisibleRowCount";  
  public static final String HTML_MAX_TABS_PER_ROW="html.maxTabsPerRow"; // maximal number of tabs to show in the row
  public static final String HTML_INFLATE_WIDTH = "html.inflate.width";
  public static final String HTML_INFLATE_HEIGHT = "html.inflate.height";
  public static final String HTML_SNAPSHOT_RENDERER_ENABLE = "html.snapshotRenderer.enable";
  public static final String HTML_EXIT_PAGE_URL = "html.exitPageURL";
  public static final String HTML_ERROR_PAGE_URL = "html.errorPageURL";
  public static final String HTML_HUMAN_COMPONENT_NAMES = "html.humanComponentNames";
    
  // CONSTANTS USED FOR COMPONENT ATTRIBUTES AND MARKUP   
  public static final String WINDOW_TABLE_SORT = "sortable";
  public static final String WINDOW_TABLE_FILTER = "filtered";
  
  // SPECIAL PROPERTIES
  public static final String PARENT_PROPERTIES_FILE = "parent"; // this is used as the name of the parent properties file

}
