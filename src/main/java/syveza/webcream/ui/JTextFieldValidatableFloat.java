/*
 * Adds settable lower and upper float bounds to the validatable text field; both start at the
 * ValidatableFloat defaults until they are set.
 */
package syveza.webcream.ui;

import syveza.webcream.validation.ValidatableFloat;

/**
 * Text field that takes a decimal number within bounds.
 */
public class JTextFieldValidatableFloat extends JTextFieldValidatable implements ValidatableFloat
{
    protected float minValue = DEFUALT_MIN_VALUE;
    protected float maxValue = DEFUALT_MAX_VALUE;

    public float getMinValue() { return minValue; }
    public void setMinValue(float minValue) { this.minValue = minValue; }

    public float getMaxValue() { return maxValue; }
    public void setMaxValue(float maxValue) { this.maxValue = maxValue; }
}
