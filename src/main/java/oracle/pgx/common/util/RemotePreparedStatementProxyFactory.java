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
   * Builds a proxy for the statement with this id, carrying its bind variable count, graph id,
   * statement type and graph config.
   */
  PreparedStatementProxy createRemotePreparedStatementProxy(SessionContext sessionContext, String preparedStatementId, int bindVariableCount, PgxId graphId, StatementType statementType, GraphConfigContainer graphConfig);
}
