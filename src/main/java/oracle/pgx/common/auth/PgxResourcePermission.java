package oracle.pgx.common.auth;

/**
 * Permission on a resource such as a graph or a file location; NONE when there is none.
 */
public enum PgxResourcePermission {
  NONE,
  READ,
  WRITE,
  EXPORT,
  MANAGE
}
