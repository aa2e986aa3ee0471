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
   * Builds a proxy for the result set with this id and query. The size is passed as a long.
   */
  PgqlResultSetProxy createPgqlResultSetProxy(SessionContext ctx, String query, PgxId pgqlResultSetId, long size, GraphConfigContainer graphConfig);
}
