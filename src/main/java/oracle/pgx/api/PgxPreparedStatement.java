package oracle.pgx.api;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.PreparedStatement;
import oracle.pgql.lang.spatial.STPreparedStatement;

/**
 * A <code>PgxPreparedStatement</code> represents a PGQL query that is precompiled
 * and can efficiently be executed multiple times.
 *
 */
public interface PgxPreparedStatement extends PreparedStatement, STPreparedStatement {
    /**
     * Overrides {@link PreparedStatement#executeQuery() executeQuery}.
     */
    @Override
    PgqlResultSet executeQuery() throws PgqlException;

    /**
     * Executes the query asynchronously. It is not specified when asynchronous execution starts. The synchronous method {@link #executeQuery()} guarantees that execution starts upon calling this method. The asynchronous method provides no such guarantee.
     *
     * @return a <code>PgqlResultSet</code> of the query result
     */
    PgxFuture<PgqlResultSet> executeQueryAsync();

    /**
     * Executes the query.
     */
    boolean execute() throws PgqlException;

    /**
     * Executes the query asynchronously. It is not specified when asynchronous execution starts. The synchronous method {@link #execute()} guarantees that execution starts upon calling this method. The asynchronous method provides no such guarantee.
     *
     * @return true if the first result is a <code>PgqlResultSet</code> and false otherwise
     */
    PgxFuture<Boolean> executeAsync();

    /**
     * Overrides {@link PreparedStatement#getResultSet() getResultSet}
     */
    @Override
    PgqlResultSet getResultSet() throws PgqlException;

    /**
     * Used only when query is executed using {@link #executeAsync() execute(Async)}. Returns a <code>PgqlResultSet</code> of
     * the query result when it becomes available. Calling this method provides asynchronous way to get query result when query
     * execution is complete. Note that the query may fail, in which case the returned future will fail on accessing its result.
     *
     * @return query result <code>PgqlResultSet</code>
     */
    PgxFuture<PgqlResultSet> getResultSetAsync() throws PgqlException;
}
