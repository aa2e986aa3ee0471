package oracle.pgx.api.beta.frames.schema.datatypes.temporal;

/**
 * TimeWithTimezone type, corresponding to {@link java.time.OffsetTime}.
 * Represents time-zone interpreted time without a date.
 */
public final class TimeWithTimezoneType extends TemporalType {
  @Override
  public String simpleString() {
    // Written as one lower-case word, with no separators between its parts.
    return "timewithtimezone";
  }
}
