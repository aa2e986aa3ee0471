package oracle.pgx.api.beta.frames.schema.datatypes.temporal;

/**
 * TimestampWithTimezone type, corresponding to {@link java.time.OffsetDateTime}.
 * Represents time-zone interpreted date-time.
 */
public final class TimestampWithTimezoneType extends TemporalType {
  @Override
  public String simpleString() {
    // Written as one lower-case word, with no separators between its parts.
    return "timestampwithtimezone";
  }
}
