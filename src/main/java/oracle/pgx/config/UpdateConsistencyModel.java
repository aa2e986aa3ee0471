package oracle.pgx.config;

/**
 * How in-place updates are made consistent with the tasks that read the graph.
 */
public enum UpdateConsistencyModel {
  /**
   * Running tasks are not stopped by an in-place update.
   */
  ALLOW_INCONSISTENCIES,
  CANCEL_TASKS
}
