package syveza.webcream.core;

/**
 * SecurityException that can carry an additional code, such as SYSTEM_EXIT.
 */
public class WebCreamSecurityException extends SecurityException {

  /**
   * The code stays UNSPECIFIED.
   */
  public WebCreamSecurityException(String msg) {
    super(msg);
  }
  
  /**
   * No message is set, so getMessage returns null.
   */
  public WebCreamSecurityException(int code) {
    super();
    this.code = code;
  }
  
  public int getCode() {return code;}
  
  private int code = UNSPECIFIED;
  
  public static final int UNSPECIFIED = 0;
  public static final int SYSTEM_EXIT = 1;

}
