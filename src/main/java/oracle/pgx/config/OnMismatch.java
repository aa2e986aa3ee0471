package oracle.pgx.config;

/**
 * What to do when loaded data does not match its configuration.
 */
public enum OnMismatch {
  /**
   * Used for duplicate entity ids in partitioned graphs, where it has no default.
   */
  SILENT,
  LOG_WARN,
  LOG_WARN_ONCE,
  ERROR
}
