package oracle.pgx.api.expansion;

import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.api.expansion.internal.GraphExpansionConfig;
import oracle.pgx.config.PartitionedGraphConfig;

@BetaApi
public abstract class AbstractGraphExpander<E extends AbstractGraphExpander<E>> {

    protected final PartitionedGraphConfig graphConfig;
    /**
     * Stays null unless withConfig is called. Each subclass decides what to use when it is null.
     */
    protected PartitionedGraphConfig expansionConfig;
    protected final PgxSession session;
    /**
     * Receives the finished expansion config and performs the expansion itself. This class never
     * runs the expansion directly.
     */
    protected final Function<GraphExpansionConfig, PgxFuture<PgxGraph>> expansionFunction;
    protected PropertyMergeStrategy vertexPropertyMergeStrategy;
    protected PropertyMergeStrategy edgePropertyMergeStrategy;

    public AbstractGraphExpander(PartitionedGraphConfig graphConfig, PgxSession session,
                                 Function<GraphExpansionConfig, PgxFuture<PgxGraph>> expansionFunction) {
        this.graphConfig = graphConfig;
        this.session = session;
        this.expansionFunction = expansionFunction;
        // Both strategies start as UPDATE_WITH_NEW_VALUES. The setters reject null, so neither
        // field is ever null.
        this.vertexPropertyMergeStrategy = PropertyMergeStrategy.getDefault();
        this.edgePropertyMergeStrategy = PropertyMergeStrategy.getDefault();
    }

    /**
     * Returns this instance typed as E. The proxy overrides it to return the wrapped expander, so
     * chains continue on the real builder.
     */
    protected abstract E getThis();

    /**
     * asSnapshot is true only on the expandNewSnapshot paths, where newGraphName is always null.
     */
    protected abstract PgxFuture<GraphExpansionConfig> buildExpansionConfig(String newGraphName, boolean asSnapshot);

    /**
     * Asynchronously expand the graph, without giving a name for the expanded graph.
     *
     * @return a future containing the expanded graph
     */
    public PgxFuture<PgxGraph> expandAsync() {
        return this.expandAsync(null);
    }

    /**
     * Asynchronously expand the graph.
     *
     * @param newGraphName name to store the expanded graph with; may be null
     * @return a future containing the expanded graph
     */
    public PgxFuture<PgxGraph> expandAsync(String newGraphName) {
        // expansionFunction runs only once the config future completes. A failure while building
        // the config fails the returned future instead.
        return buildExpansionConfig(newGraphName, false).thenCompose(this.expansionFunction);
    }

    /**
     * Asynchronously expand the graph as a new snapshot.
     *
     * @return a future containing the expanded graph
     */
    public PgxFuture<PgxGraph> expandNewSnapshotAsync() {
        return this.buildExpansionConfig(null, true).thenCompose(this.expansionFunction);
    }

    /**
     * Expand the graph, without giving a name for the expanded graph. This call blocks until the expanded graph is available.
     *
     * @return the expanded graph
     *
     * @throws ExecutionException if a problem occurred when running the expansion.
     * @throws InterruptedException if the current thread was interrupted while waiting
     */
    public PgxGraph expand() throws ExecutionException, InterruptedException {
        return this.expand(null);
    }

    /**
     * Expand the graph. This call blocks until the expanded graph is available.
     *
     * @param newGraphName name to store the expanded graph with; may be null
     * @return the expanded graph
     *
     * @throws ExecutionException if a problem occurred when running the expansion.
     * @throws InterruptedException if the current thread was interrupted while waiting
     */
    public PgxGraph expand(String newGraphName) throws ExecutionException, InterruptedException {
        // Blocks the caller. Any failure in config building or expansion surfaces as
        // ExecutionException.
        return this.expandAsync(newGraphName).get();
    }

    /**
     * Expand the graph as a new snapshot. This call blocks until the expanded graph is available.
     *
     * @return the expanded graph
     *
     * @throws ExecutionException if a problem occurred when running the expansion.
     * @throws InterruptedException if the current thread was interrupted while waiting
     */
    public PgxGraph expandNewSnapshot() throws ExecutionException, InterruptedException {
        return this.expandNewSnapshotAsync().get();
    }

    /**
     * Sets the strategy to apply when a vertex property value is already present in the graph.
     *
     * @param vertexPropertyMergeStrategy defining the strategy to follow
     * @return the current expander
     */
    public E vertexPropertiesMergingStrategy(PropertyMergeStrategy vertexPropertyMergeStrategy) {
        // A null strategy fails here with NullPointerException, not later during expansion.
        this.vertexPropertyMergeStrategy = Objects.requireNonNull(vertexPropertyMergeStrategy);
        return this.getThis();
    }

    /**
     * Sets the strategy to apply when an edge property value is already present in the graph.
     *
     * @param edgePropertyMergeStrategy defining the strategy to follow
     * @return the current expander
     */
    public E edgePropertiesMergingStrategy(PropertyMergeStrategy edgePropertyMergeStrategy) {
        this.edgePropertyMergeStrategy = Objects.requireNonNull(edgePropertyMergeStrategy);
        return this.getThis();
    }

    /**
     * Set a custom configuration for the expanded graph.
     *
     * @param config the config for the expanded graph
     * @return the current expander
     */
    public E withConfig(PartitionedGraphConfig config) {
        // Null is accepted and clears any earlier override, which restores the subclass fallback.
        this.expansionConfig = config;
        return this.getThis();
    }
}
