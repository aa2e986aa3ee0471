package oracle.pgx.config;

/**
 * What to do with an invalid change in a change set.
 */
public enum OnInvalidChange {
  IGNORE,
  IGNORE_AND_LOG,
  IGNORE_AND_LOG_ONCE,
  ERROR
}
