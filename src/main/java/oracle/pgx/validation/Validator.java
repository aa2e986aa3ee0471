package oracle.pgx.validation;

/**
 * Checks a value given for a named field.
 */
public interface Validator {

  /**
   * @throws IllegalArgumentException if the value is not valid for the field
   */
  void validate(Object value, String fieldName);
}
