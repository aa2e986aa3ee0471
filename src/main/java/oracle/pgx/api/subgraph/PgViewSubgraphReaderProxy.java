/*
 * Forwards every public call of PgViewSubgraphReader, and getThis, to one backing reader, so a
 * subclass object can sit in a fluent chain while all reader state lives in that backing reader.
 * The inherited fields of this object stay empty, because the super constructor receives nulls for
 * the session, core, view name and read function. Each method returns what the backing reader
 * returns, so a chain continues on the backing reader and not on this proxy.
 */
package oracle.pgx.api.subgraph;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.config.PartitionedGraphConfig;

/**
 * Proxy implementation designed to be extended by {@link PreparedPgViewPgqlQuery}.
 *
 * The public methods from {@link PgViewSubgraphReader} are overridden to delegate to a
 * backing instance, which is the only instance that can be authentically used.
 */
class PgViewSubgraphReaderProxy extends PgViewSubgraphReader {

    private PgViewSubgraphReader backingInstance;

    PgViewSubgraphReaderProxy(PgViewSubgraphReader backingInstance) {
        // Passing nulls works because every overridden path goes to the backing instance, and none
        // reaches the inherited session, core, view name or read function.
        super(null, null, null, null);
        this.backingInstance = Objects.requireNonNull(backingInstance);
    }


    @Override
    public PgxGraph load() throws ExecutionException, InterruptedException {
        // Delegates directly instead of going through this object's own loadAsync.
        return backingInstance.load();
    }

    @Override
    protected PgViewSubgraphReader getThis() {
        return backingInstance.getThis();
    }

    @Override
    public PgViewSubgraphReader withConfig(PartitionedGraphConfig config) {
        return backingInstance.withConfig(config);
    }

    @Override
    public PgViewSubgraphReader dataSourceId(String dataSourceId) {
        return backingInstance.dataSourceId(dataSourceId);
    }

    @Override
    public PgViewSubgraphReader jdbcUrl(String jdbcUrl) {
        return backingInstance.jdbcUrl(jdbcUrl);
    }

    @Override
    public PgViewSubgraphReader username(String userName) {
        return backingInstance.username(userName);
    }

    @Override
    public PgViewSubgraphReader keystoreAlias(String keystoreAlias) {
        return backingInstance.keystoreAlias(keystoreAlias);
    }

    @Override
    public PgViewSubgraphReader password(String password) {
        return backingInstance.password(password);
    }

    @Override
    public PgViewSubgraphReader schema(String schema) {
        return backingInstance.schema(schema);
    }

    @Override
    public PgViewSubgraphReader owner(String owner) {
        return backingInstance.owner(owner);
    }

    @Override
    public PgViewSubgraphReader connections(int numConnections) {
        return backingInstance.connections(numConnections);
    }

    @Override
    public PgViewSubgraphReader queryPgql(String query) {
        return backingInstance.queryPgql(query);
    }

    @Override
    public PgxFuture<PgxGraph> loadAsync() {
        return backingInstance.loadAsync();
    }

    @Override
    public PreparedPgViewPgqlQuery preparedPgqlQuery(String query) {
        // Registers the new query on the backing reader, so the backing reader's buildConfig turns
        // its bound arguments into prepared query configs at load time.
        return backingInstance.preparedPgqlQuery(query);
    }
}
