package oracle.pgx.api.subgraph;

import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.GraphConfig;

/**
 * Abstract base class of all subgraph reader types.
 */
@BetaApi
public abstract class AbstractSubgraphReader<R extends AbstractSubgraphReader<R>> {

    /**
     * Shared by all subclasses and passed on to readers they create, such as the PG View reader.
     */
    protected final PgxSession session;
    protected final Core core;
    /**
     * Turns the finished graph config into a loading graph; subclasses only build the config.
     */
    protected final Function<GraphConfig, PgxFuture<PgxGraph>> readFunction;

    protected AbstractSubgraphReader(PgxSession session, Core core,
            Function<GraphConfig, PgxFuture<PgxGraph>> readFunction) {
        this.session = session;
        this.core = core;
        this.readFunction = readFunction;
    }

    /**
     * Lets builder methods return the concrete reader type R for chaining.
     */
    protected abstract R getThis();

    /**
     * Creates an IN-MEMORY subgraph by loading data from the configured data sources.
     *
     * @return a graph being loaded in the background
     */
    public abstract PgxFuture<PgxGraph> loadAsync();

    /**
     * Creates an IN-MEMORY subgraph by loading data from the configured data sources.
     *
     * This method behaves similarly to {@link #loadAsync()}, except that it blocks the current thread until the graph has been loaded.
     *
     * @return the loaded subgraph
     * @throws ExecutionException if the loading failed
     * @throws InterruptedException if the waiting thread was interrupted
     */
    public PgxGraph load() throws ExecutionException, InterruptedException {
        // Blocks until the future completes; load failures arrive as ExecutionException.
        return loadAsync().get();
    }
}
