package oracle.pgx.api.beta.frames.schema.datatypes.temporal;

/**
 * Time type, corresponding to {@link java.time.LocalTime}, representing time without a date
 */
public final class TimeType extends TemporalType {
  @Override
  public String simpleString() {
    // Same name pattern as the other scalar types, all lower case.
    return "time";
  }
}
