package oracle.pgx.api.beta.frames.schema.datatypes.numeric;

/**
 * Integer type, corresponding to java int.
 */
public final class IntegerType extends NumericType {
  @Override
  public String simpleString() {
    // Same name pattern as the other scalar types, all lower case.
    return "integer";
  }
}
