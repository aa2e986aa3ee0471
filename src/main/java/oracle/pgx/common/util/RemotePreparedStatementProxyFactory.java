package oracle.pgx.common.util;

import oracle.pgql.lang.ir.StatementType;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.PreparedStatementProxy;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.pojo.GraphConfigContainer;

/**
 * Creates a remote prepared statement proxy.
 */
public interface RemotePreparedStatementProxyFactory {
  /**
   * Builds a proxy for the statement identified by id, carrying its query text, statement type,
   * parameter count and graph config.
   */
  PreparedStatementProxy createRemotePreparedStatementProxy(SessionContext sessionContext, String query, int parameters, PgxId id, StatementType statementType, GraphConfigContainer graphConfig);
}
