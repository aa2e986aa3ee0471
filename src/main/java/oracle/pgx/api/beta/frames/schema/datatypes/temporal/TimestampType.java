package oracle.pgx.api.beta.frames.schema.datatypes.temporal;

/**
 * Timestamp type, corresponding to {@link java.time.LocalDateTime}.
 * Represents date-time without time-zone.
 */
public final class TimestampType extends TemporalType {
  @Override
  public String simpleString() {
    // Same name pattern as the other scalar types, all lower case.
    return "timestamp";
  }
}
