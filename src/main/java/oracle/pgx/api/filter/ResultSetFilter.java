/*
 * Exposes the result-set id and column a filter selects from.
 */
package oracle.pgx.api.filter;

@Deprecated
public interface ResultSetFilter {
  String getResultSetId();

  String getColumnName();
}
