package oracle.pgx.api.beta.frames.schema.datatypes.temporal;

/**
 * LocalDate type, corresponding to {@link java.time.LocalDate}, representing a date without a specific time
 */
public final class LocalDateType extends TemporalType {
  @Override
  public String simpleString() {
    // Written as one lower-case word, with no separator between local and date.
    return "localdate";
  }
}
