package oracle.pgx.common;

/**
 * Thrown when a requested object does not exist.
 */
public class NotFoundException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Unchecked, so callers need not declare it.
   */
  public NotFoundException(String message) {
    super(message);
  }
}
