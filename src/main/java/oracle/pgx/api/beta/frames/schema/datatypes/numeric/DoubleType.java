package oracle.pgx.api.beta.frames.schema.datatypes.numeric;

/**
 * Double type, corresponding to java double.
 */
public final class DoubleType extends NumericType {
  @Override
  public String simpleString() {
    // Same name pattern as the other scalar types, all lower case.
    return "double";
  }
}
