package syveza.webcream.core;

import syveza.core.TraceMgr;
import syveza.core.Utilities;

import java.io.File;
import java.io.FilenameFilter;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * INTERNAL CLASS!
 * Manages properties of WebCream and application properties. Loads properties from files in
 * the config directory and provides these to other modules.
 */
public class WebCreamPropertiesManager {

  private static int _TRACE_LEVEL = 6;

  private static WebCreamPropertiesManager wcpMgr = null; 
  /**
   * After loading, the values are the resolved copies, each merged with its parent chain.
   */
  private HashMap wcpMap; // map of lower case application names to their properties
    
  /**
   * Wraps a map that is already built; it reads no files and resolves no parents.
   */
  private WebCreamPropertiesManager(HashMap wcp) {
    this.wcpMap = wcp;
  }
  

  /**
   * Order: list and filter files, load each one, resolve parent links, and only then publish the
   * map and read the global flag.
   */
  private WebCreamPropertiesManager(String propFilesDir) throws Exception {
    TraceMgr.trace(this, "constructor, config directory = " + propFilesDir, _TRACE_LEVEL);

    File dir = new File(propFilesDir); 
    if (!dir.exists()) {
      throw new WebCreamException("Config directory <" + propFilesDir + "> does not exist");
    }

    if (!dir.isDirectory()) {
      throw new WebCreamException("File <" + propFilesDir + "> is not a directory ");
    }

    // accept only .properties files whose first line marks them as WebCream properties
    String[] filenames = dir.list( new FilenameFilter() {
      public boolean accept(File dir, String name) {
      
        // The name must end in ".properties", so a backup such as "a.properties.bak" is skipped.
        if (!name.endsWith(".properties")) {
          return false;
        }
        
        RandomAccessFile raf = null;
        try {
          raf = new RandomAccessFile(new File(dir, name), "r");
          // Only the first line is read. It must contain "WebCream properties", for example in a
          // leading comment.
          String firstLine = raf.readLine();
          return (firstLine != null && firstLine.indexOf("WebCream properties") != -1);
        } catch (Exception x) {
          TraceMgr.trace(this, "Failed to read properties file " + name, x);
          // An unreadable file is skipped here rather than stopping the whole load.
          return false;
        } finally {
          try {
            if (raf != null) raf.close();
          } catch (Exception x) {
            TraceMgr.trace(this, "Failed to close properties file " + name, x);
          }
        }
      }  
    });  

    HashMap props = new HashMap();

    for (int i = 0; i < filenames.length; i++) {
      try {
        String propsFileName = propFilesDir + File.separatorChar + filenames[i];
        // The key is the text before the first dot, so "my.app.properties" becomes "my". Names
        // differing only in case collide, and the later one listed replaces the earlier.
        String propsName = filenames[i].substring(0, filenames[i].indexOf('.'));
        props.put(propsName.toLowerCase(), new WebCreamProperties(propsFileName));

      } catch (Exception x) {
        TraceMgr.trace(this, "constructor, property file <" + filenames[i] + "> can not be read." , x);
        // Any single file that fails to load aborts construction of the whole manager.
        throw new WebCreamException("Property file <" + filenames[i] + "> can not be read.", x);
      }
    }

    TraceMgr.trace(this, "total number of properties = " + filenames.length, _TRACE_LEVEL);

    // Resolution fails unless "default.properties" is present, since every file without a parent
    // links to it.
    prepareProperies(props);
    // finally assign the result
    this.wcpMap=props;

    // read global properties
    WebCreamProperties.humanComponentNames = getAppProperties("default").getBooleanProperty(WebCreamProperties.HTML_HUMAN_COMPONENT_NAMES, false);

  }
  
  /**
   * Returns the singleton instance of this class based on the properties files loaded from
   * the config directory
   */
  public static WebCreamPropertiesManager getInstance() throws Exception {
    // instantiate WebCreamPropertiesManager if needed
    if (wcpMgr == null) {
      // The first call loads from the standard config directory. Later calls return the same
      // instance until init is called again.
      init(Utilities.getConfDir());
    }
    return wcpMgr;
  }
  
  /**
   * Initializes this class with the properties files found in the passed config directory
   */
  public static synchronized void init(String confDirName) throws Exception {
    // Each call builds a fresh manager and replaces the singleton. Code holding the old instance
    // keeps the old map.
    wcpMgr = new WebCreamPropertiesManager(confDirName);
  }
  
  /**
    * Properties can be setup in the hierarchical tree based on "parent" property. 
    * This method will resolve the properties in the tree and replace values of parent 
    * properties with that of the children.
    */
  protected static void prepareProperies(HashMap props) throws Exception {

    // Shared across all applications, so each parent is resolved and copied only once.
    HashMap resolvedProps = new HashMap();
    
    Iterator pi = props.keySet().iterator(); // go thru the properties
    while (pi.hasNext()) {
      String appName = (String) pi.next();
      WebCreamProperties appProps = (WebCreamProperties) props.get(appName);
      // prepare this object
      ArrayList callStack = new ArrayList();
      // A fresh stack for each top-level name. It is never popped, because each stack follows only
      // one linear chain of parents.
      resolvePropertiesTree(appName, appProps, props, resolvedProps, callStack);
    } 
  }

  /**
    * Resolve properties tree for this appName. If parent is specified, resolve it first, then
    * override the parent values with the values of this properties. When done, add it to resolvedProps.
    * @param appName name of this application.
    * @param appProps this application properties.
    * @param props all applications properties.
    * @param resolvedProps map of already resolved properties.
    * @param callStack the current reference stack.
    */
  protected static void resolvePropertiesTree(String appName, WebCreamProperties appProps, HashMap props, HashMap resolvedProps, ArrayList callStack) throws Exception {
    String parentName = appProps.getParentName();
    if (parentName == null) {
      parentName = "default"; // it does not have a parent, can link to default always
    }
    else {
      parentName = parentName.toLowerCase();
    }

    // Keys are lowercase, so a "parent" value matches a file name regardless of case.
    WebCreamProperties parentProps = (WebCreamProperties) props.get(parentName);
    
    // check if parent can be resolved
    if (parentProps == null) {
      throw new WebCreamException("Configuration file " + appName + ".properties refers to a parent property file \"" + parentName + ".properties\" that does not exist in the config directory.");
    }

    // check of earlier in the chain there was a reference to this parent name. If yes, this is a circular reference
    if (callStack.contains(parentName)) {
      throw new WebCreamException("Configuration file " + appName + ".properties refers to a parent property file \"" + parentName + ".properties\" that contains a circular reference to " + appName);
    }

    callStack.add(appName); // add this name to the callStack

    WebCreamProperties resolvedParentProps = null;
    if (parentName.equals("default")) {
      // "default" is never merged with its own parent. Without a "parent" key it links to itself,
      // which yields a plain copy of itself.
      resolvedParentProps = parentProps; // this is "default", cannot link to it 
    }
    else {
      // is parent already resolved
      resolvedParentProps = (WebCreamProperties) resolvedProps.get(parentName);
      if (resolvedParentProps == null) {
        // this has not been resovled yet, resolve it
        resolvePropertiesTree(parentName, parentProps, props, resolvedProps, callStack);
        resolvedParentProps = (WebCreamProperties) resolvedProps.get(parentName);  // and find it again
        // This should not happen
         if (resolvedParentProps == null) {
           throw new WebCreamException("Internal error, failed to resolve properties for parent " + parentName);
         }
      }
    }
     // create new properties, copy the resolved parent values into it
     // and then add or overwrite them with the values of this application
    WebCreamProperties resolvedAppProps = new WebCreamProperties();
    // Parent entries go in first so the child's values win. For example, parent theme=x and child
    // theme=y give theme=y.
    resolvedAppProps.putAll(resolvedParentProps);
    resolvedAppProps.putAll(appProps); // this adds or overwrites properties from this application
    // Passing appName, not a path, means the "default" entry also sets the global
    // humanComponentNames.
    resolvedAppProps.init(appName); // reinit
    // assign this properties to the passed props and resolvedProps, their keys remain the same, equal to  appName
    props.put(appName, resolvedAppProps);
    resolvedProps.put(appName, resolvedAppProps);
  }

  /** 
   * Returns AppProperties for the application specified by its appName attribute
   * @param appName name of the application.
   */
  public WebCreamProperties getAppProperties(String appName) throws Exception {
    // Lookup is case-insensitive because every key was stored in lowercase.
    WebCreamProperties wcp = (WebCreamProperties) wcpMap.get(appName.toLowerCase());
    if (wcp == null) { // no properties file for this application
      throw new WebCreamException("Failed to find application properties file for app " + appName);
    }
    return wcp;
  }
  
  public HashMap getPropertiesMap() {
    // Returns the live map itself, so changes made by callers are seen by getAppProperties.
    return wcpMap;
  }
  
}
