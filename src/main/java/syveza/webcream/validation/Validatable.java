/*
 * Contract a validatable field exposes: display name, error message, required flag, length bounds
 * and mask name, plus shared default values and the short mask keys getMask can return.
 */
package syveza.webcream.validation;

public interface Validatable {
  public boolean DEFUALT_REQUIRED = false;

  public int DEFUALT_MIN_LENGTH = -1;

  public int DEFUALT_MAX_LENGTH = -1;

  public String DEFUALT_MASK = "";

  public String MASK_EMAIL = "email";

  public String MASK_TELEPHONE = "tel";

  public String MASK_ZIP_CODE = "zip";

  public String MASK_MONEY = "money";

  public String MASK_CREDIT_CARD = "creditcard";

  public String MASK_POSTAL_ZIP = "postalzip";

  public String MASK_POSTAL_CODE = "pc";

  String getDisplayName();

  String getErrorMessage();

  boolean isRequired();

  String getMask();

  int getMinLength();

  int getMaxLength();

}
