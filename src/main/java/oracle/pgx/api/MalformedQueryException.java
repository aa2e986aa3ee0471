package oracle.pgx.api;

/**
 * Thrown when a query is not well formed.
 */
public class MalformedQueryException extends Exception {

  /**
   * The message goes to Exception unchanged; no cause is attached.
   */
  public MalformedQueryException(String message) {
    super(message);
  }
}
