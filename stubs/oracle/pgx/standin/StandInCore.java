/*
 * Stand-in for the graph analytics engine, not the engine: the in-memory Core that the providers
 * hand out, the last layer of the chain StandInBaseCore, StandInElementCore, StandInGraphCore,
 * StandInQueryCore, StandInFrameCore. It adds ML models and PG views.
 * ML models: the stand-in trains nothing. Models keep their config; fit records the graph (loss 0)
 * and marks a GraphWise model fitted;
 * trained and inferred vectors and embeddings come back as frames with one row per vertex (or
 * graphlet) and the configured dimension, filled with zeros; logits have one zero per class (the
 * distinct values of the target property), so every predicted label is the first class; similars
 * are the first k other entities with similarity 0; explanations give importance 0 to every input
 * property and vertex (the importance graph is a copy of the graph). store/load write and
 * read the model's metadata as JSON to and from the file given; model stores (the model
 * repository) are kept in memory.
 * PG views are database objects the stand-in does not hold: a view is described as a partitioned
 * config with no providers and loads as an empty graph, and expanding a graph from a view adds
 * nothing to it.
 */
package oracle.pgx.standin;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonTypeInfo;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.KeyDeserializer;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.json.JsonMapper;
import com.fasterxml.jackson.databind.jsontype.impl.LaissezFaireSubTypeValidator;
import com.fasterxml.jackson.databind.module.SimpleModule;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.expansion.internal.GraphExpansionConfig;
import oracle.pgx.api.expansion.internal.PgqlGraphExpansionConfig;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.api.internal.mllib.GnnExplanationMetaData;
import oracle.pgx.api.internal.mllib.GraphWiseModelMetadata;
import oracle.pgx.api.internal.mllib.ModelMetadata;
import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.api.internal.mllib.SupervisedGnnExplainerConfig;
import oracle.pgx.api.internal.mllib.SupervisedGnnExplanationMetaData;
import oracle.pgx.api.internal.mllib.SupervisedGraphWiseModelMetadata;
import oracle.pgx.api.internal.mllib.UnsupervisedGnnExplainerConfig;
import oracle.pgx.api.internal.mllib.UnsupervisedGraphWiseModelMetadata;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.AbstractValuesConfig;
import oracle.pgx.config.ConfigField;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PartitionedGraphConfigBuilder;
import oracle.pgx.config.mllib.DbModelLoadingConfiguration;
import oracle.pgx.config.mllib.DbModelStoringConfiguration;
import oracle.pgx.config.mllib.FileModelLoadingConfiguration;
import oracle.pgx.config.mllib.FileModelStoringConfiguration;
import oracle.pgx.config.mllib.GraphWiseModelConfig;
import oracle.pgx.config.mllib.ModelKind;
import oracle.pgx.config.mllib.ModelLoadingConfiguration;
import oracle.pgx.config.mllib.ModelRepositoryConfiguration;
import oracle.pgx.config.mllib.ModelStoringConfiguration;
import oracle.pgx.config.mllib.SupervisedGraphWiseModelConfig;
import oracle.pgx.loaders.location.GraphLocation;
import oracle.pgx.loaders.location.PgViewGraphLocation;

public class StandInCore extends StandInFrameCore implements Core {

  /**
   * Writes and reads model metadata field by field, with class names where a field's type is open;
   * config fields as map keys are written as their enum class and name.
   */
  private static final ObjectMapper MODEL_JSON = JsonMapper.builder()
      .configure(MapperFeature.USE_ANNOTATIONS, false)
      .visibility(PropertyAccessor.ALL, JsonAutoDetect.Visibility.NONE)
      .visibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
      .disable(SerializationFeature.FAIL_ON_EMPTY_BEANS)
      .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
      .activateDefaultTyping(LaissezFaireSubTypeValidator.instance, ObjectMapper.DefaultTyping.NON_FINAL,
          JsonTypeInfo.As.PROPERTY)
      .addModule(new SimpleModule()
          .addKeySerializer(ConfigField.class, new JsonSerializer<ConfigField>() {
            @Override
            public void serialize(ConfigField field, JsonGenerator generator, SerializerProvider provider)
                throws java.io.IOException {
              Enum<?> constant = (Enum<?>) field;
              generator.writeFieldName(constant.getDeclaringClass().getName() + "#" + constant.name());
            }
          })
          .addKeyDeserializer(ConfigField.class, new KeyDeserializer() {
            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public Object deserializeKey(String key, DeserializationContext context) throws java.io.IOException {
              try {
                Class enumClass = Class.forName(key.substring(0, key.indexOf('#')));
                return Enum.valueOf(enumClass, key.substring(key.indexOf('#') + 1));
              } catch (ClassNotFoundException e) {
                throw new java.io.IOException("unknown config field " + key, e);
              }
            }
          }))
      .build();

  public StandInCore(StandInState state, String baseUrl) {
    super(state, baseUrl);
  }

  // ---------------------------------------------------------------------------------------------
  // PG views
  // ---------------------------------------------------------------------------------------------

  @Override
  public PgxFuture<GraphConfig> describeGraph(SessionContext ctx, GraphLocation location) {
    if (!(location instanceof PgViewGraphLocation)) {
      return super.describeGraph(ctx, location);
    }
    return run(() -> {
      PgViewGraphLocation view = (PgViewGraphLocation) location;
      PartitionedGraphConfigBuilder builder = new PartitionedGraphConfigBuilder().setPgViewName(view.getViewName());
      if (view.getSchema() != null) {
        builder.setSchema(view.getSchema());
      }
      return builder.setJdbcUrl(view.getJdbcUrl()).setUsername(view.getUsername())
          .setDataSourceId(view.getDataSourceId()).build();
    });
  }

  private static boolean isView(GraphConfig config) {
    return config instanceof PartitionedGraphConfig && ((PartitionedGraphConfig) config).getPgViewName() != null;
  }

  @Override
  public PgxFuture<Graph> loadGraphWithProperties(SessionContext ctx, GraphConfig config, String name) {
    if (!isView(config)) {
      return super.loadGraphWithProperties(ctx, config, name);
    }
    return run(() -> {
      StandInGraph graph = new StandInGraph(StandInState.newId(), null, IdType.LONG);
      graph.config = config;
      graph.transientFlag = false;
      String viewName = ((PartitionedGraphConfig) config).getPgViewName();
      return toGraph(register(ctx, graph, name != null ? name : freeName(ctx, config.getName() != null
          ? config.getName() : viewName.substring(viewName.lastIndexOf('.') + 1))));
    });
  }

  @Override
  public PgxFuture<Graph> refresh(SessionContext ctx, PgxId graphId, boolean blockIfFull) {
    StandInGraph graph = state.graphs.get(graphId);
    if (graph == null || !isView(graph.config)) {
      return super.refresh(ctx, graphId, blockIfFull);
    }
    // A view graph is returned unchanged in this stub. The engine re-reads the view from the
    // database on refresh.
    return run(() -> toGraph(graph));
  }

  @Override
  public PgxFuture<Graph> expandGraph(SessionContext ctx, PgxId graphId, GraphExpansionConfig expansionConfig) {
    if (!(expansionConfig instanceof PgqlGraphExpansionConfig)) {
      return super.expandGraph(ctx, graphId, expansionConfig);
    }
    return run(() -> {
      PgqlGraphExpansionConfig config = (PgqlGraphExpansionConfig) expansionConfig;
      StandInGraph old = state.graph(graphId);
      StandInGraph expanded = StandInGraphs.copy(old, StandInState.newId());
      expanded.config = config.createConfigForExpansion();
      expanded.creationTimestamp = System.currentTimeMillis();
      expanded.creationRequestTimestamp = expanded.creationTimestamp;
      if (config.isAsSnapshot()) {
        return toGraph(addSnapshot(old, expanded));
      }
      expanded.transientFlag = true;
      return toGraph(register(ctx, expanded, config.getNewGraphName()));
    });
  }

  // ---------------------------------------------------------------------------------------------
  // model helpers
  // ---------------------------------------------------------------------------------------------

  private <M extends ModelMetadata> M create(M metadata) {
    if (modelName(metadata) == null) {
      setModelName(metadata, generateName("model"));
    } else if (held().models.containsKey(modelName(metadata))) {
      throw new IllegalArgumentException("a model named " + modelName(metadata) + " exists already");
    }
    held().models.put(modelName(metadata), new StandInHeld.Model(metadata));
    return metadata;
  }

  private static String modelName(ModelMetadata metadata) {
    if (metadata instanceof DeepWalkModelMetadata) {
      return ((DeepWalkModelMetadata) metadata).getModelName();
    }
    if (metadata instanceof Pg2vecModelMetadata) {
      return ((Pg2vecModelMetadata) metadata).getModelName();
    }
    return ((GraphWiseModelMetadata<?>) metadata).getModelName();
  }

  private static void setModelName(ModelMetadata metadata, String name) {
    if (metadata instanceof DeepWalkModelMetadata) {
      ((DeepWalkModelMetadata) metadata).setModelName(name);
    } else if (metadata instanceof Pg2vecModelMetadata) {
      ((Pg2vecModelMetadata) metadata).setModelName(name);
    } else {
      ((GraphWiseModelMetadata<?>) metadata).setModelName(name);
    }
  }

  /** Records the graph; a GraphWise model's config is marked fitted through its own setter. */
  private StandInHeld.Model fit(String modelName, PgxId graphId) throws ReflectiveOperationException {
    StandInHeld.Model model = held().model(modelName);
    state.graph(graphId);
    model.fittedGraphId = graphId;
    if (model.metadata instanceof GraphWiseModelMetadata) {
      Method set = GraphWiseModelConfig.class.getSuperclass().getDeclaredMethod("set", ConfigField.class, Object.class);
      set.setAccessible(true);
      set.invoke(((GraphWiseModelMetadata<?>) model.metadata).getConfig(), GraphWiseModelConfig.Field.FITTED, true);
    }
    return model;
  }

  private StandInGraph fittedGraph(String modelName) {
    StandInHeld.Model model = held().model(modelName);
    if (model.fittedGraphId == null) {
      throw new IllegalStateException("model " + modelName + " is not fitted");
    }
    return state.graph(model.fittedGraphId);
  }

  private static PropertyType keyType(IdType idType) {
    return idType == IdType.STRING ? PropertyType.STRING : idType == IdType.INTEGER ? PropertyType.INTEGER
        : PropertyType.LONG;
  }

  /** A frame of the given keys, each with a vector of zeros of the given dimension. */
  private FrameMetaData zeros(String keyColumn, PropertyType keyType, Iterable<?> keys, String vectorColumn,
      int dimension) {
    StandInFrame frame = new StandInFrame(generateName("frame"));
    frame.addColumn(keyColumn, keyType, 0).addColumn(vectorColumn, PropertyType.DOUBLE, dimension);
    for (Object key : keys) {
      frame.rows.add(new ArrayList<>(List.of(key, Collections.nCopies(dimension, 0d))));
    }
    return register(frame);
  }

  private List<Object> vertices(StandInGraph g, List<Object> nodes) {
    List<Object> keys = new ArrayList<>();
    for (Object node : nodes) {
      keys.add(requireVertex(g, vertexKey(g, node)));
    }
    return keys;
  }

  /** Up to k other entities with their similarity, 0 between vectors of zeros. */
  private FrameMetaData similars(String sourceColumn, String targetColumn, List<String> sources,
      Set<String> entities, int k) {
    StandInFrame frame = new StandInFrame(generateName("frame"));
    frame.addColumn(sourceColumn, PropertyType.STRING, 0).addColumn(targetColumn, PropertyType.STRING, 0)
        .addColumn("similarity", PropertyType.DOUBLE, 0);
    for (String source : sources) {
      if (!entities.contains(source)) {
        throw new IllegalArgumentException(source + " is not in the vocabulary of the model");
      }
      entities.stream().filter(e -> !e.equals(source)).limit(k)
          .forEach(e -> frame.rows.add(new ArrayList<>(List.of(source, e, 0d))));
    }
    return register(frame);
  }

  private static Set<String> names(Iterable<?> values) {
    Set<String> names = new LinkedHashSet<>();
    values.forEach(v -> names.add(String.valueOf(v)));
    return names;
  }

  // ---------------------------------------------------------------------------------------------
  // Pg2vec
  // ---------------------------------------------------------------------------------------------

  @Override
  public PgxFuture<Pg2vecModelMetadata> createPg2vecModel(SessionContext ctx, Pg2vecModelMetadata md) {
    return run(() -> create(md));
  }

  @Override
  public PgxFuture<Double> fitPg2vecModel(SessionContext ctx, String modelName, PgxId graphId, String idType) {
    // Pg2vecModel passes the type of the graphlet-id property last.
    return run(() -> {
      fit(modelName, graphId);
      return 0d;
    });
  }

  /** The graphlet ids of a graph: the distinct values of the model's graphlet-id vertex property. */
  private List<Object> graphlets(String modelName, StandInGraph g) {
    Pg2vecModelMetadata md = (Pg2vecModelMetadata) held().model(modelName).metadata;
    StandInProperty id = g.vertexProperties.get(md.getGraphLetIdPropertyName());
    if (id == null) {
      throw new IllegalArgumentException("graph " + g.name + " has no property " + md.getGraphLetIdPropertyName());
    }
    Set<Object> ids = new LinkedHashSet<>();
    g.vertices.keySet().forEach(v -> ids.add(id.get(v)));
    return new ArrayList<>(ids);
  }

  private FrameMetaData graphletVectors(String modelName, StandInGraph g) {
    Pg2vecModelMetadata md = (Pg2vecModelMetadata) held().model(modelName).metadata;
    return zeros("graphlet", PropertyType.STRING, names(graphlets(modelName, g)), "embedding", md.getLayerSize());
  }

  @Override
  public PgxFuture<FrameMetaData> computeSimilarsPg2vecModel(SessionContext ctx, String modelName, String entityId,
      int k) {
    return computeSimilarsBatchedPg2vecModel(ctx, modelName, List.of(entityId), k);
  }

  @Override
  public PgxFuture<FrameMetaData> computeSimilarsBatchedPg2vecModel(SessionContext ctx, String modelName,
      List<String> entityIds, int k) {
    return run(() -> similars("srcGraphlet", "dstGraphlet", entityIds,
        names(graphlets(modelName, fittedGraph(modelName))), k));
  }

  @Override
  public PgxFuture<FrameMetaData> inferGraphletVectorPg2vecModel(SessionContext ctx, String modelName, PgxId graphId,
      String idType) {
    // Pg2vecModel passes the type of the graphlet-id property last.
    return run(() -> graphletVectors(modelName, state.graph(graphId)));
  }

  @Override
  public PgxFuture<FrameMetaData> inferGraphletVectorBatchedPg2vecModel(SessionContext ctx, String modelName,
      PgxId graphId, String idType) {
    return run(() -> graphletVectors(modelName, state.graph(graphId)));
  }

  @Override
  public PgxFuture<FrameMetaData> getTrainedGraphletVectorsPg2vecModel(SessionContext ctx, String modelName) {
    return run(() -> graphletVectors(modelName, fittedGraph(modelName)));
  }

  // ---------------------------------------------------------------------------------------------
  // DeepWalk
  // ---------------------------------------------------------------------------------------------

  @Override
  public PgxFuture<DeepWalkModelMetadata> createDeepWalkModel(SessionContext ctx, DeepWalkModelMetadata md) {
    return run(() -> create(md));
  }

  @Override
  public PgxFuture<Double> fitDeepWalkModel(SessionContext ctx, String modelName, PgxId graphId) {
    return run(() -> {
      fit(modelName, graphId);
      return 0d;
    });
  }

  @Override
  public PgxFuture<FrameMetaData> getTrainedVertexVectorsDeepWalkModel(SessionContext ctx, String modelName) {
    return run(() -> {
      StandInGraph g = fittedGraph(modelName);
      DeepWalkModelMetadata md = (DeepWalkModelMetadata) held().model(modelName).metadata;
      return zeros("vertexid", PropertyType.STRING, names(g.vertices.keySet()), "embedding", md.getLayerSize());
    });
  }

  @Override
  public PgxFuture<FrameMetaData> computeSimilarsDeepWalkModel(SessionContext ctx, String modelName, String node,
      int k) {
    return computeSimilarsBatchedDeepWalkModel(ctx, modelName, List.of(node), k);
  }

  @Override
  public PgxFuture<FrameMetaData> computeSimilarsBatchedDeepWalkModel(SessionContext ctx, String modelName,
      List<String> nodes, int k) {
    return run(() -> similars("srcVertex", "dstVertex", new ArrayList<>(nodes),
        names(fittedGraph(modelName).vertices.keySet()), k));
  }

  // ---------------------------------------------------------------------------------------------
  // GraphWise
  // ---------------------------------------------------------------------------------------------

  @Override
  public PgxFuture<SupervisedGraphWiseModelMetadata> createSupervisedGraphWiseModel(SessionContext ctx,
      SupervisedGraphWiseModelMetadata md) {
    return run(() -> create(md));
  }

  @Override
  public PgxFuture<SupervisedGraphWiseModelMetadata> fitSupervisedGraphWiseModel(SessionContext ctx,
      String modelName, PgxId graphId) {
    return run(() -> (SupervisedGraphWiseModelMetadata) fit(modelName, graphId).metadata);
  }

  private FrameMetaData embeddings(String modelName, PgxId graphId, List<Object> nodes) {
    StandInGraph g = state.graph(graphId);
    GraphWiseModelMetadata<?> md = (GraphWiseModelMetadata<?>) held().model(modelName).metadata;
    return zeros("vertexId", keyType(g.vertexIdType), vertices(g, nodes), "embedding",
        md.getConfig().getEmbeddingDim());
  }

  @Override
  public PgxFuture<FrameMetaData> inferEmbeddingsSupervisedGraphWiseModel(SessionContext ctx, String modelName,
      PgxId graphId, List<Object> nodes) {
    return run(() -> embeddings(modelName, graphId, nodes));
  }

  /** The target property of a supervised model in a graph. */
  private StandInProperty target(String modelName, StandInGraph g) {
    SupervisedGraphWiseModelConfig config = ((SupervisedGraphWiseModelMetadata) held().model(modelName).metadata)
        .getConfig();
    StandInProperty target = g.vertexProperties.get(config.getVertexTargetPropertyName());
    if (target == null) {
      throw new IllegalArgumentException("graph " + g.name + " has no property "
          + config.getVertexTargetPropertyName());
    }
    return target;
  }

  /** The classes a supervised model predicts: the distinct target values of the graph it was fitted on. */
  private List<Object> classes(String modelName) {
    StandInGraph g = fittedGraph(modelName);
    StandInProperty target = target(modelName, g);
    Set<Object> classes = new LinkedHashSet<>();
    g.vertices.keySet().forEach(v -> classes.add(target.get(v)));
    return new ArrayList<>(classes);
  }

  @Override
  public PgxFuture<FrameMetaData> inferLogitsSupervisedGraphWiseModel(SessionContext ctx, String modelName,
      PgxId graphId, List<Object> nodes) {
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      return zeros("vertexId", keyType(g.vertexIdType), vertices(g, nodes), "logits", classes(modelName).size());
    });
  }

  @Override
  public PgxFuture<FrameMetaData> inferLabelsSupervisedGraphWiseModel(SessionContext ctx, String modelName,
      PgxId graphId, List<Object> nodes, float cutOff) {
    // cutOff is ignored in this stub, so every vertex gets the first class. In the engine it is
    // the threshold that decides the predicted label.
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      List<Object> classes = classes(modelName);
      StandInFrame frame = new StandInFrame(generateName("frame"));
      frame.addColumn("vertexId", keyType(g.vertexIdType), 0)
          .addColumn("label", target(modelName, fittedGraph(modelName)).type, 0);
      for (Object v : vertices(g, nodes)) {
        // All logits are equal, so the first class is the one predicted.
        frame.rows.add(new ArrayList<>(Arrays.asList(v, classes.isEmpty() ? null : classes.get(0))));
      }
      return register(frame);
    });
  }

  @Override
  public PgxFuture<FrameMetaData> evaluateLabelsSupervisedGraphWiseModel(SessionContext ctx, String modelName,
      PgxId graphId, List<Object> nodes, float cutOff) {
    // cutOff is ignored here too. The result is the share of the given vertices whose target
    // equals the first class: 3 of 4 gives 0.75, and no vertices gives 0.
    return run(() -> {
      StandInGraph g = state.graph(graphId);
      List<Object> classes = classes(modelName);
      StandInProperty target = target(modelName, g);
      List<Object> keys = vertices(g, nodes);
      long correct = keys.stream().filter(v -> !classes.isEmpty() && Objects.equals(target.get(v), classes.get(0)))
          .count();
      StandInFrame frame = new StandInFrame(generateName("frame"));
      // Only an Accuracy column is given in this stub. The engine's frame also holds precision,
      // recall and F1 score.
      frame.addColumn("Accuracy", PropertyType.DOUBLE, 0);
      frame.rows.add(new ArrayList<>(List.of(keys.isEmpty() ? 0d : (double) correct / keys.size())));
      return register(frame);
    });
  }

  /**
   * An explanation that computed nothing: the importance graph is a copy of the graph with a float
   * vertex importance property of zeros; each input property has importance 0 and the embedding is zeros.
   */
  private GnnExplanationMetaData explanation(SessionContext ctx, String modelName, PgxId graphId, Object node) {
    StandInGraph g = state.graph(graphId);
    requireVertex(g, vertexKey(g, node));
    List<String> inputs = ((GraphWiseModelMetadata<?>) held().model(modelName).metadata).getConfig()
        .getVertexInputPropertyNames();
    Map<PgxId, Float> importances = new HashMap<>();
    for (String name : inputs == null ? List.<String>of() : inputs) {
      if (g.vertexProperties.containsKey(name)) {
        importances.put(g.vertexProperties.get(name).id, 0f);
      }
    }
    StandInGraph importanceGraph = StandInGraphs.copy(g, StandInState.newId());
    PgxId importance = addProperty(importanceGraph, EntityType.VERTEX, PropertyType.FLOAT, 0, null, false).id;
    int dimension = ((GraphWiseModelMetadata<?>) held().model(modelName).metadata).getConfig().getEmbeddingDim();
    return new GnnExplanationMetaData(transformed(ctx, g, importanceGraph, false, null), importances, importance,
        new float[dimension]);
  }

  /** A supervised explanation: the plain one, logits of zeros and the first class as label. */
  private SupervisedGnnExplanationMetaData supervisedExplanation(SessionContext ctx, String modelName,
      PgxId graphId, Object node) {
    GnnExplanationMetaData e = explanation(ctx, modelName, graphId, node);
    List<Object> classes = classes(modelName);
    return new SupervisedGnnExplanationMetaData(e.getImportanceGraph(), e.getVertexFeatureImportances(),
        e.getVertexImportancePropertyId(), e.getEmbedding(), new float[classes.size()],
        classes.isEmpty() ? null : classes.get(0));
  }

  @Override
  public PgxFuture<SupervisedGnnExplanationMetaData> inferAndGetExplanationSupervisedGraphWiseModel(
      SessionContext ctx, String modelName, PgxId graphId, Object node, float cutOff) {
    return run(() -> supervisedExplanation(ctx, modelName, graphId, node));
  }

  @Override
  public PgxFuture<SupervisedGnnExplanationMetaData> inferAndGetExplanationSupervisedGraphWiseModel(
      SessionContext ctx, String modelName, PgxId graphId, Object node, float cutOff,
      SupervisedGnnExplainerConfig explainerConfig) {
    // explainerConfig is ignored in this stub, so every explainer setting gives the same all-zero
    // explanation.
    return run(() -> supervisedExplanation(ctx, modelName, graphId, node));
  }

  @Override
  public PgxFuture<UnsupervisedGraphWiseModelMetadata> createUnsupervisedGraphWiseModel(SessionContext ctx,
      UnsupervisedGraphWiseModelMetadata md) {
    return run(() -> create(md));
  }

  @Override
  public PgxFuture<UnsupervisedGraphWiseModelMetadata> fitUnsupervisedGraphWiseModel(SessionContext ctx,
      String modelName, PgxId graphId) {
    return run(() -> (UnsupervisedGraphWiseModelMetadata) fit(modelName, graphId).metadata);
  }

  @Override
  public PgxFuture<FrameMetaData> inferEmbeddingsUnsupervisedGraphWiseModel(SessionContext ctx, String modelName,
      PgxId graphId, List<Object> nodes) {
    return run(() -> embeddings(modelName, graphId, nodes));
  }

  @Override
  public PgxFuture<GnnExplanationMetaData> inferAndGetExplanationUnsupervisedGraphWiseModel(SessionContext ctx,
      String modelName, PgxId graphId, Object node, int k, int featureThreshold) {
    // k and featureThreshold are ignored in this stub, unlike the engine, which uses them to shape
    // the explanation.
    return run(() -> explanation(ctx, modelName, graphId, node));
  }

  @Override
  public PgxFuture<GnnExplanationMetaData> inferAndGetExplanationUnsupervisedGraphWiseModel(SessionContext ctx,
      String modelName, PgxId graphId, Object node, UnsupervisedGnnExplainerConfig explainerConfig) {
    // explainerConfig is ignored in this stub, so the result is the same as with no config.
    return run(() -> explanation(ctx, modelName, graphId, node));
  }

  // ---------------------------------------------------------------------------------------------
  // storing, loading and the model repository
  // ---------------------------------------------------------------------------------------------

  private Map<String, StandInHeld.Stored> store(String storeName) {
    Map<String, StandInHeld.Stored> store = held().modelStores.get(storeName);
    if (store == null) {
      throw new IllegalArgumentException("model store " + storeName + " not found");
    }
    return store;
  }

  /** A stored model: its kind on the first line, then its metadata as JSON. */
  private ModelMetadata loaded(String stored, String name, ModelKind kind) throws Exception {
    int newline = stored.indexOf('\n');
    if (newline < 0 || !stored.substring(0, newline).equals(String.valueOf(kind))) {
      throw new IllegalArgumentException("the stored model is not a " + kind + " model");
    }
    ModelMetadata metadata = MODEL_JSON.readValue(stored.substring(newline + 1), ModelMetadata.class);
    if (metadata instanceof GraphWiseModelMetadata) {
      shareValues(((GraphWiseModelMetadata<?>) metadata).getConfig());
    }
    metadata.setModelKind(kind);
    if (name != null) {
      setModelName(metadata, name);
    }
    if (modelName(metadata) == null || held().models.containsKey(modelName(metadata))) {
      setModelName(metadata, generateName("model"));
    }
    held().models.put(modelName(metadata), new StandInHeld.Model(metadata));
    return metadata;
  }

  /**
   * Model configs hold their values map (and defaults set) in two fields of the same name, one in
   * the base class; JSON fills only the nearest one, so the base class's field is pointed at it too
   * (for nested configs as well).
   */
  private static void shareValues(Object value) throws ReflectiveOperationException {
    if (value instanceof Collection) {
      for (Object element : (Collection<?>) value) {
        shareValues(element);
      }
    } else if (value instanceof Object[]) {
      shareValues(Arrays.asList((Object[]) value));
    } else if (value instanceof AbstractValuesConfig) {
      for (String name : List.of("values", "defaults")) {
        Class<?> owner = value.getClass();
        while (!Arrays.stream(owner.getDeclaredFields()).anyMatch(f -> f.getName().equals(name))) {
          owner = owner.getSuperclass();
        }
        java.lang.reflect.Field filled = owner.getDeclaredField(name);
        java.lang.reflect.Field base = AbstractValuesConfig.class.getDeclaredField(name);
        filled.setAccessible(true);
        base.setAccessible(true);
        base.set(value, filled.get(value));
      }
      shareValues(((AbstractValuesConfig) value).getValues().values());
    }
  }

  @Override
  public PgxFuture<ModelMetadata> loadModel(SessionContext ctx, ModelLoadingConfiguration configuration) {
    return run(() -> {
      if (configuration instanceof FileModelLoadingConfiguration) {
        Path path = StandInFiles.paths(List.of(((FileModelLoadingConfiguration) configuration).getPath())).get(0);
        return loaded(Files.readString(path, StandardCharsets.UTF_8), null, configuration.getModelKind());
      }
      DbModelLoadingConfiguration db = (DbModelLoadingConfiguration) configuration;
      StandInHeld.Stored stored = store(db.getModelstore()).get(db.getModelname());
      if (stored == null) {
        throw new IllegalArgumentException("model " + db.getModelname() + " not found in " + db.getModelstore());
      }
      return loaded(stored.json, db.getModelname(), configuration.getModelKind());
    });
  }

  @Override
  public PgxFuture<Void> storeModel(SessionContext ctx, String modelName, ModelStoringConfiguration configuration) {
    return runVoid(() -> {
      // This format (the kind on one line, then the metadata as JSON) is this stub's own.
      // loadModel here cannot read a file the engine stored, and the engine cannot read this file.
      String json = configuration.getModelKind() + "\n"
          + MODEL_JSON.writerFor(ModelMetadata.class).writeValueAsString(held().model(modelName).metadata);
      if (configuration instanceof FileModelStoringConfiguration) {
        Path path = StandInFiles.paths(List.of(((FileModelStoringConfiguration) configuration).getPath())).get(0);
        if (!configuration.isOverwrite() && Files.exists(path)) {
          throw new FileAlreadyExistsException(path.toString());
        }
        Files.writeString(path, json, StandardCharsets.UTF_8);
      } else {
        DbModelStoringConfiguration db = (DbModelStoringConfiguration) configuration;
        Map<String, StandInHeld.Stored> store = held().modelStores.computeIfAbsent(db.getModelstore(),
            k -> new ConcurrentHashMap<>());
        if (!configuration.isOverwrite() && store.containsKey(db.getModelname())) {
          throw new IllegalArgumentException("model " + db.getModelname() + " exists in " + db.getModelstore());
        }
        store.put(db.getModelname(), new StandInHeld.Stored(db.getDescription(), json));
      }
    });
  }

  @Override
  public PgxFuture<Void> destroyMlModel(SessionContext ctx, String modelName) {
    return runVoid(() -> held().models.remove(modelName));
  }

  @Override
  public PgxFuture<Void> createModelStore(SessionContext ctx, String storeName, ModelRepositoryConfiguration cfg) {
    return runVoid(() -> {
      if (held().modelStores.putIfAbsent(storeName, new ConcurrentHashMap<>()) != null) {
        throw new IllegalArgumentException("model store " + storeName + " exists already");
      }
    });
  }

  @Override
  public PgxFuture<Void> deleteModelStore(SessionContext ctx, String storeName, ModelRepositoryConfiguration cfg) {
    return runVoid(() -> {
      store(storeName);
      held().modelStores.remove(storeName);
    });
  }

  @Override
  public PgxFuture<List<String>> listModelStoresNames(SessionContext ctx, ModelRepositoryConfiguration cfg) {
    return run(() -> new ArrayList<>(new TreeSet<>(held().modelStores.keySet())));
  }

  @Override
  public PgxFuture<List<String>> listModelsInModelStore(SessionContext ctx, String storeName,
      ModelRepositoryConfiguration cfg) {
    return run(() -> new ArrayList<>(new TreeSet<>(store(storeName).keySet())));
  }

  private StandInHeld.Stored stored(String storeName, String modelName) {
    StandInHeld.Stored stored = store(storeName).get(modelName);
    if (stored == null) {
      throw new IllegalArgumentException("model " + modelName + " not found in " + storeName);
    }
    return stored;
  }

  @Override
  public PgxFuture<String> getModelDescription(SessionContext ctx, String storeName, String modelName,
      ModelRepositoryConfiguration cfg) {
    // DbModelRepository passes the store's name before the model's.
    return run(() -> stored(storeName, modelName).description);
  }

  @Override
  public PgxFuture<Void> deleteModel(SessionContext ctx, String storeName, String modelName,
      ModelRepositoryConfiguration cfg) {
    // DbModelRepository passes the store's name before the model's.
    return runVoid(() -> {
      stored(storeName, modelName);
      store(storeName).remove(modelName);
    });
  }
}
