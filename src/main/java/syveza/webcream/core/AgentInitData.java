/*
 * Carries the settings a client agent is initialized with: browser identity, whether it runs in
 * the server process, the agent count, URLs, the client's width and height, and paths under the
 * web application directory. Because it is Serializable, it can be passed to
 * ClientAgentRemote.init on an agent in another JVM.
 */
package syveza.webcream.core;

import java.io.File;
import java.io.Serializable;

/**
 * Object of this class contains all the information passed to the remote client
 * agent for initialization.
 */
public class AgentInitData implements Serializable {
  public AgentInitData(int browserID, float browserVersion, boolean inProcess, int agentsCount) {
    this.browserID = browserID;
    this.browserVersion = browserVersion;
    this.inProcess = inProcess;
    this.agentsCount = agentsCount;
  }

  public void setURLs(String submitURL, String serverURL) {
    this.submitURL = submitURL;
    this.serverURL = serverURL;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  /**
   * Also derives tempDirPath from the given directory: "/srv/app" becomes "/srv/app/temp/" where
   * the separator is '/', and the trailing separator lets a file name be appended directly.
   */
  public void setWebappRealPath(String webAppRealPath) {
    webappRealPath = webAppRealPath;
    StringBuffer fileName = new StringBuffer();
    fileName.append(webappRealPath);
    fileName.append(File.separatorChar);
    fileName.append("temp");
    fileName.append(File.separatorChar);
    tempDirPath = fileName.toString();
  }

  public String getTempDirPath() {
    return tempDirPath;
  }

  /**
   * Holds one of the BROWSER_ constants declared below.
   */
  public int browserID = BROWSER_UNKNOWN;
  public float browserVersion = 0;
  public boolean inProcess;
  public int agentsCount;
  public String submitURL;
  public String serverURL;
  public String servletContextPath;
  protected String errorMessage;
  public String webappRealPath; // actual directory on disk
  public String tempDirPath;
  public int clientWidth;
  public int clientHeight;
  public int clientId;

  public final static int BROWSER_UNKNOWN = 0;
  public final static int BROWSER_NS = 1;
  public final static int BROWSER_IE = 2;
  public final static int BROWSER_OPERA = 3;
}
