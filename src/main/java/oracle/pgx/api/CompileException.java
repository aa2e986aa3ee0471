package oracle.pgx.api;

/**
 * Thrown when a program or query cannot be compiled.
 */
public class CompileException extends Exception {

  /**
   * The message goes to Exception unchanged; no cause is attached.
   */
  public CompileException(String message) {
    super(message);
  }
}
