package oracle.pgx.common.types;

/**
 * Kind of change made to a graph element in a change set.
 */
public enum ChangeType {
  /**
   * ChangeTrackingMap allows MODIFY after ADD, but allows nothing after REMOVE.
   */
  ADD,
  REMOVE,
  MODIFY
}
