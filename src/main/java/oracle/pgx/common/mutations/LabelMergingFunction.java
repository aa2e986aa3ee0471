package oracle.pgx.common.mutations;

/**
 * How the labels of multi-edges are merged when they become one edge.
 */
public enum LabelMergingFunction {
  MIN,
  MAX
}
