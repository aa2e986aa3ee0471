/*
 * Holds one shared, pre-built marshaler for each kind of value that PGX exchanges as JSON, so
 * callers reuse instances instead of constructing them. Every field is static final and set when
 * the class initializes. Marshalers that need arguments per use are not held here and are built
 * where they are used. These include a map proxy factory, a collection element type, an expected
 * result type, or an execution environment field.
 */
package oracle.pgx.common.marshalers;

import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.api.internal.mllib.GnnExplanationMetaData;
import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.api.internal.mllib.SupervisedGnnExplanationMetaData;
import oracle.pgx.api.internal.mllib.SupervisedGraphWiseModelMetadata;
import oracle.pgx.api.internal.mllib.UnsupervisedGraphWiseModelMetadata;
import oracle.pgx.common.AsyncStatus;
import oracle.pgx.common.Self;
import oracle.pgx.common.pojo.CollectionInfo;
import oracle.pgx.common.pojo.MapInfo;

/**
 * Collection of shared marshaler instances available in PGX.
 */
public final class Marshalers {

    /**
     * Scalar marshalers: LONG_MARSHALER reads its value from the "entity" key, while
     * INTEGER_MARSHALER binds the whole document, so the two expect differently shaped responses.
     */
    public static final StringMarshaler STRING_MARSHALER = new StringMarshaler();
    public static final WrappedStringMarshaler WRAPPED_STRING_MARSHALER = new WrappedStringMarshaler();
    /**
     * SELF_MARSHALER, like every GenericMarshaler field here, binds the whole top-level document
     * reflectively to its class, so that class has to be a plain POJO.
     */
    public static final GenericMarshaler<Self> SELF_MARSHALER = new GenericMarshaler<>(Self.class);
    public static final IntegerMarshaler INTEGER_MARSHALER = new IntegerMarshaler();
    public static final LongMarshaler LONG_MARSHALER = new LongMarshaler();
    public static final DoubleMarshaler DOUBLE_MARSHALER = new DoubleMarshaler();
    public static final BooleanMarshaler BOOLEAN_MARSHALER = new BooleanMarshaler();
    public static final VoidMarshaler VOID_MARSHALER = new VoidMarshaler();
    /**
     * Wraps non-partitioned graphs in HomogeneousGraph when writing and unwraps them when reading.
     */
    public static final GraphResultMarshaler GRAPH_RESULT_MARSHALER = new GraphResultMarshaler();

    /**
     * MODEL_METADATA_MARSHALER is a separate type. Each field below binds one concrete metadata
     * class, so a response has to be decoded with the marshaler that matches its model kind.
     */
    public static final ModelMetadataMarshaler MODEL_METADATA_MARSHALER = new ModelMetadataMarshaler();
    public static final GenericMarshaler<Pg2vecModelMetadata> PG2VEC_METADATA_MARSHALER =
            new GenericMarshaler<>(Pg2vecModelMetadata.class);
    public static final GenericMarshaler<DeepWalkModelMetadata> DEEPWALK_METADATA_MARSHALER =
            new GenericMarshaler<>(DeepWalkModelMetadata.class);
    public static final GenericMarshaler<SupervisedGraphWiseModelMetadata> GRAPHWISE_METADATA_MARSHALER
            = new GenericMarshaler<>(SupervisedGraphWiseModelMetadata.class);
    public static final GenericMarshaler<UnsupervisedGraphWiseModelMetadata> UNSUPERVISED_GRAPHWISE_METADATA_MARSHALER
            = new GenericMarshaler<>(UnsupervisedGraphWiseModelMetadata.class);
    public static final GenericMarshaler<GnnExplanationMetaData> GNN_EXPLANATION_METADATA_MARSHALER
            = new GenericMarshaler<>(GnnExplanationMetaData.class);
    public static final GenericMarshaler<SupervisedGnnExplanationMetaData> SUPERVISED_GNN_EXPLANATION_METADATA_MARSHALER
        = new GenericMarshaler<>(SupervisedGnnExplanationMetaData.class);

    public static final StringSetMarshaler STRING_SET_MARSHALER = new StringSetMarshaler();

    public static final CompilationResultMarshaler COMPILATION_RESULT_MARSHALER = new CompilationResultMarshaler();
    public static final CompiledProgramMetaDataMarshaler COMPILED_PROGRAM_META_DATA_MARSHALER =
            new CompiledProgramMetaDataMarshaler();
    public static final ExceptionMarshaler EXCEPTION_MARSHALER = new ExceptionMarshaler();

    /**
     * Binds the whole document to FutureResponse, with no "entity" or "items" key.
     */
    public static final FutureResponseMarshaler FUTURE_RESPONSE_MARSHALER = new FutureResponseMarshaler();

    public static final PathProxyMarshaler PATH_PROXY_MARSHALER = new PathProxyMarshaler();

    /**
     * Returns a LinkedList-backed Deque read from the "items" array.
     */
    public static final GraphMetaDataListMarshaler GRAPH_META_DATA_LIST_MARSHALER = new GraphMetaDataListMarshaler();

    public static final FrameMetaDataMarshaler FRAME_METADATA_MARSHALER = new FrameMetaDataMarshaler();

    public static final PropertyListMarshaler PROPERTY_LIST_MARSHALER = new PropertyListMarshaler();

    public static final StringListMarshaler STRING_LIST_MARSHALER = new StringListMarshaler();

    public static final PgxRedactionRuleConfigListMarshaler PGX_REDACTION_RULE_CONFIG_LIST_MARSHALER =
            new PgxRedactionRuleConfigListMarshaler();

    public static final PropertyResultMarshaler PROPERTY_RESULT_MARSHALER = new PropertyResultMarshaler();
    public static final PgxConfigMarshaler PGX_CONFIG_MARSHALER = new PgxConfigMarshaler();
    /**
     * Unmarshals through a config factory with both constructor flags set to true, rather than
     * through plain reflection.
     */
    public static final GraphConfigMarshaler GRAPH_CONFIG_MARSHALER = new GraphConfigMarshaler();
    public static final EntityProviderConfigMarshaler PROVIDER_CONFIG_MARSHALER =
            new EntityProviderConfigMarshaler();
    public static final SessionInfoMarshaler SESSION_INFO_MARSHALER = new SessionInfoMarshaler();
    public static final SessionInfoCollectionMarshaler SESSION_INFO_COLLECTION_MARSHALER
            = new SessionInfoCollectionMarshaler();
    /**
     * The single GraphInfo marshaler reads from "entity", while the collection marshaler reads an
     * ArrayList from "items"; choose by the response shape.
     */
    public static final GraphInfoMarshaler GRAPH_INFO_MARSHALER = new GraphInfoMarshaler();
    public static final GraphInfoCollectionMarshaler GRAPH_INFO_COLLECTION_MARSHALER
            = new GraphInfoCollectionMarshaler();
    public static final MemoryInfoMarshaler MEMORY_INFO_MARSHALER = new MemoryInfoMarshaler();
    public static final PoolInfoMarshaler POOL_INFO_MARSHALER = new PoolInfoMarshaler();
    /**
     * The ASYNC_STATUS, COLLECTION_INFO and MAP_INFO marshalers use GenericMarshaler, so they read
     * the whole top-level document rather than a wrapper key.
     */
    public static final GenericMarshaler<AsyncStatus> ASYNC_STATUS_MARSHALER = new GenericMarshaler<>(AsyncStatus.class);
    public static final VertexMarshaler VERTEX_MARSHALER = new VertexMarshaler();
    public static final EdgeMarshaler EDGE_MARSHALER = new EdgeMarshaler();
    public static final GenericMarshaler<CollectionInfo> COLLECTION_INFO_MARSHALER = new GenericMarshaler<>(CollectionInfo.class);
    public static final GenericMarshaler<MapInfo> MAP_INFO_MARSHALER = new GenericMarshaler<>(MapInfo.class);
    public static final DataListenerListPairMarshaler DATA_LISTENER_LIST_PAIR_MARSHALER = new DataListenerListPairMarshaler();
    /**
     * Returns the raw "entity" node, or null when the key is absent.
     */
    public static final JsonNodeMarshaler JSON_NODE_MARSHALER = new JsonNodeMarshaler();
    public static final PgxIdMarshaler PGX_ID_MARSHALER = new PgxIdMarshaler();
    public static final CacheStatisticsMarshaler CACHE_STATISTICS_MARSHALER = new CacheStatisticsMarshaler();
    public static final PgxGenericPermissionSetMarshaler GENERIC_PERMISSION_SET_MARSHALER = new PgxGenericPermissionSetMarshaler();
    public static final ResourceElasticityStatusMarshaler RESOURCE_ELASTICITY_STATUS_MARSHALER = new ResourceElasticityStatusMarshaler();
}
