package oracle.pgx.api.frames;

import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.frames.internal.EdgeFrameDeclaration;
import oracle.pgx.api.frames.internal.GraphFrameDeclaration;
import oracle.pgx.api.frames.internal.PgxFrameInternal;
import oracle.pgx.api.frames.internal.VertexFrameDeclaration;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Graph;

/**
 * In charge of creating a new {@link PgxGraph} and configuring it before creating, thanks to the fluent API it
 * implements.
 */
public class PgxGraphFromFramesCreator {

    protected SessionContext sessionContext;
    protected Core core;
    private final GraphFrameDeclaration graphFrameDeclaration;
    /**
     * Wraps the internal graph returned by createGraphFromFrames into the public PgxGraph type.
     */
    private final Function<Graph, PgxGraph> graphConstructor;

    public PgxGraphFromFramesCreator(SessionContext sessionContext, Core core, String graphName,
            Function<Graph, PgxGraph> graphConstructor) {
        this.sessionContext = sessionContext;
        this.core = core;
        this.graphConstructor = graphConstructor;
        // Collects every vertex and edge declaration. The whole declaration is sent when create is
        // called.
        graphFrameDeclaration = new GraphFrameDeclaration(graphName);
    }

    /**
     * Builder method for configuring the vertex table that this creator is building.
     *
     * @param tableName the name of the vertex table
     * @param frame frame holding the table
     * @return the loader's builder for more configuration settings
     * @deprecated {@link #vertexProvider(String, PgxFrame)}
     */
    @Deprecated
    public PgxVertexTableFromFramesCreator vertexTable(String tableName, PgxFrame frame) {
        // Vertex keys default to the frame column named "id".
        VertexFrameDeclaration vertexFrameDeclaration =
                new VertexFrameDeclaration(tableName, "id", ((PgxFrameInternal) frame).getMetaData());
        // The declaration is registered immediately, so every call adds a table even if the
        // returned creator is never configured further.
        graphFrameDeclaration.addVertexFrameDeclaration(vertexFrameDeclaration);
        // The returned creator edits this same declaration object, so its settings take effect at
        // create.
        return new PgxVertexTableFromFramesCreator(sessionContext, core, vertexFrameDeclaration, this);
    }

    /**
     * Builder method for configuring the vertex provider that this creator is building.
     *
     * @param providerName the name of the vertex provider
     * @param frame frame holding the table
     * @return the loader's builder for more configuration settings
     */
    public PgxVertexProviderFromFramesCreator vertexProvider(String providerName, PgxFrame frame) {
        VertexFrameDeclaration vertexFrameDeclaration =
                new VertexFrameDeclaration(providerName, "id", ((PgxFrameInternal) frame).getMetaData());
        graphFrameDeclaration.addVertexFrameDeclaration(vertexFrameDeclaration);
        return new PgxVertexProviderFromFramesCreator(sessionContext, core, vertexFrameDeclaration, this);
    }

    /**
     * Builder method for configuring the edge table that this loader is building.
     *
     * @param tableName the name of the edge table
     * @param frame frame holding the table
     * @return the loader's builder for more configuration settings
     * @deprecated {@link #edgeProvider(String, String, String, PgxFrame)}
     */
    @Deprecated
    public PgxEdgeTableFromFramesCreator edgeTable(String tableName, String sourceVertexTable,
            String destinationVertexTable, PgxFrame frame) {
        PgxFrameInternal frameInternal = (PgxFrameInternal) frame;
        // Edge endpoints default to the frame columns "src" and "dst".
        EdgeFrameDeclaration edgeFrameDeclaration = new EdgeFrameDeclaration(tableName, sourceVertexTable, "src",
                destinationVertexTable, "dst", frameInternal.getMetaData());
        graphFrameDeclaration.addEdgeFrameDeclaration(edgeFrameDeclaration);
        return new PgxEdgeTableFromFramesCreator(sessionContext, core, edgeFrameDeclaration, this);
    }

    /**
     * Builder method for configuring the edge provider that this loader is building.
     *
     * @param providerName the name of the edge provider
     * @param frame frame holding the table
     * @return the loader's builder for more configuration settings
     */
    public PgxEdgeProviderFromFramesCreator edgeProvider(String providerName, String sourceVertexProvider,
            String destinationVertexProvider, PgxFrame frame) {

        PgxFrameInternal frameInternal = (PgxFrameInternal) frame;
        // Edge endpoints default to the frame columns "src" and "dst". The declaration is
        // registered at once and shared with the returned creator.
        EdgeFrameDeclaration edgeFrameDeclaration = new EdgeFrameDeclaration(providerName, sourceVertexProvider, "src",
                destinationVertexProvider, "dst", frameInternal.getMetaData());
        graphFrameDeclaration.addEdgeFrameDeclaration(edgeFrameDeclaration);
        return new PgxEdgeProviderFromFramesCreator(sessionContext, core, edgeFrameDeclaration, this);
    }

    /**
     * Builder method for configuring the graph that this loader is building.
     * @param partitioned whether the PgxGraph created will be partitioned
     */
    public void partitioned(boolean partitioned) {
        // Returns nothing, so this call cannot be chained with the other builder calls.
        graphFrameDeclaration.setPartitioned(partitioned);
    }

    /**
     * Asynchronously triggers the creation of the graph, with the current configuration.
     *
     * @return future for the created PgxGraph
     */
    public PgxFuture<PgxGraph> createAsync() {
        // Sends every declaration added so far and wraps the resulting graph with
        // graphConstructor.
        return core.createGraphFromFrames(sessionContext, graphFrameDeclaration)
                .thenApply(graphConstructor);
    }

    /**
     * Synchronously creates a PgxGraph with the given configuration.
     *
     * @return the created PgxGraph
     */
    public PgxGraph create() throws InterruptedException, ExecutionException {
        // Blocks until creation finishes. A failure surfaces as the ExecutionException thrown by
        // get.
        return createAsync().get();
    }
}
