package oracle.pgx.api.admin;

/**
 * Items that the {@link Authenticator} and {@link ServerInstance} can add to the log when PGX is started.
 * <ul>
 * <li>{@link StartupLogEntryItem#SHELL_VERSION SHELL_VERSION} - the version of the shell or other connecting client.
 * Only meaningful when authenticating through the Authenticator.</li>
 * <li>{@link StartupLogEntryItem#SERVER_VERSION SERVER_VERSION} - the version of the PGX server</li>
 * <li>{@link StartupLogEntryItem#API_VERSION API_VERSION} - the version of the API that is used</li>
 * <li>{@link StartupLogEntryItem#PGQL_VERSION PGQL_VERSION} - the version of PGQL</li>
 * </ul>
 *
 */
public enum StartupLogEntryItem {
  /**
   * the version of the shell or other connecting client
   */
  SHELL_VERSION,
  /**
   * the version of the PGX server
   */
  SERVER_VERSION,
  /**
   * the version of the API that is used
   */
  API_VERSION,
  /**
   * the version of PGQL
   */
  PGQL_VERSION
}
