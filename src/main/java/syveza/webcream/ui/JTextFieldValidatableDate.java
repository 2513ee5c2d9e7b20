package syveza.webcream.ui;

import syveza.webcream.validation.ValidatableDate;

/**
 * Text field that takes a month/day/year date within bounds. The defaults are the interface's own
 * constants, which the renderer recognises by reference as "no bound".
 */
public class JTextFieldValidatableDate extends JTextFieldValidatable implements ValidatableDate
{
    protected String minValue = DEFUALT_MIN_VALUE;
    protected String maxValue = DEFUALT_MAX_VALUE;

    public String getMinValue() { return minValue; }
    public void setMinValue(String minValue) { this.minValue = minValue; }

    public String getMaxValue() { return maxValue; }
    public void setMaxValue(String maxValue) { this.maxValue = maxValue; }
}
