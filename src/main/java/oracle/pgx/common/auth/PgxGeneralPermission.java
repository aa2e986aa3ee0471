package oracle.pgx.common.auth;

/**
 * System-wide permission, not tied to a resource.
 */
public enum PgxGeneralPermission {
  SESSION_CREATE,
  SESSION_NEW_GRAPH,
  SERVER_MANAGE
}
