package oracle.pgx.common.types;

/**
 * Kind of principal that a name denotes: a user or a role.
 */
public enum AuthorizationType {
  /**
   * The same name can denote a user or a role, and this constant tells which.
   */
  USER,
  ROLE
}
