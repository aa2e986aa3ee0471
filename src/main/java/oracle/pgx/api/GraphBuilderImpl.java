package oracle.pgx.api;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.graphbuilder.EdgeBuilderImpl;
import oracle.pgx.api.graphbuilder.VertexBuilderImpl;
import oracle.pgx.api.internal.ApiObject;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Graph builder storing a set of changes to apply to a designated original graph.
 *
 * @param <VID>
 *     type of vertex ID
 * @implNote the methods are not synchronized. If multiple threads share the same session or the changes, it is up to
 * the user to synchronize access.
 */
@SuppressWarnings("unchecked")
public class GraphBuilderImpl<VID> extends ApiObject implements GraphBuilder<VID> {

    /**
     * Only buildAsync uses this logger. It writes the parsed config at debug level and a summary
     * of the built graph's size at info level.
     */
    private static final Logger LOG = LoggerFactory.getLogger(GraphBuilderImpl.class);
    protected final PgxSession session;
    protected final Changes<VID> changes;
    protected final String graphBuilderName;
    protected String dataSourceVersion;
    protected final IdType idType;
    private final Map<GraphBuilderConfig.Field, Object> configValues;

    /**
     * Assigns a random UUID as the name of the graph builder.
     *
     * @return a random UUID
     */
    private static String createRandomGraphBuilderName() {
        return UUID.randomUUID().toString();
    }

    /**
     * The same Changes object, builder name and config map are shared with every builder made by
     * the copy constructor from this one. Changes made through any of them are therefore seen by
     * all.
     */
    protected GraphBuilderImpl(PgxSession session, IdType idType, Changes.ChangesIntent intent) {
        this.session = session;
        this.changes = new Changes<>(idType, intent);
        // The random name goes with the collected changes to the core in addChanges and again in
        // buildGraph. That is how the core pairs the two calls.
        this.graphBuilderName = createRandomGraphBuilderName();
        this.idType = idType;
        // The EnumMap holds only values the user set explicitly. Fields missing from it fall back
        // to their defaults in getConfigParameter.
        this.configValues = new EnumMap<>(GraphBuilderConfig.Field.class);
    }

    GraphBuilderImpl(PgxSession session, IdType idType) {
        this(session, idType, Changes.ChangesIntent.CREATE);
    }

    /**
     * Copies references, not contents. Both builders write to one change set and one config map,
     * and assertSameGraphBuilder treats them as the same builder because those references match.
     */
    protected GraphBuilderImpl(GraphBuilderImpl<VID> base) {
        this.session = base.session;
        this.changes = base.changes;
        this.graphBuilderName = base.graphBuilderName;
        this.idType = base.idType;
        this.configValues = base.configValues;
    }

    /**
     * Throws when the configured strategy differs from the expected one. The config is read at
     * call time, so changing the strategy after adding elements makes later calls of the other
     * kind fail.
     */
    protected void expectedIdGenerationStrategy(GraphBuilderConfig.Field configField, IdGenerationStrategy validIdGenerationStrategy, EntityType entityType) {
        // fail if the configured id generation strategy differs from the expected one
        IdGenerationStrategy currentMode = (IdGenerationStrategy) getConfigParameter(configField);
        // currentMode comes from getConfigParameter. If the field was explicitly set to null, this
        // line throws a NullPointerException instead of the intended error.
        if (!currentMode.equals(validIdGenerationStrategy)) {
            throw new UnsupportedOperationException(ErrorMessages.getMessage("INVALID_ID_GENERATION_STRATEGY", entityType, currentMode, validIdGenerationStrategy));
        }
    }

    /**
     * The isIgnored flag marks a builder whose vertex was not recorded. Updates made through such
     * a builder are dropped.
     */
    protected VertexBuilder<VID> getVertexBuilder(VID vertexId, boolean isIgnored) {
        return new VertexBuilderImpl<>(this, vertexId, isIgnored);
    }

    protected EdgeBuilder<VID> getEdgeBuilder(Object edgeId, boolean isIgnored) {
        return new EdgeBuilderImpl<>(this, edgeId, isIgnored);
    }

    @Override
    public void setDataSourceVersion(String version) {
        // Stored as is, with null allowed. It is read only when buildAsync passes it to
        // buildGraph, so setting it after a build has started does not affect that build.
        dataSourceVersion = version;
    }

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
    @Override
    public VertexBuilder<VID> addVertex(VID vertexId) {
        // The handler applies the change set's invalid-change policy. Every rejected input in this
        // method is reported through it instead of being thrown.
        InvalidChangeHandler invalidChangeHandler = changes.getInvalidChangeHandler();
        // check whether we cannot convert the vertexId to the id type of the graph builder
        if (!EntityIdConversionHelper.canConvertVertexId(idType, vertexId)) {
            // logs an invalid-change message based on the configured InvalidChangePolicy of the graph builders changes object
            invalidChangeHandler.handleVertexIdMismatch(idType, vertexId, ChangeType.ADD, InvalidChangeHandler.VertexLocation.STANDALONE);
            // An ID that cannot be converted still gets a builder, but it is marked ignored and
            // nothing is added to changes. This happens before the strategy check below, so such
            // IDs never raise the strategy exception.
            return getVertexBuilder(vertexId, true);
        }

        // convert the vertex id to the id type and log an invalid-change message based on the InvalidChangePolicy setting in the graph builders changes object
        vertexId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(idType, vertexId, invalidChangeHandler, InvalidChangeHandler.VertexLocation.STANDALONE);

        expectedIdGenerationStrategy(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY, IdGenerationStrategy.USER_IDS, EntityType.VERTEX);

        // A duplicate ID that changes rejects gives a builder marked ignored.
        boolean success = changes.addVertex(vertexId);
        return getVertexBuilder(vertexId, !success);
    }

    /**
     * Method to add a vertex without a user generated vertex id. If this method is called on a GraphBuilder, an
     * auto-generated vertex id will be assigned when the vertex is built.
     * <p>
     * <p>
     * Example:
     *
     * <pre>
     * PgxSession session = Pgx.createSession("my-session");
     * GraphBuilder&lt;Void&gt; builder = session.newGraphBuilder();
     * // auto-generate the vertex ID
     * VertexBuilder&lt;Void&gt; vertex0 = builder.addVertex();
     * // auto-generate the vertex ID
     * VertexBuilder&lt;Void&gt; vertex1 = builder.addVertex();
     * // Note that `vertex0.getId()` throws an exception here, because it is not possible to access the ID
     * // of vertices with automatically generated IDs before the graph is built.
     * // create the edge using the auto generated vertex ids from above
     * builder.addEdge(vertex0, vertex1);
     * PgxGraph autoGenerated = builder.build();
     * // now we can retrieve the auto generated vertex id using vertex0.getId()
     * VID internalVertexId = vertex0.getId();
     * </pre>
     *
     * @return a vertex builder for the new vertex
     */
    @Override
    public VertexBuilder<VID> addVertex() {
        // The check runs before an implicit ID is taken, so a builder using user IDs does not
        // advance the implicit counter.
        expectedIdGenerationStrategy(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY, IdGenerationStrategy.AUTO_GENERATED, EntityType.VERTEX);

        VID currentImplicitId = changes.getImplicitVertexId();

        // the implicit vertex id we set in the vertex builder will be ignored if we could not add a vertex with this id to the graph builders changes
        boolean success = changes.addVertex(currentImplicitId);
        // If changes rejects the implicit ID, the builder is still returned but marked ignored.
        return getVertexBuilder(currentImplicitId, !success);
    }

    @Override
    public GraphBuilder<VID> resetVertex(VID vertexId) {
        InvalidChangeHandler invalidChangeHandler = changes.getInvalidChangeHandler();

        // check whether we cannot convert the vertexId to the id type of the graph builder
        if (!EntityIdConversionHelper.canConvertVertexId(idType, vertexId)) {
            // logs an invalid-change message based on the configured InvalidChangePolicy of the graph builders changes object
            invalidChangeHandler.handleVertexIdMismatch(idType, vertexId, null, InvalidChangeHandler.VertexLocation.STANDALONE);
            // An ID that cannot be converted leaves changes untouched. The call still returns
            // this, so chained calls go on.
            return this;
        }
        // convert the vertex id to the id type and log an invalid-change message based on the InvalidChangePolicy setting in the graph builders changes object
        vertexId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(idType, vertexId, invalidChangeHandler, InvalidChangeHandler.VertexLocation.STANDALONE);

        // There is no check on the ID generation strategy here, so resets work in both modes.
        changes.resetVertex(vertexId);
        return this;
    }

    @Override
    public GraphBuilder<VID> resetVertex(VertexBuilder<VID> vertex) {
        // Throws IllegalArgumentException if the builder came from another graph builder. Its ID
        // is only used after this check passes.
        assertSameGraphBuilder(this, vertex);
        return resetVertex(vertex.getId());
    }

    @Override
    public GraphBuilder<VID> resetEdge(long edgeId) {

        // Only the long overload exists, and it passes the value straight to changes without any
        // conversion or strategy check.
        changes.resetEdge(edgeId);
        return this;
    }

    @Override
    public EdgeBuilder<VID> addEdge(long edgeId, VID srcVertexId, VID dstVertexId) {
        // The vertex strategy is checked here, before the shared helper runs. The VertexBuilder
        // overloads skip this check because their IDs come from builders that were already
        // accepted.
        expectedIdGenerationStrategy(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY, IdGenerationStrategy.USER_IDS, EntityType.VERTEX);
        return addEdgeWithoutVertexIdGenerationStrategyCheck(edgeId, srcVertexId, dstVertexId, true);
    }

    @Override
    public EdgeBuilder<VID> addEdge(String edgeId, VID srcVertexId, VID dstVertexId) {
        expectedIdGenerationStrategy(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY, IdGenerationStrategy.USER_IDS, EntityType.VERTEX);
        return addEdgeWithoutVertexIdGenerationStrategyCheck(edgeId, srcVertexId, dstVertexId, true);
    }

    /**
     * withLazyVertices is true for calls that use raw IDs, whose endpoints need not exist yet, and
     * false for calls that use VertexBuilders, whose endpoints must already be known to the
     * builder.
     */
    protected EdgeBuilder<VID> addEdgeWithoutVertexIdGenerationStrategyCheck(Object edgeId, VID srcVertexId, VID dstVertexId, boolean withLazyVertices) {
        InvalidChangeHandler invalidChangeHandler = changes.getInvalidChangeHandler();

        if (!changes.canConvertSrcAndDstVertexIdTypeAndLogIfNecessary(srcVertexId, dstVertexId, idType)) {
            // When an endpoint cannot be converted, the caller's edge ID is still returned in the
            // builder, but the builder is ignored and no edge is recorded.
            return getEdgeBuilder(edgeId, true);
        }

        // convert src and dst vertex id to the id type and log an invalid-change message based on the InvalidChangePolicy setting in the graph builders changes object
        srcVertexId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(idType, srcVertexId, invalidChangeHandler, InvalidChangeHandler.VertexLocation.EDGE_SOURCE);
        dstVertexId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(idType, dstVertexId, invalidChangeHandler, InvalidChangeHandler.VertexLocation.EDGE_DESTINATION);

        // The edge strategy is checked only after both endpoints are converted. An endpoint
        // mismatch therefore returns an ignored builder even when the edge strategy is wrong.
        expectedIdGenerationStrategy(GraphBuilderConfig.Field.EDGE_ID_GENERATION_STRATEGY, IdGenerationStrategy.USER_IDS, EntityType.EDGE);

        // An edge that changes rejects gives a builder marked ignored.
        boolean success = changes.addEdge(edgeId, srcVertexId, dstVertexId, withLazyVertices);

        return getEdgeBuilder(edgeId, !success);
    }

    @Override
    public EdgeBuilder<VID> addEdge(VID srcVertexId, VID dstVertexId) {
        expectedIdGenerationStrategy(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY, IdGenerationStrategy.USER_IDS, EntityType.VERTEX);

        return addEdgeWithoutVertexIdGenerationStrategyCheck(srcVertexId, dstVertexId, true);
    }

    protected EdgeBuilder<VID> addEdgeWithoutVertexIdGenerationStrategyCheck(VID srcVertexId, VID dstVertexId, boolean withLazyVertices) {
        InvalidChangeHandler invalidChangeHandler = changes.getInvalidChangeHandler();

        if (!changes.canConvertSrcAndDstVertexIdTypeAndLogIfNecessary(srcVertexId, dstVertexId, idType)) {
            // No edge ID has been taken yet, so -1 stands in the ignored builder. The implicit
            // edge counter is not advanced.
            return getEdgeBuilder(-1L, true);
        }

        // convert src and dst vertex id to the id type and log an invalid-change message based on the InvalidChangePolicy setting in the graph builders changes object
        srcVertexId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(idType, srcVertexId, invalidChangeHandler, InvalidChangeHandler.VertexLocation.EDGE_SOURCE);
        dstVertexId = (VID) EntityIdConversionHelper.toVertexIdAndLogIfNecessary(idType, dstVertexId, invalidChangeHandler, InvalidChangeHandler.VertexLocation.EDGE_DESTINATION);

        // the edge id is generated here, so the edge id generation strategy must be AutoGenerated
        expectedIdGenerationStrategy(GraphBuilderConfig.Field.EDGE_ID_GENERATION_STRATEGY, IdGenerationStrategy.AUTO_GENERATED, EntityType.EDGE);

        // Get next implicit id from changes and add the edge in changes with that id
        long currentImplicitId = changes.getImplicitEdgeId();

        // the implicit edge id we set in the edge builder will be ignored if we could not add a edge with this id to the graph builders changes
        boolean success = changes.addEdge(currentImplicitId, srcVertexId, dstVertexId, withLazyVertices);
        return getEdgeBuilder(currentImplicitId, !success);
    }

    /**
     * Assures the passed entities belong to the same graph builder and session.
     *
     * @param builder1
     *     one graph builder to validate
     * @param builder2
     *     the other graph builder to validate
     */
    protected final void assertSameGraphBuilder(GraphBuilder<VID> builder1, GraphBuilder<VID> builder2) {
        // Any non-Impl builder is rejected, even if it would otherwise match. VertexBuilders reach
        // this as GraphBuilder values, so they must extend GraphBuilderImpl.
        if (builder1 instanceof GraphBuilderImpl && builder2 instanceof GraphBuilderImpl) {
            final GraphBuilderImpl graphBuilder1 = (GraphBuilderImpl) builder1;
            final GraphBuilderImpl graphBuilder2 = (GraphBuilderImpl) builder2;

            // to check whether the vertex builder comes from the same graph builder or snapshot builder we need to check the following:
            // - session equals
            // - changes equals
            // - graphBuilderName equals
            // - oldGraphId equals
            if (graphBuilder1.session != graphBuilder2.session
                    || graphBuilder1.changes != graphBuilder2.changes
                    || !Objects.equals(graphBuilder1.graphBuilderName, graphBuilder2.graphBuilderName)
                    || !Objects.equals(graphBuilder1.getOldGraphId(), graphBuilder2.getOldGraphId())) {
                // The error is the same in both branches, so the message does not show which
                // condition failed.
                throw new IllegalArgumentException(ErrorMessages.getMessage("CHANGES_COME_FROM_TWO_DIFFERENT_GRAPH_BUILDERS"));
            }
        } else {
            throw new IllegalArgumentException(ErrorMessages.getMessage("CHANGES_COME_FROM_TWO_DIFFERENT_GRAPH_BUILDERS"));
        }
    }

    private void assertSameGraphBuilder(GraphBuilder originBuilder, VertexBuilder<VID> srcVertex, VertexBuilder<VID> dstVertex) {
        // The source is checked before the destination, so an invalid source is reported first.
        assertSameGraphBuilder(originBuilder, srcVertex);
        assertSameGraphBuilder(originBuilder, dstVertex);
    }

    @Override
    public EdgeBuilder<VID> addEdge(long edgeId, VertexBuilder<VID> srcVertex, VertexBuilder<VID> dstVertex) {
        assertSameGraphBuilder(this, srcVertex, dstVertex);
        VID srcVertexId = srcVertex.getId();
        VID dstVertexId = dstVertex.getId();
        return addEdgeWithoutVertexIdGenerationStrategyCheck(edgeId, srcVertexId, dstVertexId, false);
    }

    @Override
    public EdgeBuilder<VID> addEdge(String edgeId, VertexBuilder<VID> srcVertex, VertexBuilder<VID> dstVertex) {
        assertSameGraphBuilder(this, srcVertex, dstVertex);
        VID srcVertexId = srcVertex.getId();
        VID dstVertexId = dstVertex.getId();
        return addEdgeWithoutVertexIdGenerationStrategyCheck(edgeId, srcVertexId, dstVertexId, false);
    }

    @Override
    public EdgeBuilder<VID> addEdge(VertexBuilder<VID> srcVertex, VertexBuilder<VID> dstVertex) {
        assertSameGraphBuilder(this, srcVertex, dstVertex);
        VID srcVertexId = srcVertex.getId();
        VID dstVertexId = dstVertex.getId();
        // Uses the edge-auto path with withLazyVertices false, so both endpoints must already
        // exist in the change set.
        return addEdgeWithoutVertexIdGenerationStrategyCheck(srcVertexId, dstVertexId, false);
    }

    protected GraphBuilderConfig createGraphBuilderConfig() {
        // 1. create an empty map of the graph builder config
        final Map<String, Object> rawMap = new HashMap<>();

        // 2. Fill the map with the config values set by the users
        configValues.forEach((field, value) -> {
            // Keys are the fields' string forms. Values set to null are copied into the map as
            // null entries.
            rawMap.put(field.toKey(), value);
        });

        // Only user-set fields are passed in. Parsing supplies the rest, so the strategies read in
        // buildAsync may differ from those used by the earlier per-call checks only if the
        // defaults differ.
        return GraphBuilderConfig.parse(rawMap, true, null);
    }

    @Override
    public final PgxFuture<PgxGraph> buildAsync(String newGraphName) {
        SessionContext sessionContext = session.getSessionContext();

        // the old graph id is only present if this graph builder corresponds to a snapshot builder
        PgxId oldGraphId = getOldGraphId().orElse(null);
        // This local hides the idType field. It is read from changes, which has the same value
        // unless changes reports a different type.
        IdType idType = changes.getIdType();
        // get the user defined vertex and edge property types
        Map<String, PropertyType> vertexPropTypes = changes.getVertexPropTypes();
        Map<String, PropertyType> edgePropTypes = changes.getEdgePropTypes();
        // get the configured policy for add existing element
        OnAddExistingElement addExistingVertexPolicy = changes.getAddExistingVertexPolicy();
        OnAddExistingElement addExistingEdgePolicy = changes.getAddExistingEdgePolicy();

        // The change lists are captured when buildAsync is called. The interface says a build
        // leaves the builder cleared for another graph, and any clearing is left to changes or the
        // core.
        List<ChangeTrackingMap.ChangeSetEntry<VID, VertexChanges>> vertexChanges = changes.getVertexChanges();
        List<ChangeTrackingMap.ChangeSetEntry<Object, EdgeChanges>> edgeChanges = changes.getEdgeChanges();
        GraphBuilderConfig config = createGraphBuilderConfig();
        IdGenerationStrategy vertexIdGenerationStrategy = config.getVertexIdGenerationStrategy();
        IdGenerationStrategy edgeIdGenerationStrategy = config.getEdgeIdGenerationStrategy();
        LOG.debug("Parsed Graph Builder Config: {}", config);

        // get the configured policy for invalid-changes and invalid-change conversion
        InvalidChangeHandler invalidChangeHandler = changes.getInvalidChangeHandler();

        // addChanges must finish before buildGraph starts. The two are chained with thenCompose so
        // the graph is built from the full uploaded change set.
        return session.getCore().addChanges(sessionContext, graphBuilderName, vertexChanges, edgeChanges, oldGraphId,
                addExistingVertexPolicy, addExistingEdgePolicy,
                invalidChangeHandler.getInvalidChangePolicy(),
                invalidChangeHandler.getRquiredConversionPolicy(),
                vertexIdGenerationStrategy, edgeIdGenerationStrategy
        )
                .thenCompose(aVoid -> session.getCore().buildGraph(sessionContext, oldGraphId, graphBuilderName, idType, vertexPropTypes, edgePropTypes, newGraphName, config, dataSourceVersion))
                .thenApply(graph -> {
                    GraphMetaData metaData = graph.getMetaData();
                    LOG.info("Created a graph with {} vertices and {} edges. Vertex properties: {}. Edge properties: {}.",
                            metaData.getNumVertices(), metaData.getNumEdges(), graph.getVertexPropertyNames(), graph.getEdgePropertyNames());
                    // The server graph is wrapped so the caller gets a PgxGraph tied to this
                    // session.
                    return new PgxGraph(session, graph);
                });
    }

    /**
     * Returns the id of the old graph. By default, we do not have an old graph id unless this graph builder corresponds
     * to a snapshot builder, hence we return {@code Optional.empty()}.
     *
     * @return the old graph id or {@code Optional.empty()}
     */
    protected Optional<PgxId> getOldGraphId() {
        // A plain graph builder has no original graph, so buildGraph receives null and builds a
        // new graph instead of a snapshot.
        return Optional.empty();
    }

    @Override
    public final PgxFuture<PgxGraph> buildAsync() {
        // Passing null lets the graph get a generated name.
        return buildAsync(null);
    }

    @Override
    public void setConfigParameter(GraphBuilderConfig.Field parameter, Object value) {
        // Null skips the type check and is stored as is. getConfigParameter then returns null and
        // not the default.
        if (value != null) {
            // performs a typecheck on the value
            final Class<?> valueClass = value.getClass();
            final Class<?> expectedClass = parameter.getType();
            // The check runs in reverse: the value's class must be the expected class or a
            // supertype of it. For final types like Boolean this means an exact match.
            if (!valueClass.isAssignableFrom(expectedClass)) {
                throw new IllegalArgumentException(
                        ErrorMessages.getMessage("UNEXPECTED_FIELD_TYPE", expectedClass, parameter.toKey(), valueClass)
                );
            }
        }
        // A later put replaces the earlier value. Changes to the strategy fields take effect on
        // the very next add call.
        configValues.put(parameter, value);
    }

    @Override
    public Object getConfigParameter(GraphBuilderConfig.Field parameter) {
        return configValues.getOrDefault(parameter, parameter.getDefaultVal());
    }

    @Override
    public final PgxGraph build(String newGraphName) throws ExecutionException, InterruptedException {
        // Blocks until the upload and the build have both finished. A failure in either step
        // reaches the caller as an ExecutionException.
        return buildAsync(newGraphName).get();
    }

    @Override
    public final PgxGraph build() throws ExecutionException, InterruptedException {
        return buildAsync().get();
    }

    public final PgxSession getSession() {
        return session;
    }

    final Changes<VID> getChanges() {
        return changes;
    }

    @Override
    public String toString() {
        // Reports only the counts of vertex and edge changes, not their contents.
        return toString(
                entry("session", getSession().getId()),
                entry("vertexChanges", changes.getNumVertexChanges()),
                entry("edgeChanges", changes.getNumEdgeChanges())
        );
    }

}
