/*
 * Pages through the rows of a PGQL result set proxy, each row a list of column values, while
 * keeping the proxy reachable.
 */
package oracle.pgx.common.util;

import java.util.List;

import oracle.pgx.api.internal.PgqlResultSetProxy;

public class PaginatedPgqlResultSetProxy extends PaginatedProxy<List<Object>> {

  public final PgqlResultSetProxy resultSetProxy;

  public PaginatedPgqlResultSetProxy(PgqlResultSetProxy resultSetProxy) {
    super(resultSetProxy.getResults());
    this.resultSetProxy = resultSetProxy;
  }
}
