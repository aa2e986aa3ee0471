package oracle.pgx.api.filter;

/**
 * Filter that keeps the edges for which its expression holds.
 */
public class EdgeFilter extends GraphFilterWithExpression {

  public EdgeFilter(String filterExpression) {
    // A null expression is allowed and makes hasExpression false; the collection filters rely on
    // that.
    super(FilterType.EDGE, filterExpression);
  }

  /**
   * Same result as the constructor, under a factory name.
   */
  public static EdgeFilter fromExpression(String filterExpression) {
    return new EdgeFilter(filterExpression);
  }
}
