/*
 * Lets the caller adjust one vertex table declaration, mainly its key column, and forwards every
 * other builder call to the parent PgxGraphFromFramesCreator. The declaration is the same object
 * already registered in the parent's graph declaration, so changes made here are seen when the
 * parent creates the graph. The forwarding methods let a chain move on to another table or to
 * graph creation without keeping the parent reference.
 */
package oracle.pgx.api.beta.frames;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.frames.internal.VertexFrameDeclaration;
import oracle.pgx.api.internal.Core;

public class PgxVertexTableFromFramesCreator {


    private final PgxGraphFromFramesCreator graphFromFramesCreator;
    private final VertexFrameDeclaration vertexFrameDeclaration;

    protected PgxSession session;
    protected Core core;

    public PgxVertexTableFromFramesCreator(PgxSession session, Core core, VertexFrameDeclaration vertexFrameDeclaration, PgxGraphFromFramesCreator graphFromFramesCreator) {
        this.session = session;
        this.core = core;
        this.graphFromFramesCreator = graphFromFramesCreator;
        this.vertexFrameDeclaration = vertexFrameDeclaration;
    }

    public PgxVertexTableFromFramesCreator vertexKeyColumn(String columnName) {
        // Replaces the default "id" key column of this table only. It must be called before
        // createAsync for the new name to be part of the declaration sent.
        this.vertexFrameDeclaration.setKeyColumnName(columnName);
        return this;
    }

    public PgxVertexTableFromFramesCreator vertexTable(String tableName, PgxFrame frame) {
        // Adds a new table to the same parent, and the returned creator edits that new table, not
        // this one.
        return this.graphFromFramesCreator.vertexTable(tableName, frame);
    }

    public PgxEdgeTableFromFramesCreator edgeTable(String tableName, String sourceVertexTable, String destinationVertexTable, PgxFrame frame) {
        return this.graphFromFramesCreator.edgeTable(tableName, sourceVertexTable, destinationVertexTable, frame);
    }

    public PgxGraphFromFramesCreator partitioned(boolean isPartitioned) {
        this.graphFromFramesCreator.partitioned(isPartitioned);
        // Returns the parent rather than this, so vertexKeyColumn cannot be chained after this
        // call.
        return this.graphFromFramesCreator;
    }

    public PgxFuture<PgxGraph> createAsync() {
        return this.graphFromFramesCreator.createAsync();
    }

    public PgxGraph create() throws InterruptedException, ExecutionException {
        return createAsync().get();
    }
}
