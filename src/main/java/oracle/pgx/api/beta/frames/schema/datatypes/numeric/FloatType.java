package oracle.pgx.api.beta.frames.schema.datatypes.numeric;

/**
 * Float type, corresponding to java float.
 */
public final class FloatType extends NumericType {
  @Override
  public String simpleString() {
    // Same name pattern as the other scalar types, all lower case.
    return "float";
  }
}
