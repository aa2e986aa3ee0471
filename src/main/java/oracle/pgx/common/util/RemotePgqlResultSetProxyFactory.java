package oracle.pgx.common.util;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.PgqlResultSetProxy;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.pojo.GraphConfigContainer;

/**
 * Creates a remote PGQL result set proxy.
 */
public interface RemotePgqlResultSetProxyFactory {

  /**
   * Builds a proxy for the result set with this id on the graph with this id. The size is passed
   * as a long.
   */
  PgqlResultSetProxy createPgqlResultSetProxy(SessionContext ctx, String resultSetId, PgxId graphId, long size, GraphConfigContainer graphConfig);
}
