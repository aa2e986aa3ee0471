/*
 * Holds one delta of a graph synchronization as six lists: changed, added and removed vertices and
 * edges. Removed edges are identified by long ids and removed vertices by plain objects, since
 * vertex keys may be strings or numbers.
 */
package oracle.pgx.api.internal.synchronizer;

import java.util.List;

public final class DeltaChanges {

    private final List<FlashbackVertex> vertexChanges;
    private final List<FlashbackEdge> edgeChanges;
    private final List<FlashbackVertex> addedVertices;
    private final List<FlashbackEdge> addedEdges;

    private final List<Long> removedEdges;
    private final List<Object> removedVertices;

    /**
     * The lists are stored as given, not copied; when built by DeltaChangesBuilder they are the
     * builder's own lists, so later calls on that builder also show up here.
     */
    public DeltaChanges(List<FlashbackVertex> vertexChangesList, List<Object> removedVertices, List<FlashbackEdge> edgeChangesList, List<Long> removedEdges,
                        List<FlashbackVertex> addedVertices, List<FlashbackEdge> addedEdges){
        this.edgeChanges = edgeChangesList;
        this.removedEdges = removedEdges;
        this.removedVertices = removedVertices;
        this.vertexChanges = vertexChangesList;
        this.addedEdges = addedEdges;
        this.addedVertices = addedVertices;
    }

    public List<FlashbackEdge> getEdgeChanges() {
        return edgeChanges;
    }

    public List<Long> getRemovedEdges() {
        return removedEdges;
    }

    public List<Object> getRemovedVertices() {
        return removedVertices;
    }

    public List<FlashbackVertex> getVertexChanges() {
        return vertexChanges;
    }

    public List<FlashbackEdge> getAddedEdges() { return addedEdges; }

    public List<FlashbackVertex> getAddedVertices() { return addedVertices; }
}
