/*
 * Adds string date bounds, with month/day/year default values.
 */
package syveza.webcream.validation;

public interface ValidatableDate extends Validatable {
  public String DEFUALT_MIN_VALUE = "01/01/0000";

  public String DEFUALT_MAX_VALUE = "12/31/9999";

  String getMaxValue();
  String getMinValue();
}
