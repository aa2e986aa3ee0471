package oracle.pgx.common.auth;

/**
 * Thrown when the caller lacks the permission for an operation.
 */
public class AuthorizationException extends RuntimeException {

  private static final long serialVersionUID = 1L;

  /**
   * Unchecked; carries only a message, no cause.
   */
  public AuthorizationException(String message) {
    super(message);
  }
}
