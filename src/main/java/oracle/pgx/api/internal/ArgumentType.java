package oracle.pgx.api.internal;

/**
 * Data type of an individual algorithm argument.
 *
 */
public enum ArgumentType {
  /**
   * The suffixes IN and OUT mark whether an argument is passed into an algorithm or written back
   * by it.
   */
  BOOL_IN,
  INT_IN,
  LONG_IN,
  FLOAT_IN,
  DOUBLE_IN,
  STRING_IN,
  DATE_IN,
  BOOL_OUT,
  INT_OUT,
  LONG_OUT,
  FLOAT_OUT,
  DOUBLE_OUT,
  STRING_OUT,
  DATE_OUT,
  NODE_ID_IN,
  EDGE_ID_IN,
  NODE_ID_OUT,
  EDGE_ID_OUT,
  GRAPH,
  NODE_PROPERTY,
  EDGE_PROPERTY,
  COLLECTION,
  MAP,

  /**
   * use ArgumentType.GENERIC_FILTER instead
   */
  @Deprecated
  PATH_FINDING_FILTER,

  GENERIC_FILTER;

  /**
   * Graph, property and collection arguments carry a PgxId.
   */
  public boolean isPgxId() {
    return this == GRAPH || this == NODE_PROPERTY || this == EDGE_PROPERTY || this == COLLECTION;
  }
}
