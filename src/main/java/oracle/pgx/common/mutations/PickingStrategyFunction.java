package oracle.pgx.common.mutations;

/**
 * Which of the multi-edges to keep: the one with the smallest or the largest value.
 */
public enum PickingStrategyFunction {
  /**
   * MIN keeps the edge with the smallest value, and MAX keeps the largest.
   */
  MIN,
  MAX
}
