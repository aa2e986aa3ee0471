package oracle.pgx.config;

/**
 * What to do when a change set adds a vertex or edge that already exists.
 */
public enum OnAddExistingElement {
  ERROR,
  WARN,
  WARN_ONCE,
  IGNORE
}
