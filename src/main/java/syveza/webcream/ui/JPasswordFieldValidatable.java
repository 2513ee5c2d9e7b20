/*
 * Password field that carries validation rules through the Validatable interface. Display name,
 * error message, the required flag and the minimum length can be set, while the mask and the
 * maximum length always return the interface defaults.
 */
package syveza.webcream.ui;

import javax.swing.JPasswordField;

import syveza.webcream.validation.Validatable;

/**
 * Password field whose rules the browser checks before the page is submitted.
 */
public class JPasswordFieldValidatable extends JPasswordField implements Validatable
{
    protected String displayName;
    protected String errorMessage;
    protected boolean required = DEFUALT_REQUIRED;
    /**
     * Starts at the interface default; unlike the plain validatable text field, this field lets
     * the minimum length be changed.
     */
    protected int minLength = DEFUALT_MIN_LENGTH;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    public boolean isRequired() { return required; }
    public void setRequired(boolean required) { this.required = required; }

    public int getMinLength() { return minLength; }
    public void setMinLength(int minLength) { this.minLength = minLength; }

    public String getMask() { return DEFUALT_MASK; }
    public int getMaxLength() { return DEFUALT_MAX_LENGTH; }
}
