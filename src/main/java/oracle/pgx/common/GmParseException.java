package oracle.pgx.common;

/**
 * Thrown when a string cannot be parsed as a value of a given type.
 */
public class GmParseException extends Exception {

  private static final long serialVersionUID = 1L;

  /**
   * Checked, so callers must handle a failed parse. The cause carries the underlying error.
   */
  public GmParseException(String message, Throwable cause) {
    super(message, cause);
  }
}
