/*
 * Holds the parameters and details of one HTTP request, and is Serializable so it can be sent to
 * remote agent calls such as processHttpRequest.
 */
package syveza.webcream.core;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Object of this class contains all the data from the HTTP request
 */
public class HttpRequestData implements Serializable {

  public void setParams(HashMap params) {
    this.params = params;
  }

  public HashMap getParams() {
    return params;
  }

  public long getRequestId() {
    return requestId;
  }

  public void setRequestId(long id) {
    requestId = id;
  }

  public boolean isNewSession() {
    return newSession;
  }

  public void setNewSession(boolean newSession) {
    this.newSession = newSession;
  }

  public String getAppName() {
    return appName;
  }

  /**
   * Stores the name lower-cased, so "MyApp" becomes "myapp", and a null name throws
   * NullPointerException.
   */
  public void setAppName(String name) {
    appName = name.toLowerCase();
  }

  public String getAction() {
    return action;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String errorMessage) {
    this.errorMessage = errorMessage;
  }

  /**
   * Stays null until setParams is called.
   */
  protected HashMap params;
  protected int windowId;
  protected long requestId;
  protected boolean newSession;
  /**
   * Starts as an empty string, not null.
   */
  protected String action = "";
  protected String errorMessage;
  protected String appName;
}
