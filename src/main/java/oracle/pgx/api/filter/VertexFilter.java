package oracle.pgx.api.filter;

/**
 * Filter that keeps the vertices for which its expression holds.
 */
public class VertexFilter extends GraphFilterWithExpression {

  /**
   * Keeps every vertex.
   */
  public static final VertexFilter ALL = new VertexFilter("true");

  /**
   * ALL is one shared instance; new VertexFilter("true") gives a separate, unequal object.
   */
  public VertexFilter(String filterExpression) {
    super(FilterType.VERTEX, filterExpression);
  }
}
