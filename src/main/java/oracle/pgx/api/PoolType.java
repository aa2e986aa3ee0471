package oracle.pgx.api;

/**
 * The thread pools of the engine whose execution environment can be read and changed.
 */
public enum PoolType {
  /**
   * Renaming a constant changes the string that name() and valueOf() use.
   */
  IO_POOL,
  ANALYSIS_POOL,
  FAST_TRACK_ANALYSIS_POOL
}
