/*
 * Text field that carries validation rules through Validatable. Only the display name, error
 * message and required flag can be set; mask, minimum and maximum length always return the
 * interface defaults. The date, float and int fields extend it with value bounds.
 */
package syveza.webcream.ui;

import javax.swing.JTextField;

import syveza.webcream.validation.Validatable;

/**
 * Text field whose rules the browser checks before the page is submitted.
 */
public class JTextFieldValidatable extends JTextField implements Validatable
{
    protected String displayName;
    protected String errorMessage;
    /**
     * Starts from the interface default until setRequired is called.
     */
    protected boolean required = DEFUALT_REQUIRED;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    public boolean isRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }

    public String getMask() { return DEFUALT_MASK; }
    public int getMinLength() { return DEFUALT_MIN_LENGTH; }
    public int getMaxLength() { return DEFUALT_MAX_LENGTH; }
}
