/*
 * Turns the vertex and edge changes of a DeltaChanges into calls on a single GraphChangeSet given
 * at construction. Each add or update method walks its list, asks the change set for a builder by
 * id, then copies labels and properties onto that builder. addChangesToChangeSet is the entry
 * point and runs the six steps in a fixed order: removals, then updates, then additions. For
 * example, a vertex both removed and added in one delta is sent as removeVertex first and
 * addVertex after.
 */
package oracle.pgx.api.internal.synchronizer;

import java.util.List;

import oracle.pgx.api.EdgeBuilder;
import oracle.pgx.api.GraphChangeSet;
import oracle.pgx.api.VertexBuilder;
import oracle.pgx.common.Pair;

/**
 * Class exposes specific methods to add changes to a change set
 */
public final class PartitionedSyncManager {
    private GraphChangeSet<Object> changeSet;

    public PartitionedSyncManager(GraphChangeSet<Object> changeSet) {
        this.changeSet = changeSet;
    }

    /**
     * Add new vertices to the changeset
     * @param addedVertices vertices to add
     */
    public void addNewVertices(List<FlashbackVertex> addedVertices) {
        for (FlashbackVertex vertex : addedVertices) {
            // A new vertex keeps the id from the flashback row; its properties are set first, then
            // each label is added.
            VertexBuilder vertexBuilder = this.changeSet.addVertex(vertex.getVertexId());
            for (Pair<String, Object> prop: vertex.getPropertiesAsPairList()) {
                vertexBuilder.setProperty(prop.getFirst(), prop.getSecond());
            }
            for (String vertexLabel : vertex.getVertexLabels()) {
                vertexBuilder.addLabel(vertexLabel);
            }
        }
    }

    /**
     * Add new edges to the changeset
     * @param addedEdges edges to add
     */
    public void addNewEdges(List<FlashbackEdge> addedEdges) {
        for (FlashbackEdge edge : addedEdges) {
            // The edge label is set once at creation, and the builder returned by setLabel is the
            // one that receives the properties.
            EdgeBuilder edgeBuilder = this.changeSet
                    .addEdge(edge.getEdgeId(), edge.getSourceVertex(), edge.getDestVertex())
                    .setLabel(edge.getEdgeLabel());
            for (Pair<String, Object> prop : edge.getPropertiesAsPairList()) {
                edgeBuilder.setProperty(prop.getFirst(), prop.getSecond());
            }
        }
    }

    public void addEdgeChanges(List<FlashbackEdge> edgeChanges) {
        for (FlashbackEdge fbEdge: edgeChanges) {
            // Updated edges get their properties copied but no label call, unlike updated
            // vertices.
            EdgeBuilder edgeBuilder = this.changeSet.updateEdge(fbEdge.getEdgeId());
            addPropertiesToEdgeBuilder(fbEdge, edgeBuilder);
        }
    }

    /**
     * Copies every property name and value, including null values, so an empty property map leaves
     * the builder untouched.
     */
    public void addPropertiesToEdgeBuilder(FlashbackEdge fbEdge, EdgeBuilder edgeBuilder) {
        List<String> propertyNames = fbEdge.getPropertyNames();
        for (String name : propertyNames) {
            Object propValue = fbEdge.getProperty(name);
            edgeBuilder.setProperty(name, propValue);
        }
    }

    public void addVertexChanges(List<FlashbackVertex> vertexChanges) {
        for (FlashbackVertex fbVertex: vertexChanges) {
            // For an existing vertex each label is passed to addLabel before the properties are
            // copied.
            VertexBuilder vertexBuilder = this.changeSet.updateVertex(fbVertex.getVertexId());
            for (String vertexLabel : fbVertex.getVertexLabels()) {
                vertexBuilder.addLabel(vertexLabel);
            }
            addPropertiesToVertexBuilder(fbVertex, vertexBuilder);
        }
    }

    public void addPropertiesToVertexBuilder(FlashbackVertex fbVertex, VertexBuilder vertexBuilder) {
        List<String> propertyNames = fbVertex.getPropertyNames();
        for (String name : propertyNames) {
            Object propValue = fbVertex.getProperty(name);
            vertexBuilder.setProperty(name, propValue);
        }
    }

    /**
     * Add removed edges to the changeset
     * @param removedEdges removed edges to add
     */
    public void addRemovedEdges(List<Long> removedEdges) {
        // Edge ids arrive as Long here, while vertex ids stay Object.
        for (Long edgeId: removedEdges) {
            changeSet.removeEdge(edgeId);
        }
    }

    /**
     * Add removed vertices to the changeset
     * @param removedVertices removed vertices to add
     */
    public void addRemovedVertices(List<Object> removedVertices) {
        for (Object vertexId : removedVertices) {
            changeSet.removeVertex(vertexId);
        }
    }

    /**
     * Adds all the changes from a DeltaChanges to a GraphChangeSet
     * @param deltaChanges the delta changes object
     */
    public void addChangesToChangeSet(DeltaChanges deltaChanges) {
        // Removals come before updates and additions, so the change set receives the calls in that
        // order for every delta.
        addRemovedVertices(deltaChanges.getRemovedVertices());
        addRemovedEdges(deltaChanges.getRemovedEdges());
        addVertexChanges(deltaChanges.getVertexChanges());
        addEdgeChanges(deltaChanges.getEdgeChanges());
        addNewVertices(deltaChanges.getAddedVertices());
        addNewEdges(deltaChanges.getAddedEdges());
    }
}
