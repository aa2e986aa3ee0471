package oracle.pgx.api;

/**
 * Thrown when a program is not well formed.
 */
public class MalformedProgramException extends Exception {

  /**
   * The message goes to Exception unchanged; no cause is attached.
   */
  public MalformedProgramException(String message) {
    super(message);
  }
}
