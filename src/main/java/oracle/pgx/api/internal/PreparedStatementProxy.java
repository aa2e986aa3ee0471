package oracle.pgx.api.internal;

import oracle.pgql.lang.ir.StatementType;
import oracle.pgx.common.PgxId;
import oracle.pgx.config.GraphConfig;

/**
 * Proxy object of a prepared statement that lives on the server side.
 */
public interface PreparedStatementProxy {
    /**
     * Returns the id of the prepared statement
     *
     * @return id of the prepared statement
     */
    String getId();

    /**
     * Returns the number of bind variables in the prepared statement
     *
     * @return number of bind variables in the prepared statement
     */
    int getBindVariableCount();

    /**
     * PgxPreparedStatementImpl does not use this when executing; it sends the id of its own
     * PgxGraph instead.
     */
    PgxId getGraphId();

    /**
     * Returns the type of the prepared statement
     *
     * @return type of the prepared statement
     */
    StatementType getStatementType();

    /**
     * Returns the {@link GraphConfig} in case of a CREATE PROPERTY GRAPH statement
     *
     * @return {@link GraphConfig} in case of a CREATE PROPERTY GRAPH statement
     */
    GraphConfig getCreatePropertyGraphConfig();
}
