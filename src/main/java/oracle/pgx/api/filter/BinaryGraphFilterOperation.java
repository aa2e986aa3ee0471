/*
 * Combines two filters under a caller-given filter type. The static factory is the only way to
 * build one, and both operands are kept exactly as passed.
 */
package oracle.pgx.api.filter;

/**
 * The union or intersection of two graph filters.
 */
public class BinaryGraphFilterOperation extends GraphFilter {

  private final GraphFilter leftFilter;
  private final GraphFilter rightFilter;

  private BinaryGraphFilterOperation(FilterType type, GraphFilter leftFilter, GraphFilter rightFilter) {
    super(type);
    this.leftFilter = leftFilter;
    this.rightFilter = rightFilter;
  }

  public static BinaryGraphFilterOperation fromTypeAndFilters(FilterType type, GraphFilter leftFilter,
      GraphFilter rightFilter) {
    return new BinaryGraphFilterOperation(type, leftFilter, rightFilter);
  }

  public GraphFilter getLeftFilter() {
    return leftFilter;
  }

  public GraphFilter getRightFilter() {
    return rightFilter;
  }
}
