/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang;

public class PgqlException extends Exception {

  public PgqlException(String message) {
    super(message);
  }

  public PgqlException(Throwable cause) {
    super(cause);
  }
}
