package syveza.webcream.core;

import syveza.core.TraceMgr;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Object of this class acts as the return data object for a request
 */
public class HttpResponseData implements Serializable {

  /**
   * Returns an empty string when no page has been set.
   */
  public String getHtmlPage() throws Exception {

    if (htmlPageBytes != null) {
      return new String(htmlPageBytes, "UTF8");
    }

    return new String();
  }

  public void setHtmlPage(String htmlPage) {

    try {
      // The page is kept as UTF-8 bytes and decoded in getHtmlPage. If UTF-8 encoding fails, the
      // platform default charset is used instead.
      htmlPageBytes = htmlPage.getBytes("UTF8");
    } catch (Exception x) {
      TraceMgr.trace(this, "Failed to get bytes from string", x);
      htmlPageBytes = htmlPage.getBytes();
    }

  }

  public int getWindowId() {
    return windowId;
  }

  public int getStatus() {
    return status;
  }

  public void setWindowId(int id) {
    windowId = id;
  }

  public String getRedirectURL() {
    return redirectURL;
  }

  public void setRedirectURL(String url) {
    redirectURL = url;
  }

  public String getErrorMessage() {
    return errorMessage;
  }

  public void setErrorMessage(String message) {
    errorMessage = message;
  }

  public String getSubmitURL() {
    return submitURL;
  }

  public void setSubmitURL(String url) {
    submitURL = url;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public HashMap getParams() {
    return params;
  }

  public String getDownloadFileName() {
    return downloadFileName;
  }

  public void setDownloadFileName(String fileName) {
    downloadFileName = fileName;
  }

  protected byte[] htmlPageBytes; // HTML page in UTF-8 charset
  protected int windowId; // the id of the window opened
  protected String redirectURL; // URL that must be used for redirection
  /**
   * Holds one of the STATUS_ constants. The default of 0 is STATUS_OK.
   */
  protected int status;
  protected String errorMessage;
  protected String submitURL;
  protected String downloadFileName;
  /**
   * Starts empty and has no setter, so callers add entries to the map returned by getParams.
   */
  protected HashMap params = new HashMap();

  public static final int STATUS_OK = 0; // the normal response
  public static final int STATUS_ERROR = 1; // an error occurred, see errorMessage
  public static final int STATUS_EXIT = 2; // the application has exited
}
