/*
 * Adds int value bounds, defaulting to plus or minus 999999999.
 */
package syveza.webcream.validation;

public interface ValidatableInt extends Validatable {
  public int DEFUALT_MIN_VALUE = -999999999;

  public int DEFUALT_MAX_VALUE = 999999999;

  int getMaxValue();

  int getMinValue();

}
