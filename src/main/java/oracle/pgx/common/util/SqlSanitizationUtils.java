package oracle.pgx.common.util;

/**
 * Quotes names for use in SQL text.
 */
public final class SqlSanitizationUtils {

  private SqlSanitizationUtils() {
  }

  /**
   * Encloses the identifier in double quotes, doubling the quotes inside it.
   */
  public static String escapeAndEnquoteIdentifier(String identifier) {
    // E.g. a"b becomes "a""b". Quoting makes the name case-sensitive.
    return '"' + identifier.replace("\"", "\"\"") + '"';
  }

  /**
   * Encloses a user (schema) name in double quotes; user names cannot hold a double quote.
   */
  public static String escapeAndEnquoteOracleUserName(String userName) {
    // A user name holding a quote is refused instead of being escaped. E.g. scott becomes "scott".
    if (userName.indexOf('"') >= 0) {
      throw new IllegalArgumentException("invalid user name: " + userName);
    }
    return '"' + userName + '"';
  }
}
