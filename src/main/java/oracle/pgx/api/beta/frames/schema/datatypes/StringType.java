package oracle.pgx.api.beta.frames.schema.datatypes;

/**
 * String type, corresponding to {@link java.lang.String}.
 */
public final class StringType extends DataType {
  @Override
  public String simpleString() {
    // Appears inside collection names, for example set[string].
    return "string";
  }
}
