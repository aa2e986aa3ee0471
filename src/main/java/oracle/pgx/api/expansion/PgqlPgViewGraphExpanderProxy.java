/*
 * Wraps a PgqlViewGraphExpander and forwards every overridden call to it, so subclasses such as
 * the prepared-query builder expose the full expander API while all state lives in one expander.
 * Builder-style calls return the wrapped expander's own result, which for the shown expander is
 * that expander itself. A chain that passes through a setter therefore leaves the proxy and
 * continues on the wrapped instance. The proxy's own inherited fields are never filled in, and no
 * forwarded call reads them.
 */
package oracle.pgx.api.expansion;

import java.util.Objects;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.expansion.internal.GraphExpansionConfig;
import oracle.pgx.config.PartitionedGraphConfig;

/**
 * Expander that delegates every call to a wrapped expander.
 */
class PgqlPgViewGraphExpanderProxy extends PgqlViewGraphExpander {

    private final PgqlViewGraphExpander wrappedInstance;

    PgqlPgViewGraphExpanderProxy(PgqlViewGraphExpander wrappedInstance) {
        // Passes null for the config, session and expansion function because all work is
        // forwarded. Any parent method that reads those fields and is not overridden here would
        // see null.
        super(null, null, null);
        // Rejects a null target when the proxy is built, not on the first forwarded call.
        this.wrappedInstance = Objects.requireNonNull(wrappedInstance);
    }

    @Override
    public PgxFuture<PgxGraph> expandAsync() {
        return wrappedInstance.expandAsync();
    }

    @Override
    public PgxFuture<PgxGraph> expandAsync(String newGraphName) {
        return wrappedInstance.expandAsync(newGraphName);
    }

    @Override
    public PgxFuture<PgxGraph> expandNewSnapshotAsync() {
        return wrappedInstance.expandNewSnapshotAsync();
    }

    @Override
    public PgxGraph expandNewSnapshot() throws ExecutionException, InterruptedException {
        return wrappedInstance.expandNewSnapshot();
    }

    @Override
    public PgxGraph expand() throws ExecutionException, InterruptedException {
        return wrappedInstance.expand();
    }

    @Override
    public PgxGraph expand(String newGraphName) throws ExecutionException, InterruptedException {
        return wrappedInstance.expand(newGraphName);
    }

    @Override
    public PgqlViewGraphExpander vertexPropertiesMergingStrategy(PropertyMergeStrategy vertexPropertyMergeStrategy) {
        // Returns the wrapped expander, not this proxy, so the merge strategy is stored on the
        // object that builds the expansion config.
        return wrappedInstance.vertexPropertiesMergingStrategy(vertexPropertyMergeStrategy);
    }

    @Override
    public PgqlViewGraphExpander edgePropertiesMergingStrategy(PropertyMergeStrategy edgePropertyMergeStrategy) {
        return wrappedInstance.edgePropertiesMergingStrategy(edgePropertyMergeStrategy);
    }

    @Override
    protected PgqlViewGraphExpander getThis() {
        // Yields the wrapped instance, so inherited fluent methods return the same object as the
        // explicit overrides.
        return wrappedInstance.getThis();
    }

    @Override
    protected PgxFuture<GraphExpansionConfig> buildExpansionConfig(String newGraphName, boolean asSnapshot) {
        return wrappedInstance.buildExpansionConfig(newGraphName, asSnapshot);
    }

    @Override
    public PgqlViewGraphExpander fromPgView(String pgViewName) {
        return wrappedInstance.fromPgView(pgViewName);
    }

    @Override
    public PgqlViewGraphExpander queryPgql(String query) {
        return wrappedInstance.queryPgql(query);
    }

    @Override
    public PreparedPgViewPgqlQuery preparedPgqlQuery(String query) {
        // The wrapped expander creates and registers the new query and wraps itself, not this
        // proxy, so every chained prepared query attaches to the same expander.
        return wrappedInstance.preparedPgqlQuery(query);
    }

    @Override
    public PgqlViewGraphExpander withConfig(PartitionedGraphConfig config) {
        return wrappedInstance.withConfig(config);
    }

    @Override
    public PgqlViewGraphExpander dataSourceId(String dataSourceId) {
        return wrappedInstance.dataSourceId(dataSourceId);
    }

    @Override
    public PgqlViewGraphExpander jdbcUrl(String jdbcUrl) {
        return wrappedInstance.jdbcUrl(jdbcUrl);
    }

    @Override
    public PgqlViewGraphExpander username(String userName) {
        return wrappedInstance.username(userName);
    }

    @Override
    public PgqlViewGraphExpander keystoreAlias(String keystoreAlias) {
        return wrappedInstance.keystoreAlias(keystoreAlias);
    }

    @Override
    public PgqlViewGraphExpander password(String password) {
        return wrappedInstance.password(password);
    }

    @Override
    public PgqlViewGraphExpander schema(String schema) {
        return wrappedInstance.schema(schema);
    }

    @Override
    public PgqlViewGraphExpander owner(String owner) {
        return wrappedInstance.owner(owner);
    }

    @Override
    public PgqlViewGraphExpander connections(int numConnections) {
        return wrappedInstance.connections(numConnections);
    }
}
