/*
 * Collects delta lists from several sources into one DeltaChanges. Each add method appends all
 * elements of its argument, so calling it once per provider accumulates the results. Every list
 * starts empty, so a kind that is never added stays an empty list rather than null.
 */
package oracle.pgx.api.internal.synchronizer;

import java.util.ArrayList;
import java.util.List;

public final class DeltaChangesBuilder {

    private final List<FlashbackVertex> vertexChanges = new ArrayList<>();
    private final List<FlashbackEdge> edgeChanges = new ArrayList<>();

    private final List<Long> removedEdges = new ArrayList<>();
    private final List<Object> removedVertices = new ArrayList<>();
    private final List<FlashbackVertex> addedVertices = new ArrayList<>();
    private final List<FlashbackEdge> addedEdges = new ArrayList<>();

    /**
     * A null argument makes ArrayList.addAll throw NullPointerException; an empty list adds
     * nothing.
     */
    public DeltaChangesBuilder addVertexChanges(List<FlashbackVertex> vertexChanges) {
        this.vertexChanges.addAll(vertexChanges);
        return this;
    }

    public DeltaChangesBuilder addRemovedVertices(List<Object> removedVertices) {
        this.removedVertices.addAll(removedVertices);
        return this;
    }

    public DeltaChangesBuilder addEdgeChanges(List<FlashbackEdge> edgeChanges) {
        this.edgeChanges.addAll(edgeChanges);
        return this;
    }
    public DeltaChangesBuilder addRemovedEdges(List<Long> removedEdges) {
        this.removedEdges.addAll(removedEdges);
        return this;
    }

    public DeltaChangesBuilder addNewVertices(List<FlashbackVertex> vertices) {
        addedVertices.addAll(vertices);
        return this;
    }

    public DeltaChangesBuilder addNewEdges(List<FlashbackEdge> edges) {
        addedEdges.addAll(edges);
        return this;
    }

    /**
     * Hands over the internal lists themselves, so adding after build also changes the returned
     * object.
     */
    public DeltaChanges build() {
        return new DeltaChanges(vertexChanges, removedVertices, edgeChanges, removedEdges, addedVertices, addedEdges);
    }
}
