package oracle.pgx.common;

/**
 * Thrown by operations that are not implemented for a given format or kind.
 */
public class NotImplementedException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Unchecked, so callers need not declare it.
   */
  public NotImplementedException(String message) {
    super(message);
  }
}
