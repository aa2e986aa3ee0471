package oracle.pgx.api.internal;

import java.util.List;

import oracle.pgx.api.Operation;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.BindValue;
import oracle.pgx.common.PgxId;
import oracle.pgx.config.internal.PgqlOption;

/**
 * Each query form comes in pairs: with a graph id the query is bound to that graph, and without
 * one it may name its own graphs.
 */
public interface CorePgqlApi {

    PgxFuture<PgqlResultSetProxy> queryPgql(SessionContext sessionContext, PgxId graphId, String query);

    /**
     * Has no graph id, so the query text must identify the graph itself.
     */
    PgxFuture<PgqlResultSetProxy> queryPgql(SessionContext sessionContext, String query);

    /**
     * Run a pgql query on any graph
     * @param sessionContext to run the query on
     * @param query to run
     * @param jsonOptions json query options
     * @return PgqlResultSetProxy containing the query result
     */
    PgxFuture<PgqlResultSetProxy> queryPgql(SessionContext sessionContext, String query, List<PgqlOption> jsonOptions);

    /**
     * Run a pgql query on the specified graph with the given json query options
     * @param sessionContext to run the query on
     * @param graphId of the graph running the query on
     * @param query to run
     * @param jsonOptions json query options
     * @return PgqlResultSetProxy containing the query result
     */
    PgxFuture<PgqlResultSetProxy> queryPgql(SessionContext sessionContext, PgxId graphId, String query, List<PgqlOption> jsonOptions);

    /**
     * Executes pgql query on the specified graph<br/>
     * Valid are only update queries, query results are discarded and cannot be retrieved<br/>
     * In addition, query options can be specified by the user
     * @param sessionContext to run the query on
     * @param graphId of the graph running the query on
     * @param query query to run
     * @param jsonOptions json query options
     * @return PgqlResultSetProxy containing a single dummy frame column result with an update count value
     */
    PgxFuture<PgqlResultSetProxy> executePgql(SessionContext sessionContext, PgxId graphId, String query, List<PgqlOption> jsonOptions);

    /**
     * Bind values are passed as an array in parameter order, matching the named prepared
     * statement.
     */
    PgxFuture<PgqlResultSetProxy> executePreparedStatement(SessionContext sessionContext, PgxId graphId, String statementName, BindValue[] bindValues);

    /**
     * A sibling of executePreparedStatement with the same arguments. Use the matching one for how
     * the statement was prepared.
     */
    PgxFuture<PgqlResultSetProxy> executeAnyPreparedStatement(SessionContext sessionContext, PgxId graphId, String statementName, BindValue[] bindValues);

    /**
     * The returned proxy's statement name is what the execute methods expect as statementName.
     */
    PgxFuture<PreparedStatementProxy> preparePgql(SessionContext sessionContext, PgxId graphId, String query);

    PgxFuture<PreparedStatementProxy> preparePgql(SessionContext sessionContext, String query);

    /**
     * @param pgqlResultSetId
     *     id of the pgql result set
     * @return
     *     the pgql result set proxy
     */
    PgxFuture<PgqlResultSetProxy> getPgqlResultSet(SessionContext sessionContext, String pgqlResultSetId);

    /**
     * @param pgqlResultSetId
     *     name of the pgql result set
     * @return
     *     frame metadata for pgql result set frame
     */
    PgxFuture<FrameMetaData> createFrameFromPgqlResult(SessionContext sessionContext, String pgqlResultSetId);

    /**
     * Result sets stay alive until destroyed here, even after a frame has been created from them.
     */
    PgxFuture<Void> destroyPgqlResultSet(SessionContext sessionContext, String pgqlResultSetId);

    /**
     * Prepared statements are released by id, separately from any result sets they produced.
     */
    PgxFuture<Void> destroyPreparedStatement(SessionContext sessionContext, String id);

    /**
     * Get query execution plan
     * @param sessionContext to run the query on
     * @param graphId id of graph to run against
     * @param query query to run
     * @return query operation executed
     */
    PgxFuture<Operation> explainPgql(SessionContext sessionContext, PgxId graphId, String query);

    /**
     * Get query execution plan
     * @param sessionContext to run the query on
     * @param query query to run
     * @return query operator executed
     */
    PgxFuture<Operation> explainPgql(SessionContext sessionContext, String query);

    /**
     * Extract graphs referenced in queries (graph MATCH or GRAPH_TABLE operator)
     * @param sessionContext to run the query on
     * @param graphId id of graph to running the query against
     * @param query to extract graphs from
     * @return array containing graph ids
     */
    PgxFuture<PgxId[]> extractGraphIds(SessionContext sessionContext, PgxId graphId, String query);

    /**
     * Execute a pgql query for redaction
     * @param redactionArgument containing information for redacting a property or a graph
     * @return a pgql result set proxy for extracting a set of ids to redact from
     */
    PgxFuture<PgqlResultSetProxy> queryPgqlForRedaction(SessionContext sessionContext, PgqlRedactionArgument redactionArgument);

    /**
     * Clone the graph and execute the query on the clone. The original graph remains
     * unchanged when alterations are made by the query.
     *
     * @param sessionContext Session used to run the query
     * @param graphId ID of the graph to run the query on
     * @param newGraphId Name to give the cloned graph (before the query has altered it)
     * @param query Query to execute
     * @param options Options with which to execute the query
     * @return The cloned and updated graph
     */
    PgxFuture<Graph> cloneAndExecutePgql(SessionContext sessionContext, PgxId graphId, String newGraphId,
                                         String query, List<PgqlOption> options);

    /**
     * Clone the graph and execute the query on the clone. The original graph remains
     * unchanged when alterations are made by the query.
     *
     * @param sessionContext Session used to run the query
     * @param graphId ID of the graph to run the query on
     * @param query Query to execute
     * @param options Options with which to execute the query
     * @return The cloned and updated graph
     */
    PgxFuture<Graph> cloneAndExecutePgql(SessionContext sessionContext, PgxId graphId, String query, List<PgqlOption> options);
}
