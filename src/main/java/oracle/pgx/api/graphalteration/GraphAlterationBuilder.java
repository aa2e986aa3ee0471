package oracle.pgx.api.graphalteration;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.config.EntityProviderConfig;

/**
 * Interface for the graph alteration builder.
 */
public interface GraphAlterationBuilder {

    /**
     * Set the graph source version to load the data alterations from.
     * The {@link Pgql#getFetchMetaDataStatement(String) graph metadata query} can be used to retrieve
     * the current and/or previous table version numbers of the graph source.
     * If no graph source version is set, the data alteration is loaded from the current version
     * of the graph source.
     *
     * @param dataSourceVersion The graph source version
     */
    void setDataSourceVersion(String dataSourceVersion);

    /**
     * Deleting a vertex should trigger deletion of all attached edges.
     * If this option is not specified, then deleting a vertex which is still attached to
     * some edge(s) will result in an error when the graph alteration request is executed.
     *
     * @param cascadeEdgeProviderRemovals
     *          If set to false, then deleting a vertex which is still attached to
     *          some edge(s) will result in an error when the graph alteration request is executed.
     *          Else, such edge(s) will get automatically deleted.
     */
    GraphAlterationBuilder cascadeEdgeProviderRemovals(boolean cascadeEdgeProviderRemovals);

    /**
     * Add a {@link oracle.pgx.config.EntityProviderConfig vertex provider config} by pointing to
     * the path to a flat file (in a format accepted by the Analyst dataloader, i.e. either in a
     * JSON format or in a graph composer XML format) which contains said vertex provider Config.
     *
     * @param pathToVertexProviderConfig Path to a vertex entity provider config
     * @return {@link GraphAlterationBuilder} instance
     * @throws IOException if reading the given file throws an I/O error
     */
    GraphAlterationBuilder addVertexProvider(String pathToVertexProviderConfig) throws IOException;

    /**
     * Add a {@link oracle.pgx.config.EntityProviderConfig vertex provider config}.
     *
     * @param vertexProviderConfig vertex provider config
     * @return {@link GraphAlterationBuilder} instance
     */
    GraphAlterationBuilder addVertexProvider(EntityProviderConfig vertexProviderConfig);

    /**
     * Add an empty vertex provider config.
     * An empty vertex provider config can be used as the starting point for creating a new vertex
     * provider or for adding data elements to an existing one.
     * This method returns a builder instance that can be used to populate the different attributes
     * of the empty vertex provider config such as label and key type for instance.
     * <p>
     * The caller can choose to reflect the addition of the provider to the underlying layer
     * (e.g. database) using a dedicated call from the builder.
     *
     * @param providerName Vertex provider name
     * @return {@link GraphAlterationEmptyVertexProviderBuilder} instance
     */
    GraphAlterationEmptyVertexProviderBuilder addEmptyVertexProvider(String providerName);

    /**
     * Remove a vertex provider from a graph.
     *
     * @param vertexProviderName vertex name
     * @return {@link GraphAlterationBuilder} instance
     */
    GraphAlterationBuilder removeVertexProvider(String vertexProviderName);

    /**
     * Add a {@link EntityProviderConfig edge provider config} by pointing to
     * the path to a flat file (in a format accepted by the Analyst dataloader, i.e. either in a
     * JSON format or in a graph composer XML format) which contains said edge provider Config.
     *
     * @param pathToEdgeProviderConfig Path to an edge entity provider config
     * @return {@link GraphAlterationBuilder} instance
     * @throws IOException if reading the given file throws an I/O error
     */
    GraphAlterationBuilder addEdgeProvider(String pathToEdgeProviderConfig) throws IOException;

    /**
     * Add an {@link EntityProviderConfig edge provider config}.
     *
     * @param edgeProviderConfig edge provider config
     * @return {@link GraphAlterationBuilder} instance
     */
    GraphAlterationBuilder addEdgeProvider(EntityProviderConfig edgeProviderConfig);

    /**
     * Add an empty edge provider config.
     * An empty edge provider config can be used as the starting point for creating a new edge
     * provider or for adding data elements to an existing one.
     * This method returns a builder instance that can be used to populate the different attributes
     * of the empty edge provider config such as label and key type for instance.
     * <p>
     * The caller can choose to reflect the addition of the provider to the underlying layer
     * (e.g. database) using a dedicated call from the builder.
     *
     * @param providerName         Edge provider name
     * @param sourceVertexProvider Source vertex provider name
     * @param destVertexProvider   Destination vertex provider name
     * @return {@link GraphAlterationEmptyEdgeProviderBuilder} instance
     */
    GraphAlterationEmptyEdgeProviderBuilder addEmptyEdgeProvider(String providerName, String sourceVertexProvider, String destVertexProvider);

    /**
     * Remove an edge provider from a graph.
     *
     * @param edgeProviderName edge provider name
     * @return {@link GraphAlterationBuilder} instance
     */
    GraphAlterationBuilder removeEdgeProvider(String edgeProviderName);

    /**
     * Issue an in-memory alter graph request given the current state of the builder.
     * This alteration is either done synchronously or asynchronously depending on
     * the configuration of the __pgx_config__ table of the corresponding graph.
     *
     * @param newGraphName
     *          the name of the graph after being changed. No need to specify a name if just
     *          want to change some data elements.
     * @return a graph instance upon successful graph alteration, or an exception otherwise
     */
    PgxFuture<PgxGraph> buildAsync(String newGraphName);

    /**
     * Issue an in-memory alter graph request given the current state of the builder.
     * This alteration is either done synchronously or asynchronously depending on
     * the configuration of the __pgx_config__ table of the corresponding graph.
     * This overloaded version does not require to provide a graph name.
     *
     * @return a graph instance upon successful graph alteration, or an exception otherwise
     */
    default PgxFuture<PgxGraph> buildAsync() {
        // Passing null means no new graph name is requested; the implementation forwards the name
        // to the core unchanged.
        return buildAsync(null);
    }

    /**
     * Same as {@link #buildAsync(String)} but in a synchronous way.
     *
     * @throws ExecutionException if an error occurred in the completion of the task
     * @throws InterruptedException if the current thread was interrupted
     */
    default PgxGraph build(String newGraphName) throws ExecutionException, InterruptedException {
        // Blocks the calling thread until the alteration completes. A failed future, such as one
        // from a credential lookup error, surfaces here as an ExecutionException wrapping the
        // original cause.
        return buildAsync(newGraphName).get();
    }

    /**
     * Same as {@link #buildAsync()} but in a synchronous way.
     * This overloaded version does not require to provide a graph name.
     *
     * @throws ExecutionException if an error occurred in the completion of the task
     * @throws InterruptedException if the current thread was interrupted
     */
    default PgxGraph build() throws ExecutionException, InterruptedException {
        // Goes through buildAsync(), so this also passes a null graph name, and an overriding
        // buildAsync() changes this method's behaviour too.
        return buildAsync().get();
    }

    /**
     * Issue an alter graph request by creating a new snapshot for the underlying graph.
     * This alteration is either done synchronously or asynchronously depending on
     * the configuration of the __pgx_config__ table of the corresponding graph.
     *
     * @return a graph instance upon successful graph alteration, or an exception otherwise
     */
    PgxFuture<PgxGraph> buildNewSnapshotAsync();

    /**
     * Same as {@link #buildNewSnapshotAsync()} but in a synchronous way.
     *
     * @throws ExecutionException if an error occurred in the completion of the task
     * @throws InterruptedException if the current thread was interrupted
     */
    default PgxGraph buildNewSnapshot() throws ExecutionException, InterruptedException {
        // Takes no graph name because the new-snapshot request carries none. Failures surface as
        // ExecutionException and interrupts as InterruptedException, the same as with build().
        return buildNewSnapshotAsync().get();
    }
}
