package oracle.pgx.config;

/**
 * Where new snapshots of a graph come from: a reload of the source or change sets.
 */
public enum SnapshotsSource {
  /**
   * A new snapshot comes from reloading the graph's source.
   */
  REFRESH,
  CHANGE_SET
}
