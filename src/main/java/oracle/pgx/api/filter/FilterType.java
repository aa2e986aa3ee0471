package oracle.pgx.api.filter;

/**
 * Kind of a graph filter; it is written as the "type" field of the filter's JSON.
 */
public enum FilterType {
  VERTEX,
  EDGE,
  INTERSECTION,
  UNION,
  /**
   * Only VERTEX and EDGE can be built from an expression; see fromTypeAndExpression.
   */
  PATH_FINDING
}
