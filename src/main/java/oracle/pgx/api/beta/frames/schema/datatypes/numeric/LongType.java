package oracle.pgx.api.beta.frames.schema.datatypes.numeric;

/**
 * Long type, corresponding to java long.
 */
public final class LongType extends NumericType {
  @Override
  public String simpleString() {
    // Same name pattern as the other scalar types, all lower case.
    return "long";
  }
}
