package oracle.pgx.api.filter;

import com.fasterxml.jackson.annotation.JsonCreator;

import oracle.pgx.api.PgqlResultSet;

/**
 * Edge filter based on columns from a {@link PgqlResultSet}.
 *
 * Note that each {@code PgqlResultSet} is bound to the {@link PgxGraph} on which it was queried.
 * Using this filter with subgraph of the queried graph in a query or an algorithm will likely lead
 * to an exception.
 *
 * <p>Instances of this class can be used with the filter methods on sub-classes of {@link
 * PgxGraph}, for example:
 *
 * <pre>
 * PgqlResultSet rs = sg.queryPgql("SELECT e MATCH () -[e]-> () WHERE e.prop = 0");
 * Subgraph res = sg.filter(new ResultSetEdgeFilter(rs, "e"));
 * </pre>
 */
@Deprecated
public class ResultSetEdgeFilter extends EdgeFilter implements ResultSetFilter {

  /**
   * Only the result set id is kept, so the filter can be serialized without holding the result set
   * itself.
   */
  private final String resultSetId;
  private final String columnName;

  /**
   * Constructs an edge filter from a column of the provided result set.
   *
   * @param resultSet result set generated from a queryPgql on a graph
   * @param columnName name of the column to filter on
   */
  @Deprecated
  public ResultSetEdgeFilter(PgqlResultSet resultSet, String columnName) {
    this(resultSet.getId(), columnName);
  }

  @JsonCreator
  public ResultSetEdgeFilter(String resultSetId, String columnName) {
    // No filter expression is passed to the parent; hasExpression reports false to match.
    super(null);
    this.resultSetId = resultSetId;
    this.columnName = columnName;
  }

  @Override
  public String getResultSetId() {
    return resultSetId;
  }

  @Override
  public String getColumnName() {
    return columnName;
  }

  /**
   * Marks this filter to be resolved from the result set column rather than from an expression.
   */
  public boolean isResultSetFilter() {
    return true;
  }

  @Override
  public String toString() {
    return "ResultSetEdgeFilter(" + resultSetId + ", " + columnName + ")";
  }

  public boolean hasExpression() {
    return false;
  }

}
