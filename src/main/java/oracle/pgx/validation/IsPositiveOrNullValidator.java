/*
 * Checks optional numeric settings. Null passes, as does any Number whose doubleValue is above
 * zero (e.g. 0.5 or 3). Zero, negatives and non-numbers throw IllegalArgumentException naming the
 * field.
 */
package oracle.pgx.validation;

/**
 * Accepts null (not set) and numbers greater than zero.
 */
public final class IsPositiveOrNullValidator implements Validator {

  public static final IsPositiveOrNullValidator IS_POSITIVE_INTEGER = new IsPositiveOrNullValidator();

  private IsPositiveOrNullValidator() {
  }

  @Override
  public void validate(Object value, String fieldName) {
    if (value != null && !(value instanceof Number && ((Number) value).doubleValue() > 0)) {
      throw new IllegalArgumentException(fieldName + " must be a positive number, got " + value);
    }
  }
}
