/*
 * Adds settable lower and upper int bounds to the validatable text field; both start at the
 * ValidatableInt defaults until they are set.
 */
package syveza.webcream.ui;

import syveza.webcream.validation.ValidatableInt;

/**
 * Text field that takes a whole number within bounds.
 */
public class JTextFieldValidatableInt extends JTextFieldValidatable implements ValidatableInt
{
    protected int minValue = DEFUALT_MIN_VALUE;
    protected int maxValue = DEFUALT_MAX_VALUE;

    public int getMinValue() { return minValue; }
    public void setMinValue(int minValue) { this.minValue = minValue; }

    public int getMaxValue() { return maxValue; }
    public void setMaxValue(int maxValue) { this.maxValue = maxValue; }
}
