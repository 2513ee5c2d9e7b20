/*
 * Adds float value bounds, defaulting to minus and plus one billion.
 */
package syveza.webcream.validation;

public interface ValidatableFloat extends Validatable {
  public float DEFUALT_MIN_VALUE = -1000000000f;

  public float DEFUALT_MAX_VALUE = 1000000000f;

  float getMaxValue();

  float getMinValue();

}
