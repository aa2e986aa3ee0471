/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang.ir;

public final class PgqlUtils {

  private PgqlUtils() {
  }

  /**
   * Returns the identifier as a delimited (double-quoted) identifier, doubling any double quote
   * inside it, so that it can stand in generated query text whatever characters it holds.
   */
  public static String printIdentifier(String identifier) {
    return '"' + identifier.replace("\"", "\"\"") + '"';
  }
}
