package oracle.pgx.api.filter;

import oracle.pgx.common.util.ErrorMessages;

/**
 * A vertex or edge filter given by a filter expression.
 */
public abstract class GraphFilterWithExpression extends GraphFilter {

  private final String filterExpression;

  protected GraphFilterWithExpression(FilterType type, String filterExpression) {
    super(type);
    this.filterExpression = filterExpression;
  }

  /**
   * Builds the vertex or edge filter of the given expression; other types have no expression.
   */
  public static GraphFilterWithExpression fromTypeAndExpression(FilterType type, String filterExpression) {
    // A null type throws NullPointerException at the switch, before any case is tried.
    switch (type) {
      case VERTEX:
        return new VertexFilter(filterExpression);
      case EDGE:
        return new EdgeFilter(filterExpression);
      default:
        // INTERSECTION, UNION and PATH_FINDING all end here; the message carries the type in lower
        // case, e.g. "union".
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("NO_EXPRESSION_FILTER", type.toString().toLowerCase()));
    }
  }

  public String getFilterExpression() {
    return filterExpression;
  }

  /**
   * False for the collection filters, which pass a null expression.
   */
  public boolean hasExpression() {
    return filterExpression != null;
  }
}
