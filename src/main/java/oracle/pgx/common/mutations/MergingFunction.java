package oracle.pgx.common.mutations;

/**
 * How the values of one edge property are merged when multi-edges become one edge.
 */
public enum MergingFunction {
  MIN,
  MAX
}
