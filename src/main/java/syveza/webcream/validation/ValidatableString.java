/*
 * Marker for string fields; adds nothing beyond Validatable.
 */
package syveza.webcream.validation;

public interface ValidatableString extends Validatable {

}
