package oracle.pgx.api.beta.frames.schema.datatypes;

/**
 * Boolean type, corresponding to java primitive boolean, that can be either true or false
 */
public final class BooleanType extends DataType {
  @Override
  public String simpleString() {
    // This name is what collection types embed, so set of boolean prints as set[boolean].
    return "boolean";
  }
}
