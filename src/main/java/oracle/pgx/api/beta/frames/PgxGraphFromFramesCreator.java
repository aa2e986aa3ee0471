/*
 * Builds a graph out of frames by collecting vertex and edge table declarations in one
 * GraphFrameDeclaration and sending it to the core in a single call. vertexTable and edgeTable
 * each add a declaration. Each returns a table-level creator that holds a back reference to this
 * object, so chained calls keep filling the same declaration. createAsync hands the declaration to
 * the core and maps the returned internal Graph through the supplied constructor into a PgxGraph,
 * and create blocks on that future.
 */
package oracle.pgx.api.beta.frames;

import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.frames.internal.EdgeFrameDeclaration;
import oracle.pgx.api.beta.frames.internal.GraphFrameDeclaration;
import oracle.pgx.api.beta.frames.internal.PgxFrameInternal;
import oracle.pgx.api.beta.frames.internal.VertexFrameDeclaration;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Graph;

public class PgxGraphFromFramesCreator {

    protected PgxSession session;
    protected Core core;

    private final GraphFrameDeclaration graphFrameDeclaration;
    private final Function<Graph, PgxGraph> graphConstructor;

    public PgxGraphFromFramesCreator(PgxSession session, Core core, String graphName, Function<Graph, PgxGraph> graphConstructor) {
        this.session = session;
        this.core = core;
        this.graphConstructor = graphConstructor;
        this.graphFrameDeclaration = new GraphFrameDeclaration(graphName);
    }

    public PgxVertexTableFromFramesCreator vertexTable(String tableName, PgxFrame frame) {
        // The key column starts as "id". PgxVertexTableFromFramesCreator.vertexKeyColumn can
        // replace it later because it changes this same declaration object. The cast throws
        // ClassCastException if the frame is not a PgxFrameInternal.
        VertexFrameDeclaration vertexFrameDeclaration = new VertexFrameDeclaration(
                tableName,
                "id",
                PgxFrameInternal.class.cast(frame).getMetaData()
        );

        // Declarations are keyed by table name, so a second vertex table with the same name
        // replaces the first.
        this.graphFrameDeclaration.addVertexFrameDeclaration(vertexFrameDeclaration);
        return new PgxVertexTableFromFramesCreator(session, core, vertexFrameDeclaration, this);
    }

    public PgxEdgeTableFromFramesCreator edgeTable(String tableName, String sourceVertexTable, String destinationVertexTable, PgxFrame frame) {
        PgxFrameInternal frameInternal = PgxFrameInternal.class.cast(frame);
        // Source and destination key columns are fixed to "src" and "dst", and no method in these
        // classes changes them afterwards.
        EdgeFrameDeclaration edgeFrameDeclaration = new EdgeFrameDeclaration(
                tableName,
                sourceVertexTable,
                "src",
                destinationVertexTable,
                "dst",
                frameInternal.getMetaData()
        );

        this.graphFrameDeclaration.addEdgeFrameDeclaration(edgeFrameDeclaration);
        return new PgxEdgeTableFromFramesCreator(session, core, edgeFrameDeclaration, this);
    }

    public void partitioned(boolean partitioned) {
        this.graphFrameDeclaration.setPartitioned(partitioned);
    }

    public PgxFuture<PgxGraph> createAsync() {
        // The graph constructor runs only once the core future completes, turning the internal
        // Graph handle into the PgxGraph given to the caller.
        return core
                .createGraphFromFrames(session.getSessionContext(), this.graphFrameDeclaration)
                .thenApply(this.graphConstructor);
    }

    public PgxGraph create() throws InterruptedException, ExecutionException {
        // Blocks the calling thread, and failures from the core surface as ExecutionException.
        return createAsync().get();
    }
}
