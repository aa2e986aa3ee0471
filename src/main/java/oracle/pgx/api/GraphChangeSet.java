package oracle.pgx.api;

import java.util.concurrent.ExecutionException;

import oracle.pgx.config.OnAddExistingElement;
import oracle.pgx.config.OnInvalidChange;
import oracle.pgx.config.OnRequiredConversion;

/**
 * Interface to interact with the graph change set
 * <p>
 * This class exposes all methods of {@link GraphBuilder} but additionally allows removals and updates of entities.
 * <p>
 * A new snapshot can be created using {@link #buildNewSnapshot()}. A GraphChangeSet allows setting policies for add
 * existing element, invalid changes and required conversions.
 *
 * @param <VID>
 *     type of vertex id if user generated (may be null if system generated)
 */
public interface GraphChangeSet<VID> extends GraphBuilder<VID> {

    /**
     * Method to add a vertex with {@code vertexId} to the graph builder.
     *
     * @param vertexId
     *     the unique ID of the vertex to add
     * @return a {@link VertexBuilder} for the new vertex
     * @see GraphBuilder#addVertex(Object)
     *     <p> <strong>Implementation notes:</strong> <ul><li>The ID of the vertex must be unique in the range of all
     *     vertices known to the graph builder. If it is non-unique an invalid change will be logged and the vertex will
     *     not be added to the graph builder. Thus for example, if a graph already contains a vertex with id {@code 1}
     *     then calling {@code graphBuilder.addVertex(1)} will print out a warning and the returned vertex builder
     *     <strong>will be ignored</strong>. In addition the resulting vertex builder will be marked as ignored and
     *     <strong>all updates on the vertex builder will be ignored</strong>.</li></ul>
     */
    VertexBuilder<VID> addVertex(VID vertexId);

    /**
     * Method to add a vertex without a user generated vertex id. If this method is called on a GraphBuilder, an
     * auto-generated vertex id will be assigned when the vertex is built.
     *
     * @return a vertex builder for the new vertex
     */
    VertexBuilder<VID> addVertex();

    /**
     * Method to add an edge with {@code edgeId} from {@code srcVertex} to {@code dstVertex} to the graph builder.
     * <p>
     * <p>
     * Source vertex {@code srcVertexId} and destination vertex {@code dstVertexId} may either reference existing
     * vertices or vertices to be created. Invalid changes are handled according to
     * {@link #setInvalidChangePolicy(OnInvalidChange)}.
     *
     * @param edgeId
     *     the unique ID of the edge to be added
     * @param srcVertexId
     *     the vertex ID of the source vertex
     * @param dstVertexId
     *     the vertex ID of the destination vertex
     * @return an {@link EdgeBuilder} for the new edge
     */
    EdgeBuilder<VID> addEdge(long edgeId, VID srcVertexId, VID dstVertexId);


    /**
     * <p>
     * Method to add an edge with {@code edgeId} from {@code srcVertex} to {@code dstVertex} to the graph builder.
     * <p>
     * <p>
     * Source vertex {@code srcVertexId} and destination vertex {@code dstVertexId} may either reference existing
     * vertices or vertices to be created. Invalid changes are handled according to
     * {@link #setInvalidChangePolicy(OnInvalidChange)}.
     *
     * @param edgeId
     *     the unique ID of the edge to be added
     * @param srcVertexId
     *     the vertex ID of the source vertex
     * @param dstVertexId
     *     the vertex ID of the destination vertex
     * @return an {@link EdgeBuilder} for the new edge
     */
    EdgeBuilder<VID> addEdge(String edgeId, VID srcVertexId, VID dstVertexId);

    /**
     * <p>
     * Method to add an edge with {@code edgeId} from {@code srcVertex} to {@code dstVertex} to the graph builder. It is
     * only possible to add edges between two vertices that have been created in the {@code GraphBuilder}. If the source
     * or destination vertices are not known to the graph builder the change is invalid, and will be handled according
     * to {@link #setInvalidChangePolicy(OnInvalidChange)}.
     *
     * @param edgeId
     *     the unique ID of the edge to be added
     * @param srcVertex
     *     the vertex builder of the source vertex
     * @param dstVertex
     *     the vertex builder of the destination vertex
     * @return an {@link EdgeBuilder} for the new edge
     */
    EdgeBuilder<VID> addEdge(long edgeId, VertexBuilder<VID> srcVertex, VertexBuilder<VID> dstVertex);

    /**
     * Method to add an edge with {@code edgeId} from {@code srcVertex} to {@code dstVertex} to the graph builder. It is
     * only possible to add edges between two vertices that have been created in the {@code GraphBuilder}. If the source
     * or destination vertices are not known to the graph builder the change is invalid, and will be handled according
     * to {@link #setInvalidChangePolicy(OnInvalidChange)}.
     *
     * @param edgeId
     *     the unique ID of the edge to be added
     * @param srcVertex
     *     the vertex builder of the source vertex
     * @param dstVertex
     *     the vertex builder of the destination vertex
     * @return an {@link EdgeBuilder} for the new edge
     */
    EdgeBuilder<VID> addEdge(String edgeId, VertexBuilder<VID> srcVertex, VertexBuilder<VID> dstVertex);

    /**
     * Removes a vertex with {@code vertexId} and all edges connected to the vertex.
     * <p>
     * <p>
     * This will trigger an invalid change if the vertex doesn't exist, otherwise it will remove the vertex from the
     * graph builder.
     *
     * @param vertexId
     *     the ID of the vertex to remove
     * @return the same graph builder
     */
    GraphChangeSet<VID> removeVertex(VID vertexId);

    /**
     * Removes an edge with {@code edgeId}.
     * <p>
     * <p>
     * This will trigger an invalid change if the edge doesn't exist, otherwise it will remove the edge from the graph
     * builder.
     *
     * @param edgeId
     *     the ID of the edge to remove
     * @return the same graph builder
     */
    GraphChangeSet<VID> removeEdge(long edgeId);

    /**
     * Removes an edge with {@code edgeId}.
     * <p>
     * <p>
     * This will trigger an invalid change if the edge doesn't exist, otherwise it will remove the edge from the graph
     * builder.
     *
     * @param edgeId
     *     the ID of the edge to remove
     * @return the same graph builder
     */
    GraphChangeSet<VID> removeEdge(String edgeId);

    /**
     * Returns a {@link VertexModifier} for the given vertex.
     *
     * @param vertexId
     *     the ID of the vertex to modify
     * @return a {@link VertexModifier} to modify properties of the given vertex
     */
    VertexModifier<VID> updateVertex(VID vertexId);

    /**
     * Returns a {@link EdgeModifier} for the given edge.
     *
     * @param edgeId
     *     the ID of the edge to modify
     * @return a {@link EdgeModifier} to modify properties of the given edge
     */
    EdgeModifier<VID> updateEdge(long edgeId);

    /**
     * Returns a {@link EdgeModifier} for the given edge.
     *
     * @param edgeId
     *     the ID of the edge to modify
     * @return a {@link EdgeModifier} to modify properties of the given edge
     */
    EdgeModifier<VID> updateEdge(String edgeId);

    /**
     * Sets the policy how explicitly added vertices are handled, if a vertex is first added and later a vertex with
     * same id is added.
     *
     * @param policy
     *     the policy on how to handle add existing vertex
     * @return the same graph builder
     */
    GraphChangeSet<VID> setAddExistingVertexPolicy(OnAddExistingElement policy);

    /**
     * Sets the policy how invalid changes are handled in builder modifications.
     *
     * @param policy
     *     the policy on how to handle invalid changes
     * @return the same graph changeset
     */
    GraphChangeSet<VID> setInvalidChangePolicy(OnInvalidChange policy);

    /**
     * Sets the policy for required but invalid changes conversions. The {@link OnInvalidChange} policy specified on
     * {@link #setInvalidChangePolicy(OnInvalidChange)} will be applied additionally to any invalid changes this policy
     * will cause.
     *
     * @param policy
     *     the policy
     * @return the same graph builder
     */
    GraphChangeSet<VID> setRequiredConversionPolicy(OnRequiredConversion policy);

    /**
     * Sets the policy how explicitly added edges are handled, if an edge is first added and later an edge with same id
     * is added.
     *
     * @param policy
     *     the policy on how to handle add existing edge
     * @return the same graph builder
     */
    GraphChangeSet<VID> setAddExistingEdgePolicy(OnAddExistingElement policy);

    /**
     * Resets a vertex that may have been added before or modified and all edges connected to the vertex. This will
     * trigger an invalid change if the vertex doesn't exist, otherwise it will remove the vertex from the graph builder
     * and undo the modifications.
     *
     * @param vertexId
     *     the ID of the vertex to reset
     * @return the same graph builder
     */
    GraphChangeSet<VID> resetVertex(VID vertexId);

    /**
     * Resets a vertex, specified via a vertex builder, that may have been added before or modified and all edges
     * connected to the vertex. This will trigger an invalid change if the vertex doesn't exist, otherwise it will
     * remove the vertex from the graph builder and undo the modifications. Note, the the same vertex can be added again
     * using {@link #addVertex(Object)}, if a user generated vertex ids should be used (where the id of the new vertex is
     * the same as for the vertex that was reset before), or {@link #addVertex()}, but then the added vertex will
     * have a new automatically generated id and be a new vertex with potentially different edges, properties, etc.
     *
     * @param builder
     *     the vertex builder of the vertex to reset
     * @return the same graph builder
     */
    GraphChangeSet<VID> resetVertex(VertexBuilder<VID> builder);

    /**
     * Resets an edge that may have been added before or modified with an {@link EdgeModifier}. This will trigger an
     * invalid change if the edge doesn't exist, otherwise it will remove the edge from the graph builder and undo the
     * modifications. Note this will remove the edge *immediately*. Existing updates on the edge builder will not be
     * applied afterwards. For the duration of a builder's lifetime, this edge ID can be reused for further calls to
     * {@link #addEdge(long, Object, Object)}.
     *
     * @param edgeId
     *     the edge ID to remove
     * @return the same graph builder
     */
    GraphChangeSet<VID> resetEdge(long edgeId);

    /**
     * For custom vertex IDs only: whether edge IDs shall be retained as specified by the user (true), or an internal
     * contiguous edge-id list must be generated (false).
     *
     * @param retainEdgeIds
     *     whether edge IDs shall be retained as specified by the user
     * @return this graph builder object
     */
    @Override
    default GraphChangeSet<VID> setRetainEdgeIds(boolean retainEdgeIds) {
        // Writes the field through the inherited default and then returns this. Chained calls
        // therefore keep the GraphChangeSet type.
        GraphBuilder.super.setRetainEdgeIds(retainEdgeIds);
        return this;
    }

    /**
     * For custom vertex IDs only: whether vertex IDs shall be retained as specified by the user (true), or an internal
     * contiguous vertex-id list must be generated (false).
     *
     * @param retainVertexIds
     *     whether vertex IDs shall be retained as specified by the user
     * @return this graph builder object
     */
    @Override
    default GraphChangeSet<VID> setRetainVertexIds(boolean retainVertexIds) {
        // Calls the parent default, which runs setConfigParameter and its type check, and then
        // narrows the return type.
        GraphBuilder.super.setRetainVertexIds(retainVertexIds);
        return this;
    }

    /**
     * For custom vertex IDs only: whether edge IDs and vertex IDs shall be retained as specified by the user (true), or
     * internal contiguous id lists must be generated (false).
     *
     * @param retainIds
     *     whether edge and vertex IDs shall be retained as specified by the user
     * @return this graph builder object
     */
    @Override
    default GraphChangeSet<VID> setRetainIds(boolean retainIds) {
        // The parent setRetainIds calls setRetainEdgeIds and setRetainVertexIds on this. Those
        // resolve to the overrides above, which then delegate to the GraphBuilder defaults.
        GraphBuilder.super.setRetainIds(retainIds);
        return this;
    }

    /**
     * Builds a new snapshot on the graph this change set has been configured for.
     *
     * @return a future object for the new snapshot
     */
    PgxFuture<PgxGraph> buildNewSnapshotAsync();

    /**
     * Builds a new snapshot on the graph this changeset has been configured for.
     *
     * @return the new snapshot
     * @throws ExecutionException
     *     if any exception occurs while executing this task
     * @throws InterruptedException
     *     if the current thread was interrupted while waiting
     */
    default PgxGraph buildNewSnapshot()
            throws ExecutionException, InterruptedException {
        // Blocks until the snapshot is built. Interruption or failure reaches the caller as the
        // declared checked exceptions.
        return buildNewSnapshotAsync().get();
    }
}
