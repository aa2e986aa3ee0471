/*
 * Collects vertex and edge changes against an existing graph and turns them into a new snapshot of
 * it. It reuses the inherited graph builder's change store (`changes`, created with a MODIFY
 * intent) and swaps in modifier objects, so add, update, remove and reset calls record into that
 * one shared store and mostly return this change set for chaining. Vertex ids passed to remove,
 * update and reset are first checked and converted to the graph's id type; ids that cannot be
 * converted go to the invalid change handler instead of the store. buildNewSnapshotAsync sends the
 * recorded changes to the core and asks for the snapshot only after that step completes.
 */
package oracle.pgx.api;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.pgx.api.graphbuilder.EdgeModifierImpl;
import oracle.pgx.api.graphbuilder.VertexModifierImpl;
import oracle.pgx.api.internal.Changes;
import oracle.pgx.api.internal.EdgeChanges;
import oracle.pgx.api.internal.VertexChanges;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.ChangeType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ChangeTrackingMap;
import oracle.pgx.common.util.EntityIdConversionHelper;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.InvalidChangeHandler;
import oracle.pgx.config.GraphBuilderConfig;
import oracle.pgx.config.IdGenerationStrategy;
import oracle.pgx.config.OnAddExistingElement;
import oracle.pgx.config.OnInvalidChange;
import oracle.pgx.config.OnRequiredConversion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GraphChangeSetImpl<VID> extends GraphBuilderImpl<VID> implements GraphChangeSet<VID> {
    private static final Logger LOG = LoggerFactory.getLogger(GraphChangeSetImpl.class);
    /**
     * The graph the changes apply to: its session and vertex id type seed the builder, and its id
     * serves both as the old graph id and as the target in buildNewSnapshotAsync.
     */
    protected final PgxGraph graph;
    /*
     *
     * package private constructor to create new GraphChangeSet
     */
    GraphChangeSetImpl(PgxGraph graph) {
        // Taking the vertex id type from the graph means later vertex ids are checked and
        // converted against the type the existing graph already uses.
        super(graph.getSession(), graph.getVertexIdType(), Changes.ChangesIntent.MODIFY);
        this.graph = graph;
    }

    /**
     * Protected constructor used to create a new derived GraphChangeSetImpl of the base implementation
     */
    protected GraphChangeSetImpl(GraphChangeSetImpl<VID> base) {
        // Keeps the same target graph as the base, so the derived change set still builds a
        // snapshot of that graph.
        super(base);
        this.graph = base.graph;
    }

    /**
     * Both factory overrides make the inherited add paths hand back VertexModifierImpl and
     * EdgeModifierImpl instances bound to this change set, with isIgnored passed through
     * unchanged.
     */
    @Override
    protected VertexBuilder<VID> getVertexBuilder(VID vertexId, boolean isIgnored) {
        return new VertexModifierImpl<>(this, vertexId, isIgnored);
    }

    @Override
    protected EdgeBuilder<VID> getEdgeBuilder(Object edgeId, boolean isIgnored) {
        return new EdgeModifierImpl<>(this, edgeId, isIgnored);
    }

    /**
     * Same construction as getVertexBuilder but typed as VertexModifier; isIgnored true marks a
     * modifier whose id was rejected or whose update was not accepted by the store.
     */
    private VertexModifier<VID> getVertexModifier(VID vertexId, boolean isIgnored) {
        return new VertexModifierImpl<>(this, vertexId, isIgnored);
    }

    private EdgeModifier<VID> getEdgeModifier(Object edgeId, boolean isIgnored) {
        return new EdgeModifierImpl<>(this, edgeId, isIgnored);
    }

    @Override
    public VertexBuilder<VID> addVertex() {
        if (!graph.isHomogeneous()) {
            throw new UnsupportedOperationException(ErrorMessages.getMessage(
                    "UNSUPPORTED_ID_STRATEGY_ON_PARTITIONED_GRAPH", IdGenerationStrategy.AUTO_GENERATED));
        }
        return super.addVertex();
    }

    @Override
    public EdgeBuilder<VID> addEdge(long edgeId, VertexBuilder<VID> srcVertex, VertexBuilder<VID> dstVertex) {
        // Each addEdge overload calls expectedIdGenerationStrategy with USER_IDS for the vertex id
        // strategy field, tagged with the VERTEX entity type, before delegating to the inherited
        // edge creation.
        expectedIdGenerationStrategy(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY,
                IdGenerationStrategy.USER_IDS, EntityType.VERTEX);
        return super.addEdge(edgeId, srcVertex, dstVertex);
    }

    @Override
    public EdgeBuilder<VID> addEdge(String edgeId, VertexBuilder<VID> srcVertex, VertexBuilder<VID> dstVertex) {
        expectedIdGenerationStrategy(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY,
                IdGenerationStrategy.USER_IDS, EntityType.VERTEX);
        return super.addEdge(edgeId, srcVertex, dstVertex);
    }

    @Override
    public EdgeBuilder<VID> addEdge(VertexBuilder<VID> srcVertex, VertexBuilder<VID> dstVertex) {
        expectedIdGenerationStrategy(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY,
                IdGenerationStrategy.USER_IDS, EntityType.VERTEX);
        return super.addEdge(srcVertex, dstVertex);
    }

    @SuppressWarnings("unchecked")
    @Override
    public GraphChangeSet<VID> removeVertex(VID vertexId) {
        // The handler is fetched first because both branches use it: conversion may log through
        // it, and a mismatch is reported to it.
        InvalidChangeHandler invalidChangeHandler = changes.getInvalidChangeHandler();
        // If the id can be converted to idType it is converted and the removal recorded; otherwise
        // the mismatch is reported with ChangeType.REMOVE and nothing is recorded, yet this is
        // still returned so a chain of calls goes on.
        if (EntityIdConversionHelper.canConvertVertexId(idType, vertexId)) {
            vertexId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(
                    idType,
                    vertexId,
                    invalidChangeHandler,
                    InvalidChangeHandler.VertexLocation.STANDALONE);
            changes.removeVertex(vertexId);
            return this;
        } else {
            invalidChangeHandler.handleVertexIdMismatch(
                    idType,
                    vertexId,
                    ChangeType.REMOVE,
                    InvalidChangeHandler.VertexLocation.STANDALONE);
            return this;
        }
    }

    @Override
    public GraphChangeSet<VID> removeEdge(long edgeId) {
        // Edge ids go straight to the store with no type check or conversion, unlike vertex ids.
        changes.removeEdge(edgeId);
        return this;
    }

    @Override
    public GraphChangeSet<VID> removeEdge(String edgeId) {
        changes.removeEdge(edgeId);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VertexModifier<VID> updateVertex(VID vertexId) {
        InvalidChangeHandler invalidChangeHandler = changes.getInvalidChangeHandler();
        if (EntityIdConversionHelper.canConvertVertexId(idType, vertexId)) {
            vertexId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(
                    idType,
                    vertexId,
                    invalidChangeHandler,
                    InvalidChangeHandler.VertexLocation.STANDALONE);
            // The store's boolean result sets the modifier's ignored flag: false from updateVertex
            // yields a modifier with isIgnored true.
            boolean success = changes.updateVertex(vertexId);
            return getVertexModifier(vertexId, !success);
        } else {
            // Unlike removeVertex, the mismatch is reported with a null change type, and the
            // caller still gets a modifier, flagged as ignored.
            invalidChangeHandler.handleVertexIdMismatch(
                    idType,
                    vertexId,
                    null,
                    InvalidChangeHandler.VertexLocation.STANDALONE);
            return getVertexModifier(vertexId, true);
        }
    }

    @Override
    public EdgeModifier<VID> updateEdge(long edgeId) {
        // Same pattern as updateVertex: an update the store does not accept yields an ignored
        // modifier rather than an exception.
        boolean success = changes.updateEdge(edgeId);
        return getEdgeModifier(edgeId, !success);
    }

    @Override
    public EdgeModifier<VID> updateEdge(String edgeId) {
        boolean success = changes.updateEdge(edgeId);
        return getEdgeModifier(edgeId, !success);
    }

    @Override
    public GraphChangeSet<VID> resetEdge(long edgeId) {
        // Delegates to the inherited reset and returns this typed as GraphChangeSet so calls can
        // be chained.
        super.resetEdge(edgeId);
        return this;
    }

    @Override
    public GraphChangeSet<VID> resetVertex(VertexBuilder<VID> vertex) {
        super.resetVertex(vertex);
        return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    public GraphChangeSet<VID> resetVertex(VID vertexId) {
        InvalidChangeHandler invalidChangeHandler = changes.getInvalidChangeHandler();
        // Same convert-or-report handling as removeVertex, except that a mismatch is reported with
        // a null change type.
        if (EntityIdConversionHelper.canConvertVertexId(idType, vertexId)) {
            vertexId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(
                    idType,
                    vertexId,
                    invalidChangeHandler,
                    InvalidChangeHandler.VertexLocation.STANDALONE);
            super.resetVertex(vertexId);
            return this;
        } else {
            invalidChangeHandler.handleVertexIdMismatch(
                    idType,
                    vertexId,
                    null,
                    InvalidChangeHandler.VertexLocation.STANDALONE);
            return this;
        }
    }

    /**
     * The add-existing policies set here are read back from the store when buildNewSnapshotAsync
     * runs, so setting them any time before that call takes effect there.
     */
    @Override
    public GraphChangeSet<VID> setAddExistingEdgePolicy(OnAddExistingElement addExistingEdgePolicy) {
        changes.setAddExistingEdgePolicy(addExistingEdgePolicy);
        return this;
    }

    @Override
    public GraphChangeSet<VID> setAddExistingVertexPolicy(OnAddExistingElement addExistingVertexPolicy) {
        changes.setAddExistingVertexPolicy(addExistingVertexPolicy);
        return this;
    }

    @Override
    public GraphChangeSet<VID> setInvalidChangePolicy(OnInvalidChange invalidChangePolicy) {
        changes.setInvalidChangePolicy(invalidChangePolicy);
        return this;
    }

    @Override
    public GraphChangeSet<VID> setRequiredConversionPolicy(OnRequiredConversion requiredConversionPolicy) {
        changes.setRequiredConversionPolicy(requiredConversionPolicy);
        return this;
    }

    @Override
    protected Optional<PgxId> getOldGraphId() {
        // A change set always targets an existing graph, so the old graph id is always present.
        return Optional.of(graph.getId());
    }

    @Override
    public String toString() {
        return "Graph change set for graph " + graph.getName() + " with " + changes.toString();
    }

    @Override
    public final PgxFuture<PgxGraph> buildNewSnapshotAsync() {
        // Captures the session context, graph id, id type, property types and policies into locals
        // that the two core calls below share.
        SessionContext sessionContext = session.getSessionContext();
        PgxId graphId = graph.getId();
        IdType idType = changes.getIdType();
        Map<String, PropertyType> vertexPropTypes = changes.getVertexPropTypes();
        Map<String, PropertyType> edgePropTypes = changes.getEdgePropTypes();
        OnAddExistingElement addExistingVertexPolicy = changes.getAddExistingVertexPolicy();
        OnAddExistingElement addExistingEdgePolicy = changes.getAddExistingEdgePolicy();

        List<ChangeTrackingMap.ChangeSetEntry<VID, VertexChanges>> vertexChanges = changes.getVertexChanges();
        List<ChangeTrackingMap.ChangeSetEntry<Object, EdgeChanges>> edgeChanges = changes.getEdgeChanges();

        // The vertex and edge id generation strategies come from the builder config, and the same
        // config is passed whole to the snapshot build.
        GraphBuilderConfig config = createGraphBuilderConfig();
        IdGenerationStrategy vertexIdGenerationStrategy = config.getVertexIdGenerationStrategy();
        IdGenerationStrategy edgeIdGenerationStrategy = config.getEdgeIdGenerationStrategy();

        LOG.debug("Parsed Graph Builder Config: {}", config);

        InvalidChangeHandler invalidChangeHandler = changes.getInvalidChangeHandler();
        // we first need to add changes to the graph
        // once we are done we ask to build the new snapshot
        return session.getCore()
                .addChanges(sessionContext, graphBuilderName, vertexChanges, edgeChanges, graphId,
                        addExistingVertexPolicy, addExistingEdgePolicy, invalidChangeHandler.getInvalidChangePolicy(),
                        invalidChangeHandler.getRquiredConversionPolicy(), vertexIdGenerationStrategy,
                        edgeIdGenerationStrategy)
                .thenCompose(aVoid ->
                    session.getCore().buildNewGraphSnapshot(
                            sessionContext, graphId,
                            graphBuilderName,
                            idType,
                            vertexPropTypes,
                            edgePropTypes,
                            config,
                            dataSourceVersion
                    )
                ).thenApply(graph -> {
                    // Inside this lambda `graph` is the core's result, not the field; its metadata
                    // is logged and it is then wrapped in a PgxGraph bound to this session.
                    GraphMetaData metaData = graph.getMetaData();
                    LOG.info("Created a new snapshot with {} vertices and {} edges. Vertex properties: {}. " +
                                    "Edge properties: {}.",
                            metaData.getNumVertices(),
                            metaData.getNumEdges(),
                            graph.getVertexPropertyNames(),
                            graph.getEdgePropertyNames());
                    return new PgxGraph(session, graph);
                });
    }
}
