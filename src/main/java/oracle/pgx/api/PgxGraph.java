package oracle.pgx.api;

import static oracle.pgx.common.util.ErrorMessages.getMessage;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import oracle.pgx.api.beta.annotation.BetaApi;
import oracle.pgx.api.expansion.GenericGraphExpander;
import oracle.pgx.api.filter.EdgeFilter;
import oracle.pgx.api.filter.GraphFilter;
import oracle.pgx.api.filter.VertexFilter;
import oracle.pgx.api.graphalteration.GraphAlterationBuilder;
import oracle.pgx.api.graphalteration.internal.GraphAlterationBuilderImpl;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.CoreGraphPersistenceApi;
import oracle.pgx.api.internal.Edge;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.GraphConfigGenerationHelper;
import oracle.pgx.api.internal.PartitionedGraphConfigGenerationContext;
import oracle.pgx.api.internal.PgqlResultSetImpl;
import oracle.pgx.api.internal.PgxPreparedStatementImpl;
import oracle.pgx.api.internal.Vertex;
import oracle.pgx.common.Pair;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.auth.PgxResourcePermission;
import oracle.pgx.common.auth.PgxRole;
import oracle.pgx.common.auth.PgxUser;
import oracle.pgx.common.mutations.EdgeStrategy;
import oracle.pgx.common.mutations.MutationStrategy;
import oracle.pgx.common.mutations.PartitionizingStrategy;
import oracle.pgx.common.pojo.CollectionInfo;
import oracle.pgx.common.types.AuthorizationType;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ConversionHelper;
import oracle.pgx.config.AbstractFileGraphConfig;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.FileGraphConfig;
import oracle.pgx.config.FileGraphConfigBuilder;
import oracle.pgx.config.FileGraphStoringConfig;
import oracle.pgx.config.FileGraphStoringConfigBuilder;
import oracle.pgx.config.Format;
import oracle.pgx.config.GraphBuilderConfig;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphConfigBuilder;
import oracle.pgx.config.IdGenerationStrategy;
import oracle.pgx.config.OnInvalidChange;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PgxRedactionRuleConfig;
import oracle.pgx.config.ProviderFormat;
import oracle.pgx.config.TwoTablesTextGraphConfig;
import oracle.pgx.config.TwoTablesTextGraphConfigBuilder;
import oracle.pgx.config.internal.ConfigUtils;
import oracle.pgx.config.internal.PgqlOption;

import org.apache.commons.io.FilenameUtils;

/**
 * Class which represents a PGX graph.
 * <p>Most graph operations are available asynchronously, i.e., return PgxFuture.
 * <p>This class also has an equivalent method with the same name, but does not
 * return the PgxFuture; for example {@link #storeAsync(Format, String)}
 * and {@link #store(Format, String)}
 * </p>
 * <p>
 * Each {@code PgxGraph} object has an associated {@code Id} which is forwarded to PgxServer and which determines the actual underlying graph.
 * {@code PgxGraph} objects are returned e.g. by methods which create new sub graphs, or by {@link #alterGraph()} which creates
 * a builder for altering this graph.
 * </p>
 */
public class PgxGraph extends PgxManagedObject implements Cloneable {

  /** Direction of sort. */
  public enum SortOrder {
    /** ascending order. */
    ASCENDING,

    /** descending order. */
    DESCENDING
  }

  /** Direction of degree. */
  public enum Degree {
    /** in-degree direction. */
    IN,

    /** out-degree direction. */
    OUT
  }

  /** Mode of the operation. */
  public enum Mode {
    /** create copy of graph. */
    CREATE_COPY,

    /** operation in-place. */
    MUTATE_IN_PLACE
  }

  /** Handling of self edges. */
  public enum SelfEdges {
    /** keep all self edges of graph. */
    KEEP_SELF_EDGES,

    /** remove self edges from graph. */
    REMOVE_SELF_EDGES
  }

  /** Handling of multi edges. */
  public enum MultiEdges {
    /** keep all multi edges of graph. */
    KEEP_MULTI_EDGES,

    /** remove multi edges from graph. */
    REMOVE_MULTI_EDGES
  }

  /** Handling of trivial vertices. For a more detailed discussion of trivial vertices, see {@link #simplify}. */
  public enum TrivialVertices {
    /** keep trivial vertices of graph. */
    KEEP_TRIVIAL_VERTICES,

    /** remove trivial vertices from graph. */
    REMOVE_TRIVIAL_VERTICES
  }

  /**
   * Destruction behavior used by {@link #destroy(Retention)}.
   *
   * @deprecated use {@link #destroy()} instead.
   */
  @Deprecated
  public enum Retention {
    /** Do not destroy graph while there are other sessions. */
    KEEP_GRAPH,

    /** Destroy graph no matter how many other sessions are there. */
    DESTROY_IF_NOT_USED
  }

  /**
   * Using null as the "generate a name" marker means the no-name overloads pass exactly what an
   * explicit null name would.
   */
  private static final String GENERATE_NAME = null;

  private final ServerInstance instance;

  private final PgxSession session;

  private final Core core;

  /**
   * The name, id, transient flag and metadata are atomic references because future callbacks
   * replace them after construction, for example renameAsync and in-place mutations through
   * toPgxGraph.
   */
  private final AtomicReference<String> graphName;

  private final AtomicReference<PgxId> graphId;

  private final AtomicBoolean transientFlag;

  private final AtomicReference<GraphMetaData> metaData;


  /**
   * Takes a snapshot of the server-side graph handle; later reads go through the atomic fields,
   * not back to gr.
   */
  PgxGraph(PgxSession session, Graph gr) {
    this.instance = session.getServerInstance();
    this.session = session;
    this.core = session.getCore();
    this.graphName = new AtomicReference<>(gr.getGraphName());
    this.graphId = new AtomicReference<>(gr.getGraphId());
    this.transientFlag = new AtomicBoolean(gr.isTransient());
    this.metaData = new AtomicReference<>(gr.getMetaData());
  }

  /**
   * Gets the ID of the graph, which is used to identify the graph on the PGX server.
   *
   * @return the id of the graph
   */
  public final PgxId getId() {
    return this.graphId.get();
  }

  final void setId(PgxId id) {
    this.graphId.set(id);
  }

  boolean isHomogeneous() {
    return this.metaData.get().isNonPartitioned();
  }

  /**
   * Gets the meta-data of the graph, containing information about which entities are available in the graph, such as edges,
   * vertices or different id types available.
   *
   * @return a copy of the meta-data of the graph
   */
  public GraphMetaData getMetaData() {
    // Returns a copy so callers cannot change the cached metadata that the getters of this class
    // read.
    return new GraphMetaData(this.metaData.get());
  }

  void setMetaData(GraphMetaData metaData) {
    this.metaData.set(metaData);
  }

  /**
   * Get the PGX instance the graph is hosted on.
   *
   * @return the PGX instance
   */
  public ServerInstance getPgxInstance() {
    return instance;
  }

  /**
   * Gets the session the graph was loaded with.
   *
   * @return the session of the graph
   */
  public PgxSession getSession() {
    return this.session;
  }

  /**
   * Gets the name of the graph.
   *
   * @return the name of the graph
   */
  @Override
  public String getName() {
    return this.graphName.get();
  }

  /**
   * Determines whether the graph is transient, meaning it cannot be made available to other users.
   *
   * @return {@code true} or {@code false}
   */
  public boolean isTransient() {
    return this.transientFlag.get();
  }

  void setTransient(boolean isTransient) {
    this.transientFlag.set(isTransient);
  }

  /**
   * Gets the number of vertices in the graph.
   *
   * @return the number of vertices
   */
  public long getNumVertices() {
    return this.metaData.get().getNumVertices();
  }

  /**
   * Gets the number of edges in the graph.
   *
   * @return the number of edges
   */
  public long getNumEdges() {
    return this.metaData.get().getNumEdges();
  }

  /**
   * Gets the memory consumption of the graph in megabyte.
   *
   * @return memory size of graph in megabyte
   */
  public long getMemoryMb() {
    return this.metaData.get().getMemoryMb();
  }

  /**
   * Return the data source version at time of loading this graph, dependent on data source,
   * can be timestamp, or database committed transaction.
   *
   * @return the data source version of the graph
   */
  public String getDataSourceVersion() {
    return this.metaData.get().getDataSourceVersion();
  }

  /**
   * Gets the graph config used to load the graph.
   *
   * @return the config
   */
  public GraphConfig getConfig() {
    // Credentials are removed so the returned config can be passed on without exposing secrets.
    return ConfigUtils.createGraphConfigWithoutCredentials(this.metaData.get().getConfig());
  }

  /**
   * Gets the creation request time as timestamp in milliseconds.
   *
   * @return the currently recorded timestamp or 0 if none was recorded
   */
  public long getCreationRequestTimestamp() {
    return this.metaData.get().getCreationRequestTimestamp();
  }

  /**
   * Gets the creation finish time as timestamp in milliseconds.
   *
   * @return the currently recorded timestamp or 0 if none was recorded
   */
  public long getCreationTimestamp() {
    return this.metaData.get().getCreationTimestamp();
  }


  /**
   * Gets the loading configuration parameter {@code vertex_id_strategy} used for loading this graph.
   *
   * @return the vertex id strategy
   */
  public IdStrategy getVertexIdStrategy() {
    return this.metaData.get().getVertexIdStrategy();
  }

  /**
   * Gets the loading configuration parameter {@code vertex_id_type} used for loading this graph.
   *
   * @return the vertex id type
   */
  public IdType getVertexIdType() {
    IdStrategy idStrategy = this.getVertexIdStrategy();
    // Returns null, not a type, when the graph has no vertex ids or no strategy is recorded;
    // callers treat null as "skip type checks".
    return idStrategy != null && idStrategy != IdStrategy.NO_IDS ? this.metaData.get().getVertexIdType() : null;
  }

  /**
   * Gets the loading configuration parameter {@code edge_id_strategy} used for loading this graph.
   *
   * @return the edge id strategy
   */
  public IdStrategy getEdgeIdStrategy() {
    return this.metaData.get().getEdgeIdStrategy();
  }

  /**
   * Gets the loading configuration parameter {@code edge_id_type} used for loading this graph.
   *
   * @return the edge id type
   */
  IdType getEdgeIdType() {
    IdStrategy idStrategy = this.getEdgeIdStrategy();
    // Same rule as for vertices: null when edge ids are absent.
    return idStrategy != null && idStrategy != IdStrategy.NO_IDS ? this.metaData.get().getEdgeIdType() : null;
  }


  /**
   * Adds a new redaction rule to the graph. Vertices/edges can be specified
   * for which the data will be redacted (hidden) from query results.
   * <p>
   * Access to other data (vertex ids, edge ids) is unchanged.
   *
   * @param ruleConfig
   *          the configuration of the rule
   * @param authorizationType
   *          the authorization type of entity for which the data will be redacted, i.e., VERTEX or EDGE
   * @param names
   *          names of the entities for which the data will be redacted
   */
  public void addRedactionRule(PgxRedactionRuleConfig ruleConfig, AuthorizationType authorizationType, String... names) {
    addRedactionRuleAsync(ruleConfig, authorizationType, names).join();
  }

  /**
   * Adds a new redaction rule to the graph. Vertices/edges can be specified
   * for which the data will be redacted (hidden) from query results.
   * <p>
   * Access to other data (vertex ids, edge ids) is unchanged.
   *
   * @param ruleConfig
   *          the configuration of the rule
   * @param authorizationType
   *          the authorization type of entity for which the data will be redacted, i.e., VERTEX or EDGE
   * @param names
   *          names of the entities for which the data will be redacted
   * @return a future completed when the operation has completed
   */
  public PgxFuture<Void> addRedactionRuleAsync(PgxRedactionRuleConfig ruleConfig, AuthorizationType authorizationType,
      String... names) {
    return core.addRedactionRule(getSessionContext(), getId(), ruleConfig, authorizationType, names);
  }

  /**
   * Removes a redaction rule.
   *
   * @param ruleConfig
   *          the configuration of the rule
   * @param authorizationType
   *          the authorization type of entity for which the data will be un-redacted, i.e., VERTEX or EDGE
   * @param names
   *          names of the entities for which the data will be un-redacted
   */
  public void removeRedactionRule(PgxRedactionRuleConfig ruleConfig, AuthorizationType authorizationType,
      String... names) {
    removeRedactionRuleAsync(ruleConfig, authorizationType, names).join();
  }

  /**
   * Removes a redaction rule.
   *
   * @param ruleConfig
   *          the configuration of the rule
   * @param authorizationType
   *          the authorization type of entity for which the data will be un-redacted, i.e., VERTEX or EDGE
   * @param names
   *          names of the entities for which the data will be un-redacted
   * @return a future completed when the operation has completed
   */
  public PgxFuture<Void> removeRedactionRuleAsync(PgxRedactionRuleConfig ruleConfig,
      AuthorizationType authorizationType, String... names) {
    return core.removeRedactionRule(getSessionContext(), getId(), ruleConfig, authorizationType, names);
  }

  /**
   * Retrieves all redaction rules defined for an entity.
   *
   * @param authorizationType
   *          the authorization type of entity for which the data will be retrieved
   * @param name
   *          name the entity for which the data will be retrieved
   * @return list with all redaction rules for the entity
   */
  public List<PgxRedactionRuleConfig> getRedactionRules(AuthorizationType authorizationType, String name) {
    return getRedactionRulesAsync(authorizationType, name).join();
  }

  /**
   * Retrieves all redaction rules defined for an entity.
   *
   * @param authorizationType
   *          the authorization type of entity for which the data will be retrieved
   * @param name
   *          name the entity for which the data will be retrieved
   * @return list with all redaction rules for the entity
   */
  public PgxFuture<List<PgxRedactionRuleConfig>> getRedactionRulesAsync(AuthorizationType authorizationType,
      String name) {
    return core.getRedactionRules(getSessionContext(), getId(), authorizationType, name);
  }

  /**
   * Creates a {@link GraphChangeSet} wrapper for performing atomic graph modifications to this graph.
   * Changes can be applied with {@link GraphChangeSet#commit() }.
   * The changes will be performed within a single commit. To allow for further changes, {@link GraphChangeSet#rebaseOnCurrentGraph} can be used.
   * A {@link GraphChangeSet} can be discarded by closing it, for example in try-with-resources block.
   *
   * @param <ID> the ID data type
   *
   * @return a new GraphChangeSet instance based on this graph
   */
  public <ID extends Comparable<ID>> GraphChangeSet<ID> createChangeSet() {
    return createChangeSet(IdGenerationStrategy.USER_IDS, IdGenerationStrategy.AUTO_GENERATED);
  }

  /**
   * Creates a {@link GraphChangeSet} wrapper for performing atomic graph modifications to this graph with specified how ids are produced.
   * Changes can be applied with {@link GraphChangeSet#commit() }.
   * The changes will be performed within a single commit. To allow for further changes, {@link GraphChangeSet#rebaseOnCurrentGraph} can be used.
   * A {@link GraphChangeSet} can be discarded by closing it, for example in try-with-resources block.
   *
   * @param vertexIdGenerationStrategy the strategy to use for generating vertex ids in the {@link GraphChangeSet}
   * @param edgeIdGenerationStrategy the strategy to use for generating edge ids in the {@link GraphChangeSet}
   *
   * @param <ID> the ID data type
   *
   * @return a new GraphChangeSet instance based on this graph
   */
  public <ID extends Comparable<ID>> GraphChangeSet<ID> createChangeSet(IdGenerationStrategy vertexIdGenerationStrategy,
      IdGenerationStrategy edgeIdGenerationStrategy) {
    // Throws synchronously instead of returning a failed value, so a graph without vertex or edge
    // ids fails before any change set is built.
    throwIfNoIds();
    // The strategies are set after construction, so the change set always uses the arguments of
    // this call, even when they are the defaults USER_IDS and AUTO_GENERATED.
    final GraphChangeSet<ID> graphChangeSet = new GraphChangeSetImpl<>(this);
    graphChangeSet.setConfigParameter(GraphBuilderConfig.Field.VERTEX_ID_GENERATION_STRATEGY,
        vertexIdGenerationStrategy);
    graphChangeSet.setConfigParameter(GraphBuilderConfig.Field.EDGE_ID_GENERATION_STRATEGY, edgeIdGenerationStrategy);
    return graphChangeSet;
  }


  /**
   * Builds a mutation affecting this graph and returns the updated graph as a new {@link PgxGraph} instance.
   *
   * Can be used for altering topology and contents of a graph, or adding/removing columns.
   *
   * @return builder to construct the alteration request
   */
  public GraphAlterationBuilder alterGraph() {
    return new GraphAlterationBuilderImpl(
        core,
        session,
        session.getKeystorePath(),
        session.getKeystorePassword(),
        this,
        PgxGraph::new);
  }

  /**
   * Returns a builder for incrementally extending a partitioned graph with new vertices and/or edges.
   *
   * @return a new builder for graph expansion
   * @throws UnsupportedOperationException if this graph is non-partitioned
   */
  @BetaApi
  public GenericGraphExpander expandGraph() {
    // Only partitioned graphs can be expanded; this check runs synchronously and throws, while
    // most other methods return failed futures.
    final GraphConfig config = metaData.get().getConfig();
    if (!(config instanceof PartitionedGraphConfig)) {
      throw new UnsupportedOperationException(getMessage("EXPECTED_PARTITIONED_GRAPH_CONFIG"));
    }
    // Each expansion result is wrapped as a new PgxGraph; this instance keeps its old id and
    // metadata.
    return new GenericGraphExpander((PartitionedGraphConfig) config, session,
        expConfig -> core.expandGraph(getSessionContext(), getId(), expConfig)
        .thenApply(g -> new PgxGraph(session, g)));
  }

  /**
   * Gets the vertex that matches the given ID.
   *
   * @param id ID of the vertex to be fetched
   * @param <ID> data type of ID, either Long, Integer (@Deprecated API, internally converted to Long) or String
   *
   * @return a future resulting in the vertex
   */
  public <ID> PgxFuture<PgxVertex<ID>> getVertexAsync(ID id) {
    // A null id is reported as a failed future, not a thrown exception, so async callers see every
    // error in one place.
    if (id == null) {
      return PgxFuture.exceptionallyCompletedFuture(new IllegalArgumentException(getMessage("NODE_KEY_NULL")));
    }
    // The class must match exactly, so an Integer id fails here for a LONG-typed graph; the
    // blocking getVertex converts Integer to Long first to avoid this.
    if (this.getVertexIdType() != null && id.getClass() != this.getVertexIdType().getTypeClass()) {
      return PgxFuture.exceptionallyCompletedFuture(
          new IllegalArgumentException(getMessage("NODE_ID_UNEXPECTED_TYPE", getVertexIdType().getTypeClass(), id.getClass())
          ));
    }
    return core.getEntity(getSessionContext(), getId(), EntityType.VERTEX, getVertexIdType(), id)
              .thenApply(vertex -> new PgxVertex<ID>(this, (Vertex) vertex));
  }

  /**
   * Determines whether there is a vertex that matches the given ID.
   *
   * @param id ID of the vertex to be searched for
   * @param <ID> ID of the vertex to be searched for
   *
   * @return a future resulting in {@code true} iff a vertex with {@code id} exists
   */
  public <ID> PgxFuture<Boolean> hasVertexAsync(ID id) {
    // No type check or Integer conversion happens here; hasVertex does the conversion before
    // delegating.
    return core.exists(getSessionContext(), getId(), EntityType.VERTEX, getVertexIdType(), id);
  }

  /**
   * Gets the edge that matches the given ID.
   *
   * @param id ID of the edge to be fetched
   *
   * @return a future resulting in the edge
   */
  public PgxFuture<PgxEdge> getEdgeAsync(long id) {
    return core.getEntity(getSessionContext(), getId(), EntityType.EDGE, IdType.LONG, id)
              .thenApply(edge -> new PgxEdge(this, (Edge) edge));
  }

  /**
   * Gets the edge that matches the given ID.
   *
   * @param id ID of the edge to be fetched
   *
   * @return a future resulting in the edge
   */
  public PgxFuture<PgxEdge> getEdgeAsync(String id) {
    return core.getEntity(getSessionContext(), getId(), EntityType.EDGE, IdType.STRING, id)
              .thenApply(edge -> new PgxEdge(this, (Edge) edge));
  }

  /**
   * Determines whether there is an edge that matches the given ID.
   *
   * @param id ID of the edge to be searched for
   *
   * @return a future resulting in {@code true} iff an edge with {@code id} exists
   */
  public PgxFuture<Boolean> hasEdgeAsync(long id) {
    return core.exists(getSessionContext(), getId(), EntityType.EDGE, IdType.LONG, id);
  }

  /**
   * Determines whether there is an edge that matches the given ID.
   *
   * @param id ID of the edge to be searched for
   *
   * @return a future resulting in {@code true} iff an edge with {@code id} exists
   */
  public PgxFuture<Boolean> hasEdgeAsync(String id) {
    return core.exists(getSessionContext(), getId(), EntityType.EDGE, IdType.STRING, id);
  }

  /**
   * Gets a vertex from the graph.
   *
   * @param <ID> data type of ID, either Long, Integer (@Deprecated API, internally converted to Long) or String
   *
   * @return a future resulting in a random vertex from the graph
   */
  public <ID> PgxFuture<PgxVertex<ID>> getRandomVertexAsync() {
    return core.getRandomEntity(getSessionContext(), getId(), EntityType.VERTEX)
              .thenApply(vertex -> new PgxVertex<ID>(this, (Vertex) vertex));
  }

  /**
   * Gets an edge from the graph.
   *
   * @return a future resulting in a random edge from the graph
   */
  public PgxFuture<PgxEdge> getRandomEdgeAsync() {
    return core.getRandomEntity(getSessionContext(), getId(), EntityType.EDGE)
              .thenApply(edge -> new PgxEdge(this, (Edge) edge));
  }


  /**
   * Determines whether there are vertex labels in the graph.
   *
   * @return a future resulting in {@code true} iff vertex labels exist in the graph
   */
  public PgxFuture<Boolean> hasVertexLabelsAsync() {
    // A known config answers from local data with no server round trip; only a graph without a
    // config asks the server.
    final GraphConfig config = getConfig();
    if (config != null) {
      if (config instanceof PartitionedGraphConfig) {
        PartitionedGraphConfig relationalConfig = (PartitionedGraphConfig) config;
        // For partitioned graphs, labels count as present whenever at least one vertex provider
        // exists.
        return PgxFuture.completedFuture(!relationalConfig.getVertexProviders().isEmpty());
      }
      return PgxFuture.completedFuture(config.isVertexLabelsLoadingEnabled());
    }
    return core.getGraphResult(getSessionContext(), getId()).thenApply(gr -> gr.hasVertexLabels());
  }

  /**
   * Gets the vertex labels of the graph.
   *
   * @param <ID> data type of ID, either Long, Integer (@Deprecated API, internally converted to Long) or String
   *
   * @return a future resulting in the vertex labels of the graph
   */
  public <ID> PgxFuture<VertexLabels<ID>> getVertexLabelsAsync() {
    return core.getGraphResult(getSessionContext(), getId()).thenApply(gr -> {
      oracle.pgx.api.internal.Property pr = gr.getVertexLabels();
      // A missing label property fails the future with IllegalStateException instead of yielding
      // null.
      if (pr == null) {
        throw new IllegalStateException(getMessage("VERTEX_LABELS_NOT_EXIST"));
      }
      return new VertexLabels<>(this, pr);
    });
  }

  /**
   * Determines whether there is an edge label in the graph.
   *
   * @return a future resulting in {@code true} iff edge label exists in the graph
   */
  public PgxFuture<Boolean> hasEdgeLabelAsync() {
    final GraphConfig config = getConfig();
    if (config != null) {
      if (config instanceof PartitionedGraphConfig) {
        PartitionedGraphConfig relationalConfig = (PartitionedGraphConfig) config;
        // For partitioned graphs, an edge label counts as present whenever at least one edge
        // provider exists.
        return PgxFuture.completedFuture(!relationalConfig.getEdgeProviders().isEmpty());
      }
      return PgxFuture.completedFuture(config.isEdgeLabelLoadingEnabled());
    }
    return core.getGraphResult(getSessionContext(), getId()).thenApply(gr -> gr.hasEdgeLabel());
  }

  /**
   * Gets the edge label of the graph.
   *
   * @return a future resulting in the edge label of the graph
   */
  public PgxFuture<EdgeLabel> getEdgeLabelAsync() {
    return core.getGraphResult(getSessionContext(), getId()).thenApply(gr -> {
      oracle.pgx.api.internal.Property pr = gr.getEdgeLabel();
      if (pr == null) {
        throw new IllegalStateException(getMessage("EDGE_LABEL_NOT_EXISTS"));
      }
      return new EdgeLabel(this, pr);
    });
  }

  /**
   * Gets all vertex properties of the graph.
   *
   * @return a future resulting in a set of all vertex properties
   */
  public PgxFuture<Set<VertexProperty<?, ?>>> getVertexPropertiesAsync() {
    return core.getGraphResult(getSessionContext(), getId()).thenApply(gr -> {
      Set<VertexProperty<?, ?>> set = new HashSet<>();
      for (oracle.pgx.api.internal.Property pr : gr.getAllVertexProperties()) {
        set.add(new VertexProperty<>(this, pr));
      }
      return set;
    });
  }

  /**
   * Gets all edge properties of the graph.
   *
   * @return a future resulting in a set of all edge properties
   */
  public PgxFuture<Set<EdgeProperty<?>>> getEdgePropertiesAsync() {
    return core.getGraphResult(getSessionContext(), getId()).thenApply(gr -> {
      Set<EdgeProperty<?>> set = new HashSet<>();
      for (oracle.pgx.api.internal.Property pr : gr.getAllEdgeProperties()) {
        set.add(new EdgeProperty<>(this, pr));
      }
      return set;
    });
  }

  /**
   * Gets a vertex property of the graph.
   *
   * @param name Name of the vertex property
   * @param <ID> data type of ID, either Long, Integer (@Deprecated API, internally converted to Long) or String
   * @param <V> value type of the vertex property
   *
   * @return a future resulting in a vertex property with the given name, or null if no such property exists in the graph
   */
  public <ID, V> PgxFuture<VertexProperty<ID, V>> getVertexPropertyAsync(String name) {
    return getVertexPropertyAsync(null, name);
  }

  /**
   * Gets an edge property of the graph.
   *
   * @param name Name of the edge property
   * @param <V> value type of the edge property
   *
   * @return a future resulting in an edge property with the given name, or null if no such property exists in the graph
   */
  public <V> PgxFuture<EdgeProperty<V>> getEdgePropertyAsync(String name) {
    return getEdgePropertyAsync(null, name);
  }

  /**
   * Gets a vertex property of the graph.
   *
   * @param namespace Namespace of the property (can be null)
   * @param name Name of the vertex property
   * @param <ID> data type of ID, either Long, Integer (@Deprecated API, internally converted to Long) or String
   * @param <V> value type of the vertex property
   *
   * @return a future resulting in a vertex property with the given name, or null if no such property exists in the graph
   */
  public <ID, V> PgxFuture<VertexProperty<ID, V>> getVertexPropertyAsync(Namespace namespace, String name) {
    return core.getGraphResult(getSessionContext(), getId()).thenApply(
        graph -> getAndCreateProperty(graph::getVertexProperty, VertexProperty::new, namespace, name));
  }

  /**
   * Gets an edge property of the graph.
   *
   * @param namespace Namespace of the property (can be null)
   * @param name Name of the edge property
   * @param <V> value type of the edge property
   *
   * @return a future resulting in an edge property with the given name, or null if no such property exists in the graph
   */
  public <V> PgxFuture<EdgeProperty<V>> getEdgePropertyAsync(Namespace namespace, String name) {
    return core.getGraphResult(getSessionContext(), getId())
        .thenApply(graph -> getAndCreateProperty(graph::getEdgeProperty, EdgeProperty::new, namespace, name));
  }

  /**
   * Gets the vertex/edge property of the graph.
   *
   * @param propertyGetter the function used to get the property.
   * @param propertyConstructor the constructor to create the actual property object.
   * @param namespace Namespace of the property (can be null)
   * @param name Name of the property
   * @param <ID> data type of ID, either Long, Integer (@Deprecated API, internally converted to Long) or String
   * @param <K> key type of the property
   * @param <V> value type of the property
   *
   * @return a property with the given name, or null if no such property exists in the graph
   */
  private <ID, K extends PgxEntity<ID>, V, P extends Property<ID, K, V>> P getAndCreateProperty(
      BiFunction<Namespace, String, oracle.pgx.api.internal.Property> propertyGetter,
      BiFunction<PgxGraph, oracle.pgx.api.internal.Property, P> propertyConstructor,
      @Nullable Namespace namespace, String name) {
    // A missing property yields null rather than an exception; the getOrCreate and destroyIfExists
    // helpers rely on that null.
    oracle.pgx.api.internal.Property property = propertyGetter.apply(namespace, name);
    if (property == null) {
      return null;
    }
    return propertyConstructor.apply(this, property);
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetPath target path of the graph.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, String targetPath) {
    return storeAsync(targetFormat, targetPath, false);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath) {
    return storeAsync(targetFormat, targetBasePath, false);
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   *
   * @return the configuration used to store the graph.
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore) {
    return storeAsync(targetFormat, targetBasePath, vertexProvidersToStore, edgeProvidersToStore, false);
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetPath target path of the graph.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, String targetPath, boolean overwrite) {
    return storeAsync(targetFormat, targetPath, VertexProperty.ALL, EdgeProperty.ALL, overwrite);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      boolean overwrite) {
    return storeAsync(targetFormat, targetBasePath, VertexProperty.ALL, EdgeProperty.ALL, overwrite);
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore, boolean overwrite) {
    return storeAsync(targetFormat, targetBasePath, vertexProvidersToStore, edgeProvidersToStore,
        VertexProperty.ALL, EdgeProperty.ALL, overwrite);
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetPath target path of the graph.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, String targetPath,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    // The cast selects the private overload that takes a storing config; null here means no
    // explicit storing layout.
    return storeAsync(targetFormat, targetPath, (FileGraphStoringConfig) null, vertexProps, edgeProps, overwrite);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    // Zero partitions together with null storing configs leave the layout to config generation.
    return storeAsync(targetFormat, targetBasePath, 0, null, null, vertexProps, edgeProps, overwrite);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    return storeAsync(targetFormat, targetBasePath, 0, vertexProvidersToStore, edgeProvidersToStore, null, null,
        vertexProps, edgeProps, overwrite);
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, String targetBasePath, int numPartitions) {
    return storeAsync(targetFormat, targetBasePath, numPartitions, false);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      int numPartitions) {
    return storeAsync(targetFormat, targetBasePath, numPartitions, false);
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      int numPartitions, Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore) {
    return storeAsync(targetFormat, targetBasePath, numPartitions, vertexProvidersToStore, edgeProvidersToStore,
        false);
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, String targetBasePath, int numPartitions,
      boolean overwrite) {
    return storeAsync(targetFormat, targetBasePath, numPartitions, VertexProperty.ALL, EdgeProperty.ALL, overwrite);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      int numPartitions, boolean overwrite) {
    return storeAsync(targetFormat, targetBasePath, numPartitions, VertexProperty.ALL, EdgeProperty.ALL, overwrite);
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      int numPartitions, Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore, boolean overwrite) {
    return storeAsync(targetFormat, targetBasePath, numPartitions, vertexProvidersToStore, edgeProvidersToStore,
        VertexProperty.ALL, EdgeProperty.ALL, overwrite);
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, String targetBasePath, int numPartitions,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    // The base path becomes the storing config base path, so the partition count applies to files
    // derived from it.
    FileGraphStoringConfig storingConfig = new FileGraphStoringConfigBuilder(targetBasePath)
        .setNumPartitions(numPartitions)
        .build();
    return storeAsync(targetFormat, targetBasePath, storingConfig, vertexProps, edgeProps, overwrite);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      int numPartitions, Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      boolean overwrite) {
    return storeAsync(targetFormat, targetBasePath, numPartitions, null, null, null, null, vertexProps, edgeProps,
        overwrite);
  }

  /**
   * Stores the list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      int numPartitions, Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    return storeAsync(targetFormat, targetBasePath, numPartitions, vertexProvidersToStore, edgeProvidersToStore, null,
        null, vertexProps, edgeProps, overwrite);
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param storingConfig The storing configuration of the paths
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, FileGraphStoringConfig storingConfig) {
    return storeAsync(targetFormat, storingConfig, false);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat,
      Map<String, FileGraphStoringConfig> vertexStoringConfigs, Map<String, FileGraphStoringConfig> edgeStoringConfigs) {
    return storeAsync(targetFormat, vertexStoringConfigs, edgeStoringConfigs, false);
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param storingConfig The storing configuration of the paths
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, FileGraphStoringConfig storingConfig,
      boolean overwrite) {
    return storeAsync(targetFormat, storingConfig, VertexProperty.ALL, EdgeProperty.ALL, overwrite);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat,
      Map<String, FileGraphStoringConfig> vertexStoringConfigs, Map<String, FileGraphStoringConfig> edgeStoringConfigs,
      boolean overwrite) {
    return storeAsync(targetFormat, vertexStoringConfigs, edgeStoringConfigs, VertexProperty.ALL, EdgeProperty.ALL,
        overwrite);
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, Set<String> vertexProvidersToStore,
      Set<String> edgeProvidersToStore, Map<String, FileGraphStoringConfig> vertexStoringConfigs,
      Map<String, FileGraphStoringConfig> edgeStoringConfigs, boolean overwrite) {
    return storeAsync(targetFormat, vertexProvidersToStore, edgeProvidersToStore, vertexStoringConfigs,
        edgeStoringConfigs, VertexProperty.ALL, EdgeProperty.ALL, overwrite);
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param storingConfig The storing configuration of the paths
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, FileGraphStoringConfig storingConfig,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    return storeAsync(targetFormat, storingConfig.getBasePath(), storingConfig, vertexProps, edgeProps, overwrite);
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat,
      Map<String, FileGraphStoringConfig> vertexStoringConfigs, Map<String, FileGraphStoringConfig> edgeStoringConfigs,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    // The casts pick the private ProviderFormat overload; a null base path with zero partitions
    // means the per-provider storing maps decide the paths.
    return storeAsync(targetFormat, (String) null, 0, (Set<String>) null, (Set<String>) null, vertexStoringConfigs,
        edgeStoringConfigs, vertexProps, edgeProps, overwrite);
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   */
  public PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, Set<String> vertexProvidersToStore,
      Set<String> edgeProvidersToStore, Map<String, FileGraphStoringConfig> vertexStoringConfigs,
      Map<String, FileGraphStoringConfig> edgeStoringConfigs, Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    return storeAsync(targetFormat, (String) null, 0, vertexProvidersToStore, edgeProvidersToStore, vertexStoringConfigs,
        edgeStoringConfigs, vertexProps, edgeProps, overwrite);
  }

  /**
   * Stores the currently loaded graph with the given {@code graphConfig}.
   *
   * @param targetConfig target graph configuration
   * @param overwrite if true, overwrites any existing file. Otherwise, throws an exception.
   *
   * @return the configuration used to store the graph.
   */
  public PgxFuture<GraphConfig> storeAsync(GraphConfig targetConfig, boolean overwrite) {
    return storeAsync(targetConfig, null, null, overwrite);
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph with the given {@code graphConfig}.
   *
   * @param targetConfig target graph configuration
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param overwrite if true, overwrites any existing file. Otherwise, throws an exception.
   *
   * @return the configuration used to store the graph.
   */
  public PgxFuture<GraphConfig> storeAsync(GraphConfig targetConfig, Set<String> vertexProvidersToStore,
      Set<String> edgeProvidersToStore, boolean overwrite) {
    GraphConfig graphConfig;
    try {
      // Credentials are attached before sending; any failure while reading the keystore becomes a
      // failed future, so this method never throws.
      String keystorePath = session.getKeystorePath();
      char[] keystorePassword = session.getKeystorePassword();
      graphConfig = ConfigUtils.createGraphConfigWithCredentials(targetConfig, keystorePath, keystorePassword);
    } catch (Exception e) {
      return PgxFuture.exceptionallyCompletedFuture(e);
    }

    final PgxFuture<Void> storingFuture = core.storeGraphWithProperties(getSessionContext(), getId(),
        graphConfig, vertexProvidersToStore, edgeProvidersToStore, overwrite);

    // assign the actual uris derived from the storing config to the new graph config
    return storingFuture.thenApply(arg -> {
      // With no storing section there is nothing to derive, and the target config is returned
      // unchanged.
      if (targetConfig instanceof AbstractFileGraphConfig &&
          ((AbstractFileGraphConfig) targetConfig).getStoring().isEmpty()) {
        return targetConfig;
      }
      if (targetConfig instanceof FileGraphConfig) {
        // Formats that keep vertices and edges in separate files get separate vertex and edge URI
        // lists; the other formats get one URI list built with the vertex extension.
        if (targetConfig.getFormat().hasVerticesAndEdgesSeparatedFileFormat()) {
          FileGraphConfig fileGraphConfig = (FileGraphConfig) targetConfig;
          return new FileGraphConfigBuilder().copyFrom(fileGraphConfig)
              .setVertexUris(constructPartitionedVertexUris(fileGraphConfig))
              .setEdgeUris(constructPartitionedEdgeUris(fileGraphConfig))
              .setSeparator(getStoringSeparator(fileGraphConfig))
              .build();
        } else {
          FileGraphConfig fileGraphConfig = (FileGraphConfig) targetConfig;
          return new FileGraphConfigBuilder().copyFrom(fileGraphConfig)
              .setUris(constructPartitionedVertexUris(fileGraphConfig))
              .setSeparator(getStoringSeparator(fileGraphConfig))
              .build();
        }
      } else if (targetConfig instanceof TwoTablesTextGraphConfig) {
        TwoTablesTextGraphConfig tttGraphConfig = (TwoTablesTextGraphConfig) targetConfig;
        return new TwoTablesTextGraphConfigBuilder().copyFrom(tttGraphConfig)
            .setVertexUris(constructPartitionedVertexUris(tttGraphConfig))
            .setEdgeUris(constructPartitionedEdgeUris(tttGraphConfig))
            .setSeparator(getStoringSeparator(tttGraphConfig))
            .build();
      } else if (targetConfig instanceof PartitionedGraphConfig) {
        PartitionedGraphConfig partitionedGraphConfig = (PartitionedGraphConfig) targetConfig;
        List<EntityProviderConfig> vertexProviders = new ArrayList<>();
        List<EntityProviderConfig> edgeProviders = new ArrayList<>();
        for (EntityProviderConfig vertexProvider : partitionedGraphConfig.getVertexProviders()) {
          // Every provider is cast to FileEntityProviderConfig; a non-file provider in a
          // partitioned config fails here with ClassCastException inside the future.
          FileEntityProviderConfig fileEntityProviderConfig = (FileEntityProviderConfig) vertexProvider;
          vertexProviders.add(fileEntityProviderConfig.toEntityProviderConfigBuilder()
              .setUris(constructPartitionedVertexUris(fileEntityProviderConfig))
              .build());
        }
        for (EntityProviderConfig edgeProvider : partitionedGraphConfig.getEdgeProviders()) {
          FileEntityProviderConfig fileEntityProviderConfig = (FileEntityProviderConfig) edgeProvider;
          edgeProviders.add(fileEntityProviderConfig.toEntityProviderConfigBuilder()
              .setUris(constructPartitionedEdgeUris(fileEntityProviderConfig))
              .build());
        }

        return new GraphConfigBuilder()
            .forPartitioned()
            .copyFrom(partitionedGraphConfig)
            .setVertexProviders(vertexProviders)
            .setEdgeProviders(edgeProviders)
            .build();
      } else {
        return targetConfig;
      }
    });
  }

  private String getStoringSeparator(AbstractFileGraphConfig graphConfig) {
    // The storing separator wins, and the config separator is the fallback.
    final Character separator = graphConfig.getStoring().getSeparator();
    return separator == null ? graphConfig.getSeparator() : separator.toString();
  }

  private List<String> constructPartitionedVertexUris(AbstractFileGraphConfig graphConfig) {
    String fileExtension = "." + graphConfig.getStoring().getVertexExtension();
    return constructPartitionedUris(fileExtension, graphConfig);
  }

  private List<String> constructPartitionedEdgeUris(AbstractFileGraphConfig graphConfig) {
    String fileExtension = "." + graphConfig.getStoring().getEdgeExtension();
    return constructPartitionedUris(fileExtension, graphConfig);
  }

  /**
   * Example: base "g", 3 partitions, initial index 1, extension ".csv" gives g_1.csv, g_2.csv,
   * g_3.csv; with 1 partition the result is just g.csv, with no index.
   */
  private List<String> constructPartitionedUris(String fileExtension, AbstractFileGraphConfig graphConfig) {
    FileGraphStoringConfig storingConfig = graphConfig.getStoring();
    int numPartitions = storingConfig.getNumPartitions();
    int initialPartitionIndex = storingConfig.getInitialPartitionIndex();
    String basePath = storingConfig.getBasePath();
    // Without a base path, the first URI minus its extension is used, so an empty URI list fails
    // here.
    basePath = basePath == null ? FilenameUtils.removeExtension(graphConfig.getUris().get(0)) : basePath;

    if (numPartitions == 1) {
      return Collections.singletonList(basePath + fileExtension);
    }

    // With zero or a negative partition count the loop never runs and an empty list is returned.
    List<String> uris = new ArrayList<>(numPartitions);
    for (int partitionIndex = 0; partitionIndex < numPartitions; partitionIndex++) {
      uris.add(basePath + "_" + (partitionIndex + initialPartitionIndex) + fileExtension);
    }
    return uris;
  }

  private List<String> constructPartitionedVertexUris(FileEntityProviderConfig graphConfig) {
    String fileExtension = "." + graphConfig.getStoring().getVertexExtension();
    return constructPartitionedUris(fileExtension, graphConfig);
  }

  private List<String> constructPartitionedEdgeUris(FileEntityProviderConfig graphConfig) {
    String fileExtension = "." + graphConfig.getStoring().getEdgeExtension();
    return constructPartitionedUris(fileExtension, graphConfig);
  }

  private List<String> constructPartitionedUris(String fileExtension, FileEntityProviderConfig graphConfig) {
    FileGraphStoringConfig storingConfig = graphConfig.getStoring();
    int numPartitions = storingConfig.getNumPartitions();
    // PGB providers can only be written as one file; any other count is rejected before URIs are
    // built.
    if (numPartitions != 1 && graphConfig.getFormat() == ProviderFormat.PGB) {
      throw new IllegalArgumentException(getMessage("PGB_NOT_SUPPORTING_NUM_PARTITIONS_GREATER_ONE",
          numPartitions));
    }
    int initialPartitionIndex = storingConfig.getInitialPartitionIndex();
    String basePath = storingConfig.getBasePath();
    basePath = basePath == null ? FilenameUtils.removeExtension(graphConfig.getUris().get(0)) : basePath;

    if (numPartitions == 1) {
      return Collections.singletonList(basePath + fileExtension);
    }

    List<String> uris = new ArrayList<>(numPartitions);
    for (int partitionIndex = 0; partitionIndex < numPartitions; partitionIndex++) {
      uris.add(basePath + "_" + (partitionIndex + initialPartitionIndex) + fileExtension);
    }
    return uris;
  }

  private PgxFuture<FileGraphConfig> storeAsync(Format targetFormat, String targetPath,
      FileGraphStoringConfig storingConfig, Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    // The checks run from cheapest to most specific, and each one returns a failed future instead
    // of throwing.
    if (!isHomogeneous()) {
      return PgxFuture
          .exceptionallyCompletedFuture(new UnsupportedOperationException(getMessage("UNSUPPORTED_OP_ON_PARTITIONED_GRAPH")));
    }

    if (!isDirected()) {
      return PgxFuture
          .exceptionallyCompletedFuture(new IllegalStateException(getMessage("STORING_OF_UNDIRECTED_NOT_SUPPORTED")));
    }

    if (!targetFormat.isFileFormat()) {
      return PgxFuture
          .exceptionallyCompletedFuture(new IllegalArgumentException(getMessage("EXPECTED_FILE_FORMAT", targetFormat))
          );
    }

    // Formats with separate vertex and edge files need a storing config to name both; the
    // overloads that only take a path pass null and fail here.
    if (targetFormat.hasVerticesAndEdgesSeparatedFormat() && storingConfig == null) {
      return PgxFuture.exceptionallyCompletedFuture(
          new IllegalArgumentException(getMessage("EXPECTED_COMBINED_VERTICES_AND_EDGES_FORMAT_SHORT", targetFormat))
          );
    }

    PgxFuture<Graph> graphResultPromise = core.getGraphResult(getSessionContext(), getId());
    PgxFuture<? extends Collection<VertexProperty<?, ?>>> vertexPropsPromise;
    // The comparison is by identity against the ALL sentinel: only that exact object means "every
    // property", and any other collection, even one that is equal, is used as given.
    if (vertexProps == VertexProperty.ALL) {
      vertexPropsPromise = getVertexPropertiesAsync();
    } else {
      vertexPropsPromise = PgxFuture.completedFuture(vertexProps);
    }
    PgxFuture<? extends Collection<EdgeProperty<?>>> edgePropsPromise;
    if (edgeProps == EdgeProperty.ALL) {
      edgePropsPromise = getEdgePropertiesAsync();
    } else {
      edgePropsPromise = PgxFuture.completedFuture(edgeProps);
    }

    // The three lookups run concurrently, and the config is generated only when all of them have
    // completed.
    return vertexPropsPromise
        .thenCombine(edgePropsPromise, (vertexProperties, edgeProperties) -> new Pair<>(vertexProperties, edgeProperties))
        .thenCombine(graphResultPromise, (p, graph) -> {
          Collection<VertexProperty<?, ?>> vertexProperties = p.getFirst();
          Collection<EdgeProperty<?>> edgeProperties = p.getSecond();
          return GraphConfigGenerationHelper
              .generateFileGraphConfig(targetFormat, targetPath, storingConfig, graph, getVertexIdType(),
                  vertexProperties, edgeProperties);
        })
        .thenCompose(config -> storeAsync(config, overwrite))
        .thenApply(graphConfig -> {
          // The generated config for a file Format is expected to be file-based; the cast below
          // depends on that.
          assert (graphConfig.isFileFormat());
          return (FileGraphConfig) graphConfig;
        });
  }

  private void throwIfNoIds() {
    if (getVertexIdStrategy() == IdStrategy.NO_IDS) {
      throw new IllegalArgumentException(getMessage("GRAPH_MISSING_VERTEX_IDS"));
    } else if (getEdgeIdStrategy() == IdStrategy.NO_IDS) {
      throw new IllegalArgumentException(getMessage("GRAPH_MISSING_EDGE_IDS"));
    }
  }

  private PgxFuture<PartitionedGraphConfig> storeAsync(ProviderFormat targetFormat, String targetBasePath,
      int numPartitions, Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore,
      Map<String, FileGraphStoringConfig> vertexStoringConfigs, Map<String, FileGraphStoringConfig> edgeStoringConfigs,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite) {
    // Partitioned storing only checks vertex ids; missing edge ids are passed to config generation
    // through the edge strategy.
    if (getVertexIdStrategy() == IdStrategy.NO_IDS) {
      return PgxFuture
          .exceptionallyCompletedFuture(new IllegalStateException(getMessage("GRAPH_MISSING_VERTEX_IDS")));
    }

    if (!isDirected()) {
      return PgxFuture
          .exceptionallyCompletedFuture(new IllegalStateException(getMessage("STORING_OF_UNDIRECTED_NOT_SUPPORTED")));
    }

    if (!targetFormat.isFileFormat()) {
      return PgxFuture
          .exceptionallyCompletedFuture(new IllegalArgumentException(getMessage("EXPECTED_FILE_FORMAT", targetFormat))
          );
    }

    PgxFuture<Graph> graphResultPromise = core.getGraphResult(getSessionContext(), getId());
    PgxFuture<? extends Collection<VertexProperty<?, ?>>> vertexPropsPromise;
    if (vertexProps == VertexProperty.ALL) {
      vertexPropsPromise = getVertexPropertiesAsync();
    } else {
      vertexPropsPromise = PgxFuture.completedFuture(vertexProps);
    }
    PgxFuture<? extends Collection<EdgeProperty<?>>> edgePropsPromise;
    if (edgeProps == EdgeProperty.ALL) {
      edgePropsPromise = getEdgePropertiesAsync();
    } else {
      edgePropsPromise = PgxFuture.completedFuture(edgeProps);
    }

    return vertexPropsPromise
        .thenCombine(edgePropsPromise, (vertexProperties, edgeProperties) -> {
          return new Pair<>(vertexProperties, edgeProperties);
        })
        .thenCombine(graphResultPromise, (p, graph) -> {
          Collection<VertexProperty<?, ?>> vertexProperties = p.getFirst();
          Collection<EdgeProperty<?>> edgeProperties = p.getSecond();
          PartitionedGraphConfigGenerationContext partitionedGraphConfigGenerationContext
              = new PartitionedGraphConfigGenerationContext();
          partitionedGraphConfigGenerationContext.setTargetFormat(targetFormat);
          partitionedGraphConfigGenerationContext.setTargetBasePath(targetBasePath);
          partitionedGraphConfigGenerationContext.setNumPartitions(numPartitions);
          partitionedGraphConfigGenerationContext.setVertexStoringConfigs(vertexStoringConfigs);
          partitionedGraphConfigGenerationContext.setEdgeStoringConfigs(edgeStoringConfigs);
          partitionedGraphConfigGenerationContext.setGraph(graph);
          partitionedGraphConfigGenerationContext.setVertexIdType(getVertexIdType());
          partitionedGraphConfigGenerationContext.setEdgeIdType(getEdgeIdType());
          partitionedGraphConfigGenerationContext.setVertexIdStrategy(getVertexIdStrategy());
          partitionedGraphConfigGenerationContext.setEdgeIdStrategy(getEdgeIdStrategy());
          partitionedGraphConfigGenerationContext.setVertexProperties(vertexProperties);
          partitionedGraphConfigGenerationContext.setEdgeProperties(edgeProperties);
          partitionedGraphConfigGenerationContext.setVertexProvidersToStore(vertexProvidersToStore);
          partitionedGraphConfigGenerationContext.setEdgeProvidersToStore(edgeProvidersToStore);
          return partitionedGraphConfigGenerationContext.generatePartitionedGraphConfig();
        })
        .thenCompose(config -> storeAsync(config, vertexProvidersToStore, edgeProvidersToStore, overwrite))
        .thenApply(graphConfig -> (PartitionedGraphConfig) graphConfig);
  }

  /**
   * Removes the graph from PGX memory.
   *
   * @return a future that is completed once the graph has been destroyed
   */
  @Override
  public PgxFuture<Void> destroyAsync() {
    return core.destroyGraphWithProperties(getSessionContext(), getId());
  }

  /**
   * Destroys a vertex property if it exists.
   *
   * @param name Name of the vertex property
   *
   * @return a future that is completed once the vertex property has been destroyed
   */
  public PgxFuture<Void> destroyVertexPropertyIfExistsAsync(String name) {
    return destroyPropertyIfExists(() -> getVertexPropertyAsync(name));
  }

  /**
   * Destroys an edge property if it exists.
   *
   * @param name Name of the edge property
   *
   * @return a future that is completed once the edge property has been destroyed
   */
  public PgxFuture<Void> destroyEdgePropertyIfExistsAsync(String name) {
    return destroyPropertyIfExists(() -> getEdgePropertyAsync(name));
  }

  private PgxFuture<Void> destroyPropertyIfExists(Supplier<PgxFuture<? extends Property<?, ?, ?>>> getter) {
    return getter.get()
        .thenCompose(property -> {
          // A null property means it does not exist, so the future completes normally with nothing
          // destroyed.
          if (property != null) {
            return property.destroyAsync();
          }

          return PgxFuture.completedFuture(null);
        });
  }

  /**
   * Asks the PGX server whether the graph is fresh.
   *
   * @return a future resulting in {@code true} if the graph is fresh
   */
  public PgxFuture<Boolean> isFreshAsync() {
    return core.isFresh(getSessionContext(), getId());
  }

  /**
   * Creates a new scalar of the given {@code name} and {@code type}.
   *
   * @param name Name of the scalar
   * @param type Type of the scalar
   * @param <T> value type of the scalar
   *
   * @return the new scalar
   */
  public <T> PgxFuture<Scalar<T>> createScalarAsync(PropertyType type, String name) {
    return core.createScalar(getSessionContext(), getId(), type, name).thenApply(self -> new Scalar<>(this,
        self.getId(), type));
  }

  /**
   * Creates a new anonymous scalar of the given {@code type}.
   *
   * @param type Type of the scalar
   * @param <T> value type of the scalar
   *
   * @return the new scalar
   */
  public <T> PgxFuture<Scalar<T>> createScalarAsync(PropertyType type) {
    return createScalarAsync(type, null);
  }

  /**
   * Creates a new Scalar of the given {@code type} whose value is a vector with fixed dimension and stores the scalar with
   * the given {@code name}.
   * See {@link #createScalarAsync(PropertyType, String)} for general details on graph scalars.
   *
   * @param type Type of vector elements
   * @param dimension Dimension of the vector
   * @param name Name of the scalar
   * @param <T> value type of the vector scalar
   *
   * @return the new scalar
   */
  public <T> PgxFuture<Scalar<PgxVect<T>>> createVectorScalarAsync(PropertyType type, int dimension, String name) {
    // A negative dimension is rejected locally; zero is passed through to the server.
    if (dimension < 0) {
      return PgxFuture.exceptionallyCompletedFuture(
          new IllegalArgumentException(getMessage("INVALID_SCALAR_DIMENSION")));
    }
    return core.createScalar(getSessionContext(), getId(), type, dimension, name)
        .thenApply(self -> new Scalar<>(this, self.getId(), type, dimension));
  }

  /**
   * Creates a new anonymous Scalar of the given {@code type} whose value is a vector with fixed dimension.
   * See {@link #createVectorScalarAsync(PropertyType, int, String)}.
   *
   * @param type Type of vector elements
   * @param dimension Dimension of the vector
   * @param <T> value type of the vector scalar
   *
   * @return the new scalar
   */
  public <T> PgxFuture<Scalar<PgxVect<T>>> createVectorScalarAsync(PropertyType type, int dimension) {
    return createVectorScalarAsync(type, dimension, null);
  }

  /**
   * Creates a new vertex property of the given type.
   *
   * @param type type of the property to be added
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return The new vertex property instance
   */
  public <ID, V> PgxFuture<VertexProperty<ID, V>> createVertexPropertyAsync(PropertyType type) {
    return createVertexPropertyAsync(type, null);
  }

  /**
   * Creates a new vertex property of the given type and name.
   *
   * @param type type of the property to be added
   * @param name name of the property to be added
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return The new vertex property instance
   */
  public <ID, V> PgxFuture<VertexProperty<ID, V>> createVertexPropertyAsync(PropertyType type, String name) {
    return createVertexPropertyAsync(type, 0, name, false);
  }

  /**
   * Creates a new vertex vector property of the given type with fixed dimension for all vectors.
   *
   * @param type type of the property to be added
   * @param dim the dimension of the added property
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the elements of values accessible through this vertex property
   *
   * @return The new vertex property instance
   */
  public <ID, V> PgxFuture<VertexProperty<ID, PgxVect<V>>> createVertexVectorPropertyAsync(PropertyType type, int dim) {
    return createVertexVectorPropertyAsync(type, dim, null);
  }

  /**
   * Creates a new vertex vector property of the given type with fixed dimension for all vectors and name.
   *
   * @param type type of the property to be added
   * @param dim the dimension of the added property
   * @param name name of the property to be added
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the elements of values accessible through this vertex property
   *
   * @return The new vertex property instance
   */
  public <ID, V> PgxFuture<VertexProperty<ID, PgxVect<V>>> createVertexVectorPropertyAsync(PropertyType type, int dim,
      String name) {
    return createVertexPropertyAsync(type, dim, name, false);
  }

  /**
   * Creates a new vertex property of the given type.
   *
   * @param type type of the property to create
   * @param dimension dimension of the vectors to be accessible in the property. 0 means the property is a scalar value property.
   * @param propertyName name for the property to be created.
   * @param hardName whether is permitted to override/reuse an existing property with the same name
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return the new vertex property
   */
  <ID, V> PgxFuture<VertexProperty<ID, V>> createVertexPropertyAsync(PropertyType type, int dimension,
      String propertyName, boolean hardName) {
    // Zero means a scalar property, and only negative values are invalid.
    if (dimension < 0) {
      return PgxFuture.exceptionallyCompletedFuture(
          new IllegalArgumentException(getMessage("INVALID_PROPERTY_DIMENSION")));
    }
    return core.createProperty(getSessionContext(), getId(), EntityType.VERTEX, type, dimension, propertyName, hardName)
        .thenApply(pr -> new VertexProperty<>(this, pr));
  }

  /**
   * Retrieve an existing vertex property or create a new one.
   *
   * @param type type of the property to be created
   * @param name name of the property to create or to retrieve
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return the existing or created vertex property
   */
  public <ID, V> PgxFuture<VertexProperty<ID, V>> getOrCreateVertexPropertyAsync(PropertyType type, String name) {
    return getOrCreatePropertyAsync(
        () -> getVertexPropertyAsync(name),
        () -> createVertexPropertyAsync(type, name),
        type,
        0
    );
  }

  /**
   * Retrieve an existing property or create a new one.
   *
   * @param propertyGetter gets the property
   * @param propertyCreator creates the property
   * @param type type of the property to be created
   * @param dimension dimension of the output vectors
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return the existing or created vertex property
   */
  private <ID, K extends PgxEntity<ID>, V, P extends Property<ID, K, V>> PgxFuture<P> getOrCreatePropertyAsync(
      Supplier<PgxFuture<P>> propertyGetter,
      Supplier<PgxFuture<P>> propertyCreator,
      PropertyType type, int dimension) {
    // The lookup and the create are two separate server calls, so a property created between them
    // by someone else is not detected here.
    return propertyGetter.get().thenCompose(property -> {
      if (property != null) {
        return toFuture(property, type, dimension);
      } else {
        return propertyCreator.get();
      }
    });
  }

  private static <ID, K extends PgxEntity<ID>, V, P extends Property<ID, K, V>> PgxFuture<P> toFuture(
      P property,
      PropertyType type, int dimension) {
    // An existing property is accepted only if its type matches; the dimension is compared only
    // for vector properties, so scalar properties ignore the dimension argument.
    if (property.getType() == type) {
      // check dimension if it is a vector property
      if (!property.isVectorProperty() || property.getDimension() == dimension) {
        return PgxFuture.completedFuture(property);
      }
      String message = getMessage("PROPERTY_EXISTS_DIFFERENT_DIMENSION", property.getEntityType(),
          property.getName(), property.getDimension(), dimension);
      return createIllegalArgumentFuture(message);
    }

    String message = getMessage(
        "PROPERTY_EXISTS_DIFFERENT_TYPE", property.getEntityType(),
        property.getName(), property.getType(), type);
    return createIllegalArgumentFuture(message);
  }

  private static <T> PgxFuture<T> createIllegalArgumentFuture(String message) {
    return PgxFuture.exceptionallyCompletedFuture(new IllegalArgumentException(message));
  }

  /**
   * Retrieve an existing vertex vector property or create a new one.
   *
   * @param type type of the property to create(if needed)
   * @param dimension dimension of the output vectors, in the case a property has to be created
   * @param name name of the property to create or to retrieve
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return the existing or created vertex property
   */
  public <ID, V> PgxFuture<VertexProperty<ID, PgxVect<V>>> getOrCreateVertexVectorPropertyAsync(PropertyType type,
      int dimension, String name) {
    return getOrCreatePropertyAsync(
        () -> getVertexPropertyAsync(name),
        () -> createVertexVectorPropertyAsync(type, dimension, name),
        type, dimension
    );
  }

  /**
   * Creates a new edge property of the given type.
   *
   * @param type type of the property to be added
   * @param <V> data type of the values accessible through this edge property
   *
   * @return The new edge property instance
   */
  public <V> PgxFuture<EdgeProperty<V>> createEdgePropertyAsync(PropertyType type) {
    return createEdgePropertyAsync(type, (String) null);
  }

  /**
   * Creates a new edge property of the given type and name.
   *
   * @param type type of the property to be added
   * @param name name for the property to be added
   * @param <V> data type of the values accessible through this edge property
   *
   * @return The new edge property instance
   */
  public <V> PgxFuture<EdgeProperty<V>> createEdgePropertyAsync(PropertyType type, String name) {
    return createEdgePropertyAsync(type, 0, name, false);
  }

  /**
   * Creates a new edge vector property of the given type and dimension for all vectors.
   *
   * @param type type of the property to be added
   * @param dim dimension of all property vectors
   * @param <V> type of the underlying array elements
   *
   * @return The new edge property instance
   */
  public <V> PgxFuture<EdgeProperty<PgxVect<V>>> createEdgeVectorPropertyAsync(PropertyType type, int dim) {
    return createEdgeVectorPropertyAsync(type, dim, null);
  }

  /**
   * Creates a new edge vector property of the given type and dimension for all vectors with name.
   *
   * @param type type of the property to be added
   * @param dim dimension of all property vectors
   * @param name name for the property to be added
   * @param <V> type of the underlying array elements
   *
   * @return The new edge property instance
   */
  public <V> PgxFuture<EdgeProperty<PgxVect<V>>> createEdgeVectorPropertyAsync(PropertyType type, int dim,
      String name) {
    return createEdgePropertyAsync(type, dim, name, false);
  }

  /**
   * Creates a new edge property of the given type and name.
   *
   * @param type type of the property to be added
   * @param dimension dimension of the vectors to be accessible in the property. 0 means the property is a scalar value
   *                 property.
   * @param propertyName name for the property to be added
   * @param hardName whether is permitted to override/reuse an existing property with the same name
   * @param <V> type of the values accessible via the property
   *
   * @return the new edge property
   */
  <V> PgxFuture<EdgeProperty<V>> createEdgePropertyAsync(PropertyType type, int dimension, String propertyName,
      boolean hardName) {
    if (dimension < 0) {
      return PgxFuture.exceptionallyCompletedFuture(
          new IllegalArgumentException(getMessage("INVALID_PROPERTY_DIMENSION")));
    }
    return core.createProperty(getSessionContext(), getId(), EntityType.EDGE, type, dimension, propertyName, hardName)
        .thenApply(pr -> new EdgeProperty<>(this, pr));
  }

  /**
   * Retrieve an existing edge vector property or create a new one.
   *
   * @param type type of the property to be created
   * @param dimension dimension of the output vectors
   * @param name name of the property to create or to retrieve
   * @param <V> data type of the values accessible through this edge property
   *
   * @return the existing or created edge property
   */
  public <V> PgxFuture<EdgeProperty<PgxVect<V>>> getOrCreateEdgeVectorPropertyAsync(PropertyType type, int dimension,
      String name) {
    return getOrCreatePropertyAsync(
        () -> getEdgePropertyAsync(name),
        () -> createEdgeVectorPropertyAsync(type, dimension, name),
        type, dimension
    );
  }

  /**
   * Retrieve an existing edge property or create a new one.
   *
   * @param type type of the property to create, if needed
   * @param name name the property to create or retrieve
   * @param <V> data type of the values accessible through this edge property
   *
   * @return the existing or created edge property
   */
  public <V> PgxFuture<EdgeProperty<V>> getOrCreateEdgePropertyAsync(PropertyType type, String name) {
    return getOrCreatePropertyAsync(
        () -> getEdgePropertyAsync(name),
        () -> createEdgePropertyAsync(type, name),
        type, 0
    );
  }

  /**
   * Retrieve an existing edge vector property or create a new one.
   *
   * @param type type of the property to create, if needed
   * @param dimension dimension of the output vectors, if the property has to be created
   * @param name name the property to create or retrieve
   * @param <V> data type of the values accessible through this edge property
   *
   * @return the existing or created edge property
   */
  public <V> PgxFuture<EdgeProperty<PgxVect<V>>> getOrCreateEdgeVertexPropertyAsync(PropertyType type, int dimension,
      String name) {
    // Unlike the other getOrCreate methods, an existing property is returned without checking its
    // type or dimension.
    return this.<PgxVect<V>>getEdgePropertyAsync(name).thenCompose(ep -> {
      if (ep != null) {
        return PgxFuture.completedFuture(ep);
      } else {
        return createEdgeVectorPropertyAsync(type, dimension, name);
      }
    });
  }

  /**
   * Creates a new vertex collection of type {@link CollectionType#SEQUENCE} with contiguous indices starting at 0.
   *
   * @param <E> the datatype of the elements in the collection
   *
   * @return a new, empty vertex sequence
   */
  public <E> PgxFuture<VertexSequence<E>> createVertexSequenceAsync() {
    return createVertexSequenceAsync(null);
  }

  /**
   * Creates a named new vertex collection of type {@link CollectionType#SEQUENCE} with contiguous indices starting at 0.
   *
   * @param <E> the datatype of the elements in the collection
   * @param name name of the collection to be created
   *
   * @return a new, empty vertex sequence
   */
  public <E> PgxFuture<VertexSequence<E>> createVertexSequenceAsync(String name) {
    return createCollection(CollectionType.SEQUENCE, EntityType.VERTEX, name)
        .thenApply(collectionInfo -> new VertexSequence<>(this, collectionInfo.getCollectionId(), collectionInfo.getName())
    );
  }

  /**
   * Gets a vertex collection from a vertex filter on this graph, an unordered continuous sequence.
   * The resulting vertex set will only contain vertices that match the provided filter.
   *
   * @param filter filter to apply on the graph
   *
   * @return a vertex set matching the provided filter
   */
  public <E> PgxFuture<VertexSet<E>> getVerticesAsync(VertexFilter filter) {
    return getVerticesAsync(filter, null);
  }

  /**
   * Gets a named vertex collection from a vertex filter on this graph, an unordered continuous sequence.
   * The resulting vertex set will only contain vertices that match the provided filter.
   *
   * @param filter filter to apply on the graph
   * @param name name of the collection to retrieve
   *
   * @return a vertex set matching the provided filter
   */
  public <E> PgxFuture<VertexSet<E>> getVerticesAsync(VertexFilter filter, String name) {
    return createCollectionFromFilter(CollectionType.SET, filter, name)
        .thenApply(collectionInfo -> new VertexSet<>(this, collectionInfo.getCollectionId(), collectionInfo.getName())
    );
  }

  /**
   * Gets all vertices of the graph as a vertex collection, an unordered continuous sequence.
   *
   * @return a vertex set containing all vertices of this graph
   */
  public <E> PgxFuture<VertexSet<E>> getVerticesAsync() {
    return getVerticesAsync(VertexFilter.ALL);
  }

  /**
   * Creates a new, unnamed vertex collection of type {@link CollectionType#SET}.
   *
   * @param <E> the datatype of the elements in the collection
   *
   * @return a new, empty vertex set
   */
  public <E> PgxFuture<VertexSet<E>> createVertexSetAsync() {
    return createVertexSetAsync(null);
  }

  /**
   * Creates a named new vertex collection of type {@link CollectionType#SET}.
   *
   * @param <E> the datatype of the elements in the collection
   * @param name name of vertex collection to be created
   *
   * @return a new, empty named vertex set
   */
  public <E> PgxFuture<VertexSet<E>> createVertexSetAsync(String name) {
    return createCollection(CollectionType.SET, EntityType.VERTEX, name)
        .thenApply(collectionInfo -> new VertexSet<>(this, collectionInfo.getCollectionId(), collectionInfo.getName())
    );
  }

  /**
   * Creates a new, unnamed edge collection of type {@link CollectionType#SEQUENCE}.
   *
   * @return a new, empty edge sequence
   */
  public PgxFuture<EdgeSequence> createEdgeSequenceAsync() {
    return createEdgeSequenceAsync(null);
  }

  /**
   * Creates a named new edge collection of type {@link CollectionType#SEQUENCE}.
   *
   * @param name name of edge collection to be created
   *
   * @return a new, empty named edge sequence
   */
  public PgxFuture<EdgeSequence> createEdgeSequenceAsync(String name) {
    return createCollection(CollectionType.SEQUENCE, EntityType.EDGE, name)
        .thenApply(collectionInfo -> new EdgeSequence(this, collectionInfo.getCollectionId(), collectionInfo.getName()));
  }

  /**
   * Creates a new, unnamed edge collection of type {@link CollectionType#SET}.
   *
   * @return a new, empty edge set
   */
  public PgxFuture<EdgeSet> createEdgeSetAsync() {
    return createEdgeSetAsync(null);
  }

  /**
   * Creates a new edge collection of type {@link CollectionType#SET}.
   *
   * @param name name of edge collection to be created
   * @return a new, empty, named edge set
   */
  public PgxFuture<EdgeSet> createEdgeSetAsync(String name) {
    return createCollection(CollectionType.SET, EntityType.EDGE, name)
        .thenApply(collectionInfo -> new EdgeSet(this, collectionInfo.getCollectionId(), collectionInfo.getName()));
  }

  /**
   * Gets an edge collection from an edge filter on this graph, an unordered continuous sequence.
   * The resulting edge set will only contain edges that match the provided filter.
   *
   * @param filter filter to apply on the graph
   *
   * @return an edge set matching the provided filter
   */
  public <E> PgxFuture<EdgeSet> getEdgesAsync(EdgeFilter filter) {
    return getEdgesAsync(filter, null);
  }

  /**
   * Gets a named edge collection from an edge filter on this graph, an unordered continuous sequence.
   * The resulting edge set will only contain edges that match the provided filter.
   *
   * @param filter filter to apply on the graph
   * @param name name of edge collection to be created
   *
   * @return an edge set matching the provided filter
   */
  public PgxFuture<EdgeSet> getEdgesAsync(EdgeFilter filter, String name) {
    return createCollectionFromFilter(CollectionType.SET, filter, name)
        .thenApply(collectionInfo -> new EdgeSet(this, collectionInfo.getCollectionId(), collectionInfo.getName())
    );
  }

  /**
   * Gets all edges of the graph as an edge collection, an unordered continuous sequence.
   *
   * @return an edge set containing all edges of this graph
   */
  public PgxFuture<EdgeSet> getEdgesAsync() {
    // The filter expression "true" selects every edge.
    return getEdgesAsync(EdgeFilter.fromExpression("true"));
  }

  private PgxFuture<CollectionInfo> createCollection(CollectionType collectionType, EntityType entityType,
      String collectionName) {
    return core.createCollection(getSessionContext(), getId(), collectionType, entityType, collectionName);
  }

  private PgxFuture<CollectionInfo> createCollectionFromFilter(CollectionType collectionType, GraphFilter filter,
      String collectionName) {
    return core.createCollectionFromFilter(getSessionContext(), getId(), collectionType, filter, collectionName);
  }

  /**
   * Creates a new graph map which maps keys of a given type to values of a given type.
   *
   * @param keyType type of the map keys
   * @param valType type of the map values
   * @param <K> data type of the map keys
   * @param <V> data type of the map values
   *
   * @return the created map
   */
  public <K, V> PgxFuture<PgxMap<K, V>> createMapAsync(PropertyType keyType, PropertyType valType) {
    return createMapAsync(keyType, valType, null);
  }

  /**
   * Creates a new named graph map which maps keys of a given type to values of a given type.
   *
   * @param keyType type of the map keys
   * @param valType value type
   * @param mapName name of the map to create
   * @param <K> data type of the map keys
   * @param <V> data type of the map values
   *
   * @return the created map
   */
  public <K, V> PgxFuture<PgxMap<K, V>> createMapAsync(PropertyType keyType, PropertyType valType,
      String mapName) {
    return core.createMap(getSessionContext(), getId(), keyType, valType, mapName)
        .thenApply(self -> new PgxMap<>(this, keyType, valType, self.getId()));
  }

  /**
   * Sort all vertices in a graph by their in-degree.
   *
   * @return a new PgxGraph, the result of sorting {@code this}
   */
  public PgxFuture<PgxGraph> sortByDegreeAsync() {
    return sortByDegreeAsync(GENERATE_NAME);
  }

  /**
   * Sort all vertices in a graph by their in-degree.
   *
   * @param newGraphName the name of the result graph
   *
   * @return a new copy of PgxGraph, the result of sorting {@code this}
   */
  public PgxFuture<PgxGraph> sortByDegreeAsync(String newGraphName) {
    return sortByDegreeAsync(SortOrder.DESCENDING, Degree.IN, Mode.CREATE_COPY, newGraphName);
  }

  /**
   * Sort all vertices in a graph.
   *
   * @param sortOrder order of sort
   * @param degree direction degree
   * @param mode mode of the operation
   * @param newGraphName name of result graph
   *
   * @return a new PgxGraph, the result of sorting {@code this}
   */
  public PgxFuture<PgxGraph> sortByDegreeAsync(SortOrder sortOrder, Degree degree, Mode mode, String newGraphName) {
    return sortByDegreeAsync(VertexProperty.ALL, EdgeProperty.ALL, sortOrder, degree, mode, newGraphName);
  }

  /**
   * Sort all vertices in a graph.
   *
   * @param vertexProps vertex properties of the graph
   * @param edgeProps edge properties of the graph
   * @param sortOrder order of sort
   * @param degree direction of degree
   * @param mode mode of the operation
   * @param newGraphName name of result graph
   *
   * @return a new PgxGraph, the result of sorting {@code this}
   */
  public PgxFuture<PgxGraph> sortByDegreeAsync(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, SortOrder sortOrder, Degree degree, Mode mode, String newGraphName) {
    Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    // The enums are reduced to the booleans the server API expects; any value other than
    // ASCENDING, OUT or MUTATE_IN_PLACE counts as the opposite.
    boolean ascending = sortOrder == SortOrder.ASCENDING;
    boolean useOutDegree = degree == Degree.OUT;
    boolean inPlace = mode == Mode.MUTATE_IN_PLACE;
    PgxFuture<Graph> result = core.sortByDegree(getSessionContext(), getId(), vertexPropIds, edgePropIds, ascending,
        useOutDegree, inPlace, newGraphName);
    return toPgxGraph(result, inPlace);
  }

  /**
   * Computes the transpose of this graph.
   *
   * @return a transposed copy of this graph
   */
  public PgxFuture<PgxGraph> transposeAsync() {
    return transposeAsync(GENERATE_NAME);
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param mode Whether to modify this graph in place or create a copy
   *
   * @return a transposed version of this graph, either this graph or a new one
   */
  public PgxFuture<PgxGraph> transposeAsync(Mode mode) {
    return transposeAsync(mode, GENERATE_NAME);
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param newGraphName name of the result graph
   *
   * @return a transposed version of this graph, as a new graph
   */
  public PgxFuture<PgxGraph> transposeAsync(String newGraphName) {
    return transposeAsync(Mode.CREATE_COPY, newGraphName);
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param mode mode of the operation
   * @param newGraphName name of result graph, in case of {@code mode == CREATE_COPY}
   *
   * @return a transposed version of this graph, either this graph or a new one
   */
  public PgxFuture<PgxGraph> transposeAsync(Mode mode, String newGraphName) {
    return transposeAsync(VertexProperty.ALL, EdgeProperty.ALL, null, mode, newGraphName);
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param edgeLabelMapping mapping of edge labels to new edge labels
   * @param mode mode of the operation
   * @param newGraphName name of result graph, in case of {@code mode == CREATE_COPY}
   *
   * @return a transposed version of this graph, either this graph or a new one
   */
  public PgxFuture<PgxGraph> transposeAsync(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, Map<String, String> edgeLabelMapping, Mode mode, String newGraphName) {
    Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    boolean inPlace = mode == Mode.MUTATE_IN_PLACE;
    // The false flag keeps trivial vertices, and the handler is told to keep both multi edges and
    // self edges, so transposing drops no edges.
    MutationStrategy mutationStrategy = new MutationStrategy(vertexPropIds, edgePropIds, inPlace,
        newGraphName, false, EdgeStrategy.getDefaultMultiEdgeHandler(false, false), edgeLabelMapping);

    return transposeAsync(mutationStrategy);
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param mutationStrategy mutation strategy
   *
   * @return a transposed version of this graph, either this graph or a new one
   */
  PgxFuture<PgxGraph> transposeAsync(MutationStrategy mutationStrategy) {
    PgxFuture<Graph> result = core.createTransposedGraph(getSessionContext(), getId(), mutationStrategy);
    return toPgxGraph(result, mutationStrategy.isInPlace());
  }

  /**
   * Computes an undirected version of this graph.
   *
   * @param mutationStrategy mutation strategy
   *
   * @return an undirected version of this graph, either this graph or a new one
   *
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph undirect(MutationStrategy mutationStrategy) throws ExecutionException, InterruptedException {
    return undirectAsync(mutationStrategy).get();
  }


  /**
   * Creates an undirected version of this graph.
   *
   * @return an undirected version of this graph
   */
  public PgxFuture<PgxGraph> undirectAsync() {
    return undirectAsync(GENERATE_NAME);
  }

  /**
   * Creates an undirected version of this graph.
   *
   * @param newGraphName name of result graph
   *
   * @return an undirected version of this graph
   */
  public PgxFuture<PgxGraph> undirectAsync(String newGraphName) {
    return undirectAsync(MultiEdges.KEEP_MULTI_EDGES, SelfEdges.KEEP_SELF_EDGES, Mode.CREATE_COPY, newGraphName);
  }

  /**
   * Computes an undirected version of this graph.
   *
   * @param multiEdges how to handle multi-edges
   * @param selfEdges how to handle self-edges
   * @param mode mode of the operation
   * @param newGraphName name of result graph, in case of {@code mode == CREATE_COPY}
   *
   * @return an undirected version of this graph, either this graph or a new one
   */
  public PgxFuture<PgxGraph> undirectAsync(MultiEdges multiEdges, SelfEdges selfEdges, Mode mode, String newGraphName) {
    return undirectAsync(VertexProperty.ALL, EdgeProperty.ALL, multiEdges, selfEdges, mode, newGraphName);
  }

  /**
   * Computes an undirected version of this graph.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param multiEdges how to handle multi-edges
   * @param selfEdges how to handle self-edges
   * @param mode mode of the operation
   * @param newGraphName name of result graph, in case of {@code mode == CREATE_COPY}
   *
   * @return an undirected version of this graph, either this graph or a new one
   */
  public PgxFuture<PgxGraph> undirectAsync(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, MultiEdges multiEdges, SelfEdges selfEdges, Mode mode,
      String newGraphName) {
    Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    boolean noMultiEdges = multiEdges == MultiEdges.REMOVE_MULTI_EDGES;
    boolean noSelfEdges = selfEdges == SelfEdges.REMOVE_SELF_EDGES;
    boolean inPlace = mode == Mode.MUTATE_IN_PLACE;

    // Undirecting never removes trivial vertices; only multi edges and self edges are
    // configurable.
    MutationStrategy mutationStrategy = new MutationStrategy(vertexPropIds, edgePropIds, inPlace, newGraphName,
        false, EdgeStrategy.getDefaultMultiEdgeHandler(noMultiEdges, noSelfEdges));

    return undirectAsync(mutationStrategy);
  }

  /**
   * Computes an undirected version of this graph.
   *
   * @param mutationStrategy MutationStrategy describing how the result graph will handle various problems like multi- and
   *                        self-edges or trivial vertices
   *
   * @return an undirected version of this graph, either this graph or a new one
   */
  public PgxFuture<PgxGraph> undirectAsync(MutationStrategy mutationStrategy) {
    PgxFuture<Graph> result = core.createUndirectedGraph(getSessionContext(), getId(), mutationStrategy);
    return toPgxGraph(result, mutationStrategy.isInPlace());
  }

  /**
   * Partitions an unpartitioned graph based on its vertex labels.
   * @return a future resulting in a partitioned graph
   */
  private PgxFuture<PgxGraph> partitionByLabelsAsync() {
    return partitionByLabelsAsync(GENERATE_NAME);
  }

  /**
   * Partitions an unpartitioned graph based on its vertex labels.
   * @param newGraphName the name of the result graph
   * @return a future resulting in a partitioned graph with the given name
   */
  private PgxFuture<PgxGraph> partitionByLabelsAsync(String newGraphName) {
    return partitionByLabelsAsync(PartitionizingStrategy.createDefaultStrategy(newGraphName));
  }

  /**
   * Partitions an unpartitioned graph based on the specified strategy.
   * @param partitionizingStrategy the strategy for specifying the partitioning scheme
   * @return a future resulting in a partitioned graph, either this graph or a new one
   */
  private PgxFuture<PgxGraph> partitionByLabelsAsync(PartitionizingStrategy partitionizingStrategy) {
    PgxFuture<Graph> result = core.createPartitionedGraph(getSessionContext(), getId(), partitionizingStrategy);

    return toPgxGraph(result, partitionizingStrategy.isInPlace());
  }

  /**
   * Simplifies a graph. This algorithm will remove all self edges, multi edges, and trivial vertices.
   * Trivial vertices are vertices which do not have any edges connecting them to the rest of the graph.
   *
   * @return a new PgxGraph, the result of making {@code this} a simple graph.
   */
  public PgxFuture<PgxGraph> simplifyAsync() {
    return simplifyAsync(GENERATE_NAME);
  }

  /**
   * Simplifies the graph with the given name.
   *
   * @param newGraphName name of result graph
   *
   * @return a new copy of PgxGraph, the result of making {@code this} a simple graph
   */
  public PgxFuture<PgxGraph> simplifyAsync(String newGraphName) {
    return simplifyAsync(MultiEdges.REMOVE_MULTI_EDGES,
        SelfEdges.REMOVE_SELF_EDGES, TrivialVertices.REMOVE_TRIVIAL_VERTICES, Mode.CREATE_COPY, newGraphName);
  }

  /**
   * Simplifies a graph. Removes self-edges, multi-edges, and trivial vertices.
   *
   * @param multiEdges Whether to remove multi-edges
   * @param selfEdges Whether to remove self-edges
   * @param trivialVertices Whether to remove trivial vertices
   * @param mode mode of the operation
   * @param newGraphName name of the result graph
   *
   * @return a simplified version of this graph, either this graph or a new one
   */
  public PgxFuture<PgxGraph> simplifyAsync(MultiEdges multiEdges, SelfEdges selfEdges, TrivialVertices trivialVertices,
      Mode mode, String newGraphName) {
    return simplifyAsync(VertexProperty.ALL, EdgeProperty.ALL, multiEdges, selfEdges, trivialVertices, mode,
        newGraphName);
  }

  /**
   * Simplifies a graph. Removes self-edges, multi-edges, and trivial vertices.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param multiEdges Whether to remove multi-edges
   * @param selfEdges Whether to remove self-edges
   * @param trivialVertices Whether to remove trivial vertices
   * @param mode mode of the operation
   * @param newGraphName name of the result graph
   *
   * @return a simplified version of this graph, either this graph or a new one
   */
  public PgxFuture<PgxGraph> simplifyAsync(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, MultiEdges multiEdges, SelfEdges selfEdges,
      TrivialVertices trivialVertices, Mode mode, String newGraphName) {
    Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    boolean noMultiEdges = multiEdges == MultiEdges.REMOVE_MULTI_EDGES;
    boolean noSelfEdges = selfEdges == SelfEdges.REMOVE_SELF_EDGES;
    boolean noTrivialVertices = trivialVertices == TrivialVertices.REMOVE_TRIVIAL_VERTICES;
    boolean inPlace = mode == Mode.MUTATE_IN_PLACE;

    return simplifyAsync(new MutationStrategy(vertexPropIds, edgePropIds, inPlace, newGraphName, noTrivialVertices,
        EdgeStrategy.getDefaultMultiEdgeHandler(noMultiEdges, noSelfEdges)));
  }

  /**
   * Simplifies a graph.
   *
   * @param mutationStrategy MutationStrategy describing how the result graph will handle various problems like self-edges
   *                        and trivial vertices
   *
   * @return a simplified version of this graph, either this graph or a new one
   */
  public PgxFuture<PgxGraph> simplifyAsync(MutationStrategy mutationStrategy) {
    PgxFuture<Graph> result = core.simplifyGraph(getSessionContext(), getId(), mutationStrategy);
    return toPgxGraph(result, mutationStrategy.isInPlace());
  }

  /**
   * Extracts a bipartite subgraph from this graph using the given {@code leftSet}.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set is defined by the given {@code leftSet}. The right set will be filled with all
   * vertices of this graph which are destination vertices of edges starting from the left set.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   *
   * @param leftSet vertex set defining the left set
   *
   * @return the new bipartite graph
   */
  public PgxFuture<BipartiteGraph> bipartiteSubGraphFromLeftSetAsync(VertexSet<?> leftSet) {
    return bipartiteSubGraphFromLeftSetAsync(leftSet, null);
  }

  /**
   * Extracts a bipartite subgraph from this graph using the given {@code leftSet}.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set is defined by the given {@code leftSet}. The right set will be filled with all
   * vertices of this graph which are destination vertices of edges starting from the left set.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   *
   * @param leftSet vertex set defining the left set
   * @param newGraphName name of result graph
   *
   * @return the new bipartite graph
   */
  public PgxFuture<BipartiteGraph> bipartiteSubGraphFromLeftSetAsync(VertexSet<?> leftSet, String newGraphName) {
    return bipartiteSubGraphFromLeftSetAsync(VertexProperty.ALL, EdgeProperty.ALL, leftSet, newGraphName);
  }

  /**
   * Extracts a bipartite subgraph from this graph using the given {@code leftSet}.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set is defined by the given {@code leftSet}. The right set will be filled with all
   * vertices of this graph which are destination vertices of edges starting from the left set.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   *
   * @param vertexProps vertex properties of this graph
   * @param edgeProps edge properties of this graph
   * @param leftSet vertex set defining the left set
   * @param newGraphName name of result graph
   *
   * @return the new bipartite graph
   */
  public PgxFuture<BipartiteGraph> bipartiteSubGraphFromLeftSetAsync(
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      VertexSet<?> leftSet, String newGraphName) {
    return bipartiteSubGraphFromLeftSetAsync(vertexProps, edgeProps, leftSet, newGraphName, null);
  }

  /**
   * Extracts a bipartite subgraph from this graph using the given {@code leftSet}.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set is defined by the given {@code leftSet}. The right set will be filled with all
   * vertices of this graph which are destination vertices of edges starting from the left set.
   * <p>
   * The resulting bipartite graph will have a boolean vertex property assigning {@code true} for all vertices of
   * the left set L and {@code false} for all vertices of the right set R.
   *
   * @param vertexProps vertex properties of this graph
   * @param edgeProps edge properties of this graph
   * @param leftSet vertex set defining the left set
   * @param newGraphName name of result graph
   * @param isLeftPropName name of the boolean vertex property indicating the left set
   *
   * @return the new bipartite graph
   */
  public PgxFuture<BipartiteGraph> bipartiteSubGraphFromLeftSetAsync(
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      VertexSet<?> leftSet, String newGraphName, String isLeftPropName) {
    Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    PgxFuture<Graph> result = core.createBipartiteSubgraphFromLeftSet(getSessionContext(), getId(), vertexPropIds,
        edgePropIds, leftSet.getId(), newGraphName, isLeftPropName);
    return toBipartiteGraph(result);
  }

  /**
   * Extracts a bipartite subgraph from this graph.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   * <p>
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set will be filled with all vertices of this graph with in-degree zero. The right set
   * will be filled with all vertices from this graph with in-degree greater zero.
   *
   * @return the new bipartite graph
   */
  public PgxFuture<BipartiteGraph> bipartiteSubGraphFromInDegreeAsync() {
    // The cast picks the String overload and avoids ambiguity with other single-argument
    // overloads.
    return bipartiteSubGraphFromInDegreeAsync((String) null);
  }

  /**
   * Extracts a bipartite subgraph from this graph.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   * <p>
   * The new subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will
   * be part of the right set R. The left set will be filled with all vertices of this graph with in-degree zero. The right set
   * will be filled with all vertices from this graph with in-degree greater zero.
   *
   * @param newGraphName name of the result graph
   *
   * @return the new bipartite graph
   */
  public PgxFuture<BipartiteGraph> bipartiteSubGraphFromInDegreeAsync(String newGraphName) {
    return bipartiteSubGraphFromInDegreeAsync(VertexProperty.ALL, EdgeProperty.ALL, newGraphName);
  }

  /**
   * Extracts a bipartite subgraph from this graph.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   * <p>
   * The new subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will
   * be part of the right set R. The left set will be filled with all vertices of this graph with in-degree zero. The right set
   * will be filled with all vertices from this graph with in-degree greater zero.
   *
   * @param vertexProps vertex properties of this graph
   * @param edgeProps edge properties of this graph
   * @param newGraphName name of the result graph
   *
   * @return the new bipartite graph
   */
  public PgxFuture<BipartiteGraph> bipartiteSubGraphFromInDegreeAsync(
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, String newGraphName) {
    return bipartiteSubGraphFromInDegreeAsync(vertexProps, edgeProps, newGraphName, (String) null, false);
  }

  /**
   * Extracts a bipartite subgraph from this graph.
   * <p>
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set will be filled with all vertices of this graph with in-degree zero. The right set
   * will be filled with all vertices from this graph with in-degree greater zero.
   * <p>
   * The resulting bipartite graph will have a boolean vertex property assigning {@code true} for all vertices of
   * the left set L and {@code false} for all vertices of the right set R.
   *
   * @param vertexProps vertex properties of this graph
   * @param edgeProps edge properties of this graph
   * @param newGraphName name of the result graph
   * @param isLeftPropName name of the boolean vertex property indicating the left set
   * @param inPlace whether to modify this graph in place
   *
   * @return the new bipartite graph
   */
  public PgxFuture<BipartiteGraph> bipartiteSubGraphFromInDegreeAsync(
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, String newGraphName,
      String isLeftPropName, boolean inPlace) {
    Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    PgxFuture<Graph> result = core.createBipartiteSubgraphFromInDegree(getSessionContext(), getId(), vertexPropIds,
        edgePropIds, newGraphName, isLeftPropName, inPlace);
    return toBipartiteGraph(result);
  }

  private PgxFuture<BipartiteGraph> toBipartiteGraph(PgxFuture<Graph> result) {
    return result.thenApply(g -> {
      // The left-set property is taken as the first vertex property of the result, so the result
      // graph must carry that property and it must come first in iteration.
      assert g.getVertexProperties().size() > 0;
      oracle.pgx.api.internal.Property isLeftProperty = g.getVertexProperties().values().iterator().next();
      assert isLeftProperty != null;
      return new BipartiteGraph(session, g, isLeftProperty.getPropertyId(), isLeftProperty.getName());
    });
  }

  /**
   * Determines if the graph is bipartite using the provided {@code isLeft} Boolean vertex property.
   *
   * @param isLeft Boolean vertex property, indicating for every vertex if it is part of the vertex set L ({@code true})
   *              or R ({@code false})
   * @param <ID> type of vertex IDs
   *
   * @return boolean indicating bipartility
   */
  public <ID> PgxFuture<Boolean> isBipartiteGraphAsync(VertexProperty<ID, Boolean> isLeft) {
    return this.session.createAnalyst().getBuiltinAlgorithms()
        .pgxBuiltinS10BipartiteCheck(getSessionContext(), getId(), isLeft.getPropertyId());
  }

  /**
   * Builds an undirected sparsifier of this graph.
   *
   * @param e resolution of the sparsifier
   *
   * @return a new graph, the undirected sparsifier of this graph
   */
  public PgxFuture<PgxGraph> sparsifyAsync(double e) {
    return sparsifyAsync(e, null);
  }

  /**
   * Builds an undirected sparsifier of this graph.
   *
   * @param e resolution of the sparsifier
   * @param newGraphName name of result graph
   *
   * @return a new graph, the undirected sparsifier of this graph
   */
  public PgxFuture<PgxGraph> sparsifyAsync(double e, String newGraphName) {
    return sparsifyAsync(VertexProperty.ALL, EdgeProperty.ALL, e, newGraphName);
  }

  /**
   * Builds an undirected sparsifier of this graph.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param e resolution of the sparsifier
   * @param newGraphName name of result graph
   *
   * @return a new graph, the undirected sparsifier of this graph
   */
  public PgxFuture<PgxGraph> sparsifyAsync(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, double e, String newGraphName) {
    Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    PgxFuture<Graph> result = core.createSparsifiedSubgraph(getSessionContext(), getId(), vertexPropIds, edgePropIds, e,
        newGraphName);
    return toPgxGraph(result);
  }

  /**
   * Extracts a subgraph from this graph using the given filter.
   *
   * @param graphFilter filter to apply to the graph
   *
   * @return a new PGX graph resulting from filtering this graph with {@code graphFilter}
   */
  public PgxFuture<PgxGraph> filterAsync(GraphFilter graphFilter) {
    return filterAsync(graphFilter, null);
  }

  /**
   * Extracts a named subgraph from this graph using the given filter.
   *
   * @param graphFilter filter to apply to the graph
   * @param newGraphName name of result graph
   *
   * @return a new PGX graph resulting from filtering this graph with {@code graphFilter}
   */
  public PgxFuture<PgxGraph> filterAsync(GraphFilter graphFilter, String newGraphName) {
    return filterAsync(VertexProperty.ALL, EdgeProperty.ALL, graphFilter, newGraphName);
  }

  /**
   * Extracts a new graph from this graph using the given filter.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param graphFilter filter to apply to the graph
   * @param newGraphName name of result graph
   *
   * @return a new PGX graph resulting from filtering this graph with {@code graphFilter}
   */
  public PgxFuture<PgxGraph> filterAsync(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, GraphFilter graphFilter, String newGraphName) {
    Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    final PgxFuture<Graph> result =
        core.createSubgraphFromFilter(getSessionContext(), getId(), vertexPropIds, edgePropIds, graphFilter, newGraphName);

    return toPgxGraph(result);
  }

  /**
   * Creates a deep copy of this graph.
   *
   * @return a new anonymous PGX graph cloned from this graph
   */
  public PgxFuture<PgxGraph> cloneAsync() {
    return cloneAsync(null);
  }

  /**
   * Creates a deep copy of this graph with the given name.
   *
   * @param newGraphName name of the result graph
   *
   * @return a new PGX graph cloned from this graph with the given name
   */
  public PgxFuture<PgxGraph> cloneAsync(String newGraphName) {
    return cloneAsync(VertexProperty.ALL, EdgeProperty.ALL, newGraphName);
  }

  /**
   * Creates a deep copy of this graph with the given name and properties.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param newGraphName name of the result graph
   *
   * @return a new PGX graph cloned from this graph with the given name and properties
   */
  public PgxFuture<PgxGraph> cloneAsync(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, String newGraphName) {
    Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    PgxFuture<Graph> result = core.cloneGraph(getSessionContext(), getId(), vertexPropIds, edgePropIds, newGraphName);
    return toPgxGraph(result);
  }

  /**
   * In place, this object is returned with refreshed metadata, so existing references see the
   * change; otherwise a new wrapper is created and this one is left untouched.
   */
  private PgxFuture<PgxGraph> toPgxGraph(PgxFuture<Graph> result, boolean inPlace) {
    return result.thenApply(g -> {
      if (inPlace) {
        // update metadata of current graph
        this.setMetaData(g.getMetaData());
        return this;
      } else {
        return new PgxGraph(session, g);
      }
    });
  }

  private PgxFuture<PgxGraph> toPgxGraph(PgxFuture<Graph> result) {
    return toPgxGraph(result, false);
  }

  /**
   * Creates a path (a reversed linked list) where the node collection contains all nodes with a valid parent information.
   * This method is usually called with the vertex predecessor information as computed by the built-in shortest path
   * algorithms.
   *
   * @param src the start node of the path
   * @param dst the end node of the path
   * @param cost the weights for the edges
   * @param parent the parent vertices of the edges on the path
   * @param parentEdge the parent edges on the path
   * @param <ID> the id type
   *
   * @return a new PGX Path
   */
  public <ID> PgxFuture<PgxPath<ID>> createPathAsync(PgxVertex<ID> src, PgxVertex<ID> dst,
      EdgeProperty<Double> cost, VertexProperty<ID, PgxVertex<ID>> parent, VertexProperty<ID, PgxEdge> parentEdge) {
    // retrieve property IDs
    PgxId costId = cost == null ? null : cost.getPropertyId();

    return core
        .getPathProxy(getSessionContext(), getId(), src.serialize(), dst.serialize(), costId, parent.getPropertyId(),
            parentEdge.getPropertyId())
        .thenApply(proxy -> new PgxPath<>(this, proxy));
  }

  /**
   * Creates a path based on lists of vertices and edges.
   *
   * @param <ID> the id type
   * @param nodeSequence list of vertices on the path
   * @param edgeSequence list of edges on the path
   *
   * @return a new PGX Path
   */
  public <ID> PgxFuture<PgxPath<ID>> createPathAsync(VertexSequence<ID> nodeSequence, EdgeSequence edgeSequence) {
    return core.getPathProxy(getSessionContext(), getId(), nodeSequence.getId(), edgeSequence.getId())
              .thenApply(proxy -> new PgxPath<>(this, proxy));
  }

  /**
   * Creates an AllPaths object from the given input.
   *
   * @param src     the source vertex of the paths
   * @param cost    the weights for the edges when traversing
   * @param dist    the computed distance from source for each vertex
   * @param parent  the parent vertices of traversal as built by the traversal algorithm
   * @param parentEdge the parent edges of traversal as built by the traversal algorithm
   * @param <ID> the id type
   *
   * @return a new {@link AllPaths} object exploiting the given information
   */
  public <ID> PgxFuture<AllPaths<ID>> createAllPathsAsync(PgxVertex<ID> src, EdgeProperty<Double> cost,
      VertexProperty<ID, Double> dist, VertexProperty<ID, PgxVertex<ID>> parent,
      VertexProperty<ID, PgxEdge> parentEdge) {
    // retrieve property IDs
    PgxId costId = cost == null ? null : cost.getPropertyId();

    return core
        .getAllPathsProxy(getSessionContext(), getId(), src.serialize(), costId, dist.getPropertyId(),
            parent.getPropertyId(), parentEdge.getPropertyId())
        .thenApply(proxy -> new AllPaths<>(this, src, proxy));
  }

  /**
   * Creates a partition from the given input.
   *
   * @param components a vertex property representing the nodes in each component
   * @param numComponents the number of components
   *
   * @param <ID> the id type
   * @return a new {@link Partition} object exploiting the given information
   */
  public <ID> PgxFuture<Partition<ID>> createComponentsAsync(VertexProperty<ID, Long> components,
      long numComponents) {
    return core.getComponentsProxy(getSessionContext(), getId(), components.getPropertyId(), numComponents)
              .thenApply(proxy -> new Partition<>(this, components, proxy));
  }

  // private PGQL method on PgxGraph - all options should be handled by the option class
  private PgxFuture<PgqlResultSet> queryPgqlAsync(String pgql, List<PgqlOption> options) {
    // Client defaults are merged into the options before the request is sent.
    options = PgqlOption.getClientPgqlOptionsWithDefaults(options);

    // The returned future is the promise; cancelOn links it to the server request so cancelling
    // the caller's future reaches the query.
    final PgxFuture<PgqlResultSet> promise = new PgxFuture<>();
    return core.queryPgql(getSessionContext(), getId(), pgql, options)
              .cancelOn(promise)
              .<PgqlResultSet>thenApply(resultSet -> resultSet == null ? null :
                  new PgqlResultSetImpl(core,
                                        this,
                                        session::getKeystorePath,
                                        session::getKeystorePassword,
                                        resultSet))
              .thenComplete(promise);
  }

  /**
   * Executes the given PGQL query and returns the result.
   *
   * <p>
   * Returns null if the query had no results.
   * </p>
   * <p>
   * The result set must be closed after consuming the content of the result set.
   * </p>
   *
   * @param pgql PGQL query to execute
   *
   * @return the result of the query
   */
  public PgxFuture<PgqlResultSet> queryPgqlAsync(String pgql) {
    return queryPgqlAsync(pgql, Collections.<PgqlOption>emptyList());
  }

  /**
   * Executes a PGQL query and reflects the changes in memory.
   *
   * @param pgql PGQL query to execute
   *
   * @return PgxFuture to PgqlResultSet
   */
  public PgxFuture<PgqlResultSet> executePgqlAsync(String pgql) {
    List<PgqlOption> options = PgqlOption.getClientPgqlOptionsWithDefaults(Collections.<PgqlOption>emptyList());
    final PgxFuture<PgqlResultSet> promise = new PgxFuture<>();
    return core.executePgql(getSessionContext(), getId(), pgql, options)
              .cancelOn(promise)
              .thenApply(resultSet -> resultSet == null ? null :
                          new PgqlResultSetImpl(core, this, session::getKeystorePath, session::getKeystorePassword,
                                                resultSet))
          .<PgqlResultSet>thenCompose(rs -> this.toPgxGraph(core.getGraphResult(getSessionContext(), getId()), true).thenReturn(rs))
          .thenComplete(promise);
  }

  /**
   * Clones this graph, executes change statements (INSERT/UPDATE/ALTER) on the resulting in-memory result graph and returns it.
   * <p>
   * The query will only modify the cloned graph.
   * </p>
   *
   * @param pgqlInsertQuery a PGQL change statement (INSERT/UPDATE/ALTER)
   *
   * @return the result of applying the pgqlInsertQueries change statement to a copy of this graph
   */
  public PgxFuture<PgxGraph> cloneAndExecutePgqlAsync(String pgqlInsertQuery) {
    return cloneAndExecutePgqlAsync(pgqlInsertQuery, null);
  }

  /**
   * Clones this graph to a graph with the given name, executes change statements (INSERT/UPDATE/ALTER) on the resulting
   * in-memory graph and returns it.
   * <p>
   * The query will only modify the cloned graph.
   * </p>
   *
   * @param pgqlInsertQuery a PGQL change statement (INSERT/UPDATE/ALTER)
   * @param graphName name to be assigned to the result graph
   *
   * @return the result of applying the pgqlInsertQueries change statement to a copy of this graph
   */
  public PgxFuture<PgxGraph> cloneAndExecutePgqlAsync(String pgqlInsertQuery, String graphName) {
    List<PgqlOption> options = PgqlOption.getClientPgqlOptionsWithDefaults(Collections.emptyList());
    // This method never touches this graph's metadata; the server result becomes a new PgxGraph.
    return this.toPgxGraph(core.cloneAndExecutePgql(getSessionContext(), getId(), pgqlInsertQuery, graphName, options));
  }

  /**
   * Prepares a PGQL query. Prepared queries can be executed in the same way as regular queries.
   * Queries can be prepared once and executed multiple times. For each execution, the values of query parameters can be set individually.
   * <p>
   * For example:
   * <pre>{@code
   * try (PgxPreparedStatement pgqlPreparedQuery = graph.preparePgql("SELECT n WHERE (n WITH name = ?)")) {
   *   while (someCondition) {
   *     pgqlPreparedQuery.setString("value");
   *     PgqlResultSet resultSet = pgqlPreparedQuery.executeQuery();
   *     // process result set
   *     resultSet.close();
   *   }
   * }
   * }</pre>
   *
   * @param pgql the PGQL query to prepare
   *
   * @return a future to the prepared query
   */
  public PgxFuture<PgxPreparedStatement> preparePgqlAsync(String pgql) {
    return core.preparePgql(getSessionContext(), getId(), pgql)
              .thenApply(preparedStatement -> new PgxPreparedStatementImpl(
                  core,
                  this,
                  preparedStatement,
                  session,
                  session::getKeystorePath,
                  session::getKeystorePassword));
  }

  /**
   * Explain given PGQL query plan as an operation.
   *
   * @param pgql PGQL query
   *
   * @return a future resulting in the parsed PGQL execution plan
   */
  public PgxFuture<Operation> explainPgqlAsync(String pgql) {
    final PgxFuture<Operation> promise = new PgxFuture<>();
    return core.explainPgql(getSessionContext(), getId(), pgql)
              .cancelOn(promise)
              .thenComplete(promise);
  }


  /**
   * Combines the input vertex properties into a vertex vector property.
   *
   * @param vertexPropertyList list of vertex properties
   * @param <ID> vertex ID datatype
   * @param <V> value datatype
   *
   * @return a new vertex vector property
   */
  public <ID, V> PgxFuture<VertexProperty<ID, PgxVect<V>>> combineVertexPropertiesIntoVectorPropertyAsync(
      List<VertexProperty<ID, V>> vertexPropertyList) {
    return combineVertexPropertiesIntoVectorPropertyAsync(vertexPropertyList, null);
  }

  /**
   * Combines the input vertex properties into a named vertex vector property.
   *
   * @param vertexPropertyList list of vertex properties
   * @param name of new vector property
   * @param <ID> vertex ID datatype
   * @param <V> value datatype
   *
   * @return a new vertex vector property
   */
  public <ID, V> PgxFuture<VertexProperty<ID, PgxVect<V>>> combineVertexPropertiesIntoVectorPropertyAsync(
      List<VertexProperty<ID, V>> vertexPropertyList, String name) {
    return core.combine(getSessionContext(), getId(), EntityType.VERTEX, getPropertyIds(vertexPropertyList), name)
        .thenApply(pr -> new VertexProperty<>(this, pr));
  }

  /**
   * Combines the input edge properties into an edge vector property.
   *
   * @param edgePropertyList list of edge properties
   * @param <E> value datatype
   *
   * @return a new edge vector property
   */
  public <E> PgxFuture<EdgeProperty<PgxVect<E>>> combineEdgePropertiesIntoVectorPropertyAsync(
      List<EdgeProperty<E>> edgePropertyList) {
    return combineEdgePropertiesIntoVectorPropertyAsync(edgePropertyList, null);
  }

  /**
   * Combines the input edge properties into a named edge vector property.
   *
   * @param edgePropertyList list of edge properties
   * @param name of new vector property
   * @param <E> value datatype
   *
   * @return a new edge vector property
   */
  public <E> PgxFuture<EdgeProperty<PgxVect<E>>> combineEdgePropertiesIntoVectorPropertyAsync(
      List<EdgeProperty<E>> edgePropertyList, String name) {
    return core.combine(getSessionContext(), getId(), EntityType.EDGE, getPropertyIds(edgePropertyList), name)
        .thenApply(pr -> new EdgeProperty<>(this, pr));
  }

  /**
   * The ids keep list order, which sets the component order of the combined vector.
   */
  private <E extends Property> List<PgxId> getPropertyIds(List<E> propertyList) {
    List<PgxId> ids = new ArrayList<>();
    for (E property : propertyList) {
      ids.add(property.getPropertyId());
    }
    return ids;
  }

  /**
   * Gets all collections that belong to this graph.
   *
   * @return a map from name to collection
   */
  public PgxFuture<Map<String, PgxCollection<? extends PgxEntity<?>, ?>>> getCollectionsAsync() {
    return core
        .getCollections(getSessionContext(), getId())
        .thenApply(infos -> infos
            .stream()
            .map(info -> PgxCollection.createFromNameAndTypes(
                this,
                info.getCollectionId(),
                info.name,
                info.entityType,
                info.collectionType))
            .collect(Collectors.toMap(PgxCollection::getName, Function.identity())));
  }

  /**
   * Renames this graph.
   *
   * @param newGraphName new graph name
   *
   * @return a future completed once the graph has been renamed
   */
  public PgxFuture<Void> renameAsync(String newGraphName) {
    // The local name changes only after the server confirms the rename; a failed rename leaves it
    // as it was.
    return core.renameGraph(getSessionContext(), getId(), newGraphName)
        .thenAccept(res -> this.graphName.set(newGraphName));
  }

  /**
   * Declares the graph as published together with the given properties. This makes it accessible to all thin clients
   * connected to the server instance.
   *
   * @param vertexProps vertex properties to publish
   * @param edgeProps edge properties to publish
   * @return a future completed once the operation has completed
   */
  public PgxFuture<Void> publishAsync(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps) {
    final Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    final Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    return core.publish(getSessionContext(), getId(), vertexPropIds, edgePropIds);
  }

  /**
   * Declares the graph as published. This makes it accessible to all thin clients connected to the server instance.
   *
   * @return a future completed once the operation has completed
   */
  public PgxFuture<Void> publishAsync() {
    // Publishing without arguments publishes no properties, only the graph.
    return publishAsync(VertexProperty.NONE, EdgeProperty.NONE);
  }

  /**
   * Declares the graph as published with automatic graph snapshots. This makes it accessible to all thin clients connected to
   * the server instance.
   *
   * @param vertexProps vertex properties to publish
   * @param edgeProps edge properties to publish
   * @return a future completed once the operation has completed
   */
  public PgxFuture<Void> publishWithSnapshotsAsync(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps) {
    final Collection<PgxId> vertexPropIds = Property.getIds(vertexProps);
    final Collection<PgxId> edgePropIds = Property.getIds(edgeProps);
    return core.publishWithSnapshots(getSessionContext(), getId(), vertexPropIds, edgePropIds);
  }

  /**
   * Declares the graph as published with automatic graph snapshots. This makes it accessible to all thin clients connected to
   * the server instance.
   *
   * @return a future completed once the operation has completed
   */
  public PgxFuture<Void> publishWithSnapshotsAsync() {
    return publishWithSnapshotsAsync(VertexProperty.NONE, EdgeProperty.NONE);
  }

  /**
   * Returns {@code true} iff the graph has been published (see {@link #publish(Collection, Collection)}) and {@code false} otherwise.
   *
   * @return a future resulting in {@code true} iff the graph is published
   */
  public PgxFuture<Boolean> isPublishedAsync() {
    return core.isPublished(getSessionContext(), getId());
  }

  /**
   * Returns {@code true} iff the graph has been published with automatic snapshots (see
   * {@link #publishWithSnapshotsAsync(Collection, Collection)}) and {@code false} otherwise.
   *
   * @return a future resulting in {@code true} iff the graph is published with automatic snapshots
   */
  public PgxFuture<Boolean> isPublishedWithSnapshotsAsync() {
    return core.isPublishedWithSnapshots(getSessionContext(), getId());
  }


  /**
   * Requests the permission on the graph for the current user.
   *
   * @return permission of the current user
   */
  public PgxFuture<PgxResourcePermission> getPermissionAsync() {
    return core.getPermission(getSessionContext(), getId());
  }

  /**
   * Grants the given {@link PgxResourcePermission} to a user on the graph.
   * Only READ, EXPORT and MANAGE are accepted.
   *
   * @param user the user to whom the permission should be granted
   * @param permission the permission to grant
   *
   * @return a future completed once the operation has completed
   */
  public PgxFuture<Void> grantPermissionAsync(final PgxUser user, final PgxResourcePermission permission) {
    // Validation throws synchronously, before any future exists, and a null permission fails in
    // the switch with NullPointerException.
    validateResourcePermission(permission);
    return core.grantPermission(getSessionContext(), getId(), user, permission);
  }

  /**
   * Grants the given {@link PgxResourcePermission} to a role on the graph.
   * Only READ, EXPORT and MANAGE are accepted.
   *
   * @param role the role to which the permission should be granted
   * @param permission the permission to grant
   *
   * @return a future completed once the operation has completed
   */
  public PgxFuture<Void> grantPermissionAsync(final PgxRole role, final PgxResourcePermission permission) {
    validateResourcePermission(permission);
    return core.grantPermission(getSessionContext(), getId(), role, permission);
  }

  private void validateResourcePermission(final PgxResourcePermission permission) {
    // Only these three permissions are valid for graphs; every other value is rejected with a
    // message listing the allowed ones.
    switch (permission) {
      case READ:
      case EXPORT:
      case MANAGE:
        return;
      default:
        throw new IllegalArgumentException(getMessage("AUTH_INVALID_GRAPH_PERMISSION", permission,
                                                      PgxResourcePermission.READ, PgxResourcePermission.EXPORT, PgxResourcePermission.MANAGE));
    }
  }

  /**
   * Revoke the permission for the given user. This removes the permission from the user.
   *
   * @param user to whom the permission should be revoked
   *
   * @return a future completed once the operation has completed
   */
  public PgxFuture<Void> revokePermissionAsync(PgxUser user) {
    return core.revokePermission(getSessionContext(), getId(), user);
  }

  /**
   * Revoke the permission for the given role. This removes the permission from the given role.
   *
   * @param role from which the permission should be revoked
   *
   * @return a future completed once the operation has completed
   */
  public PgxFuture<Void> revokePermissionAsync(PgxRole role) {
    return core.revokePermission(getSessionContext(), getId(), role);
  }

  /**
   * Pins the graph in memory, so it can no longer be automatically destroyed.
   *
   * @return a future completed once the graph has been pinned
   */
  public PgxFuture<Void> pinAsync() {
    return core.setPinned(getSessionContext(), getId(), CoreGraphPersistenceApi.PinTarget.GRAPH, true);
  }

  /**
   * Unpins the graph from memory.
   *
   * @return a future completed once the graph has been unpinned
   */
  public PgxFuture<Void> unpinAsync() {
    return core.setPinned(getSessionContext(), getId(), CoreGraphPersistenceApi.PinTarget.GRAPH, false);
  }

  /**
   * Checks if the graph is pinned in memory.
   *
   * @return a future resulting in {@code true} if the graph is pinned; {@code false} otherwise
   */
  public PgxFuture<Boolean> isPinnedAsync() {
    return core.isPinned(getSessionContext(), getId(), CoreGraphPersistenceApi.PinTarget.GRAPH);
  }

  @Override
  public String toString() {
    return toString(
        entry("name", getName()),
        entry("N", getNumVertices()),
        entry("E", getNumEdges()),
        entry("created", getCreationTimestamp()));
  }


  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    // Comparing exact classes keeps a PgxGraph from equalling a subclass instance such as a
    // BipartiteGraph with the same id.
    if (obj == null || obj.getClass() != this.getClass()) {
      return false;
    }
    PgxGraph other = (PgxGraph) obj;
    // Equality depends only on the server id, which can change through setId, so instances used as
    // map keys must not have their id reset.
    return this.getId().equals(other.getId());
  }

  @Override
  public int hashCode() {
    // should return same value for equal objects
    return this.getId().hashCode();
  }


  /**
   * Returns a random vertex.
   *
   * @param <ID> type of the vertex ID
   * @return a random vertex
   */
  public <ID> PgxVertex<ID> getRandomVertex() {
    return (PgxVertex<ID>) getRandomVertexAsync().join();
  }

  /**
   * Gets a random edge from the graph.
   *
   * @return a random edge from the graph
   */
  public PgxEdge getRandomEdge() {
    return getRandomEdgeAsync().join();
  }

  /**
   * Checks if there are vertex labels in the graph.
   *
   * @return true if vertex labels exist in the graph
   */
  public boolean hasVertexLabels() {
    return hasVertexLabelsAsync().join();
  }

  /**
   * Gets the vertex labels of the graph.
   *
   * @param <ID> type of the vertex ID
   * @return the vertex labels of the graph
   */
  public <ID> VertexLabels<ID> getVertexLabels() {
    return this.<ID>getVertexLabelsAsync().join();
  }

  /**
   * Gets the edge label of the graph.
   *
   * @return the edge label of the graph
   */
  public EdgeLabel getEdgeLabel() {
    return getEdgeLabelAsync().join();
  }

  /**
   * Checks if there is an edge label in the graph.
   *
   * @return true if edge label exists in the graph
   */
  public boolean hasEdgeLabel() {
    return hasEdgeLabelAsync().join();
  }

  /**
   * Gets all vertex properties of the graph.
   *
   * @return a set of all vertex properties
   */
  public Set<VertexProperty<?, ?>> getVertexProperties() {
    return getVertexPropertiesAsync().join();
  }

  /**
   * Gets all edge properties of the graph.
   *
   * @return a set of all edge properties
   */
  public Set<EdgeProperty<?>> getEdgeProperties() {
    return getEdgePropertiesAsync().join();
  }

  /**
   * Gets a vertex property of the graph.
   *
   * @param <ID> type of the vertex ID
   * @param <V> type of the property values
   * @param name name of the vertex property
   *
   * @return the vertex property with the given name, or null if no such property exists in the graph
   */
  public <ID, V> VertexProperty<ID, V> getVertexProperty(String name) {
    return this.<ID, V>getVertexPropertyAsync(name).join();
  }

  /**
   * Gets an edge property of the graph.
   *
   * @param <V> type of the property values
   * @param name name of the edge property
   *
   * @return the edge property with the given name, or null if no such property exists in the graph
   */
  public <V> EdgeProperty<V> getEdgeProperty(String name) {
    return this.<V>getEdgePropertyAsync(name).join();
  }

  /**
   * Gets a vertex property of the graph.
   *
   * @param <ID> type of the vertex ID
   * @param <V> type of the property values
   * @param namespace namespace of the vertex property
   * @param name name of the vertex property
   *
   * @return the vertex property with the given name, or null if no such property exists in the graph
   */
  public <ID, V> VertexProperty<ID, V> getVertexProperty(Namespace namespace, String name) {
    return this.<ID, V>getVertexPropertyAsync(namespace, name).join();
  }

  /**
   * Gets an edge property of the graph.
   *
   * @param <V> type of the property values
   * @param namespace namespace of the edge property
   * @param name name of the edge property
   *
   * @return the edge property with the given name, or null if no such property exists in the graph
   */
  public <V> EdgeProperty<V> getEdgeProperty(Namespace namespace, String name) {
    return this.<V>getEdgePropertyAsync(namespace, name).join();
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetPath target path of the graph.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public FileGraphConfig store(Format targetFormat, String targetPath) throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetPath).get();
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath).get();
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   *
   * @return the configuration used to store the graph.
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath,
      Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, vertexProvidersToStore, edgeProvidersToStore).get();
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetPath target path of the graph.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public FileGraphConfig store(Format targetFormat, String targetPath, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetPath, overwrite).get();
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, overwrite).get();
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath,
      Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, vertexProvidersToStore, edgeProvidersToStore, overwrite).get();
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetPath target path of the graph.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public FileGraphConfig store(Format targetFormat, String targetPath, Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, boolean overwrite) throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetPath, vertexProps, edgeProps, overwrite).get();
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, vertexProps, edgeProps, overwrite).get();
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath target base path of the graph.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath,
      Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, vertexProvidersToStore, edgeProvidersToStore, vertexProps,
        edgeProps, overwrite).get();
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public FileGraphConfig store(Format targetFormat, String targetBasePath, int numPartitions)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, numPartitions).get();
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath, int numPartitions)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, numPartitions).get();
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath, int numPartitions,
      Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, numPartitions, vertexProvidersToStore, edgeProvidersToStore).get();
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public FileGraphConfig store(Format targetFormat, String targetBasePath, int numPartitions, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, numPartitions, overwrite).get();
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath, int numPartitions,
      boolean overwrite) throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, numPartitions, overwrite).get();
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath, int numPartitions,
      Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, numPartitions, vertexProvidersToStore, edgeProvidersToStore,
        overwrite).get();
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public FileGraphConfig store(Format targetFormat, String targetBasePath, int numPartitions,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, numPartitions, vertexProps, edgeProps, overwrite).get();
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath, int numPartitions,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, numPartitions, vertexProps, edgeProps, overwrite).get();
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param targetBasePath base path (without file extension) of the graph
   * @param numPartitions the number of partitions
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, String targetBasePath, int numPartitions,
      Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore, Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, boolean overwrite) throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, targetBasePath, numPartitions, vertexProvidersToStore, edgeProvidersToStore,
        vertexProps, edgeProps, overwrite).get();
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param storingConfig The storing configuration of the paths
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public FileGraphConfig store(Format targetFormat, FileGraphStoringConfig storingConfig)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, storingConfig).get();
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat,
      Map<String, FileGraphStoringConfig> vertexStoringConfigs, Map<String, FileGraphStoringConfig> edgeStoringConfigs)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, vertexStoringConfigs, edgeStoringConfigs).get();
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param storingConfig The storing configuration of the paths
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public FileGraphConfig store(Format targetFormat, FileGraphStoringConfig storingConfig, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, storingConfig, overwrite).get();
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat,
      Map<String, FileGraphStoringConfig> vertexStoringConfigs, Map<String, FileGraphStoringConfig> edgeStoringConfigs,
      boolean overwrite) throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, vertexStoringConfigs, edgeStoringConfigs, overwrite).get();
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores all properties.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, Set<String> vertexProvidersToStore,
      Set<String> edgeProvidersToStore, Map<String, FileGraphStoringConfig> vertexStoringConfigs,
      Map<String, FileGraphStoringConfig> edgeStoringConfigs, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, vertexProvidersToStore, edgeProvidersToStore, vertexStoringConfigs,
        edgeStoringConfigs, overwrite).get();
  }

  /**
   * Stores a single non-partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param storingConfig The storing configuration of the paths
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public FileGraphConfig store(Format targetFormat, FileGraphStoringConfig storingConfig,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, storingConfig, vertexProps, edgeProps, overwrite).get();
  }

  /**
   * Stores a single partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat,
      Map<String, FileGraphStoringConfig> vertexStoringConfigs, Map<String, FileGraphStoringConfig> edgeStoringConfigs,
      Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps, boolean overwrite)
      throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, vertexStoringConfigs, edgeStoringConfigs, vertexProps, edgeProps, overwrite).get();
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph to the given storage format at the given graph URI location.
   * Note: this only supports storing of directed PGX graphs.
   * This also stores given list of vertex and edge properties to be stored.
   *
   * @param targetFormat Exact format to store the graph in.
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param vertexStoringConfigs The vertex configurations of the paths.
   * @param edgeStoringConfigs The edge configurations of the paths.
   * @param vertexProps vertex properties to be stored.
   * @param edgeProps edge properties to be stored.
   * @param overwrite Overwrite any preexisting files, if any.
   *
   * @return the configuration used to store the graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PartitionedGraphConfig store(ProviderFormat targetFormat, Set<String> vertexProvidersToStore,
      Set<String> edgeProvidersToStore, Map<String, FileGraphStoringConfig> vertexStoringConfigs,
      Map<String, FileGraphStoringConfig> edgeStoringConfigs, Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, boolean overwrite) throws ExecutionException, InterruptedException {
    return storeAsync(targetFormat, vertexProvidersToStore, edgeProvidersToStore, vertexStoringConfigs,
        edgeStoringConfigs, vertexProps, edgeProps, overwrite).get();
  }

  /**
   * Stores the currently loaded graph with the given {@code graphConfig}.
   *
   * @param targetConfig target graph configuration
   * @param overwrite if true, overwrites any existing file. Otherwise, throws an exception.
   *
   * @return the configuration used to store the graph.
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public GraphConfig store(GraphConfig targetConfig, boolean overwrite) throws ExecutionException, InterruptedException {
    return storeAsync(targetConfig, overwrite).get();
  }

  /**
   * Stores the given list of vertices and edges of a partitioned graph with the given {@code graphConfig}.
   *
   * @param targetConfig target graph configuration
   * @param vertexProvidersToStore which providers of the partitioned graph vertices to be stored.
   * @param edgeProvidersToStore which providers of the partitioned graph edges to be stored.
   * @param overwrite if true, overwrites any existing file. Otherwise, throws an exception.
   *
   * @return the configuration used to store the graph.
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public GraphConfig store(GraphConfig targetConfig, Set<String> vertexProvidersToStore, Set<String> edgeProvidersToStore,
      boolean overwrite) throws ExecutionException, InterruptedException {
    return storeAsync(targetConfig, vertexProvidersToStore, edgeProvidersToStore, overwrite).get();
  }

  /**
   * Asks the PGX server whether the graph is fresh.
   *
   * @return true if the graph is fresh
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public boolean isFresh() throws ExecutionException, InterruptedException {
    return isFreshAsync().get();
  }

  /**
   * Creates a new scalar of the given {@code name} and {@code type}.
   *
   * @param name Name of the scalar
   * @param type Type of the scalar
   * @param <T> value type of the scalar
   *
   * @return the new scalar
   */
  public <T> Scalar<T> createScalar(PropertyType type, String name) {
    return this.<T>createScalarAsync(type, name).join();
  }

  /**
   * Creates a new anonymous scalar of the given {@code type}.
   *
   * @param type Type of the scalar
   * @param <T> value type of the scalar
   *
   * @return the new scalar
   */
  public <T> Scalar<T> createScalar(PropertyType type) {
    return this.<T>createScalarAsync(type).join();
  }

  /**
   * Creates a new Scalar of the given {@code type} whose value is a vector with fixed dimension and stores the scalar with
   * the given {@code name}.
   * See {@link #createScalarAsync(PropertyType, String)} for general details on graph scalars.
   *
   * @param type Type of vector elements
   * @param dimension Dimension of the vector
   * @param name Name of the scalar
   * @param <T> value type of the vector scalar
   *
   * @return the new scalar
   */
  public <T> Scalar<PgxVect<T>> createVectorScalar(PropertyType type, int dimension, String name) {
    return this.<T>createVectorScalarAsync(type, dimension, name).join();
  }

  /**
   * Creates a new anonymous Scalar of the given {@code type} whose value is a vector with fixed dimension.
   * See {@link #createVectorScalarAsync(PropertyType, int, String)}.
   *
   * @param type Type of vector elements
   * @param dimension Dimension of the vector
   * @param <T> value type of the vector scalar
   *
   * @return the new scalar
   */
  public <T> Scalar<PgxVect<T>> createVectorScalar(PropertyType type, int dimension) {
    return this.<T>createVectorScalarAsync(type, dimension).join();
  }

  /**
   * Creates a new vertex property of the given type.
   *
   * @param type type of the property to be added
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return The new vertex property instance
   */
  public <ID, V> VertexProperty<ID, V> createVertexProperty(PropertyType type) {
    return (VertexProperty<ID, V>) createVertexPropertyAsync(type).join();
  }

  /**
   * Creates a new vertex property of the given type and name.
   *
   * @param type type of the property to be added
   * @param name name of the property to be added
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return The new vertex property instance
   */
  public <ID, V> VertexProperty<ID, V> createVertexProperty(PropertyType type, String name) {
    return this.<ID, V>createVertexPropertyAsync(type, name).join();
  }

  /**
   * Retrieve an existing vertex property or create a new one.
   *
   * @param type type of the property to be created
   * @param name name of the property to create or to retrieve
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return the existing or created vertex property
   */
  public <ID, V> VertexProperty<ID, V> getOrCreateVertexProperty(PropertyType type, String name) {
    return this.<ID, V>getOrCreateVertexPropertyAsync(type, name).join();
  }

  /**
   * Creates a new vertex property of the given type.
   *
   * @param type type of the property to create
   * @param dimension length of the vectors to be accessible in the property. 0 means the property is a scalar value property.
   * @param propertyName name for the property to be created.
   * @param hardName whether is permitted to override/reuse an existing property with the same name
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return the new vertex property
   */
  public <ID, V> VertexProperty<ID, V> createVertexProperty(PropertyType type, int dimension, String propertyName, boolean hardName) {
    return this.<ID, V>createVertexPropertyAsync(type, dimension, propertyName, hardName).join();
  }

  /**
   * Creates a new vertex vector property of the given type with fixed dimension for all vectors.
   *
   * @param type type of the property to be added
   * @param dim the dimension of the added property
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the elements of values accessible through this vertex property
   *
   * @return The new vertex property instance
   */
  public <ID, V> VertexProperty<ID, PgxVect<V>> createVertexVectorProperty(PropertyType type, int dim) {
    return this.<ID, V>createVertexVectorPropertyAsync(type, dim).join();
  }

  /**
   * Creates a new vertex vector property of the given type with fixed dimension for all vectors and name.
   *
   * @param type type of the property to be added
   * @param dim the dimension of the added property
   * @param name name of the property to be added
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the elements of values accessible through this vertex property
   *
   * @return The new vertex property instance
   */
  public <ID, V> VertexProperty<ID, PgxVect<V>> createVertexVectorProperty(PropertyType type, int dim, String name) {
    return this.<ID, V>createVertexVectorPropertyAsync(type, dim, name).join();
  }

  /**
   * Retrieve an existing vertex vector property or create a new one.
   *
   * @param type type of the property to create(if needed)
   * @param dimension dimension of the output vectors, in the case a property has to be created
   * @param name name of the property to create or to retrieve
   * @param <ID> ID data type of the vertices accessible by the new property.
   * @param <V> data type of the values accessible through this vertex property
   *
   * @return the existing or created vertex property
   */
  public <ID, V> VertexProperty<ID, PgxVect<V>> getOrCreateVertexVectorProperty(PropertyType type, int dimension,
      String name) {
    return this.<ID, V>getOrCreateVertexVectorPropertyAsync(type, dimension, name).join();
  }

  /**
   * Creates a new edge property of the given type.
   *
   * @param type type of the property to be added
   * @param <V> data type of the values accessible through this edge property
   *
   * @return The new edge property instance
   */
  public <V> EdgeProperty<V> createEdgeProperty(PropertyType type) {
    return this.<V>createEdgePropertyAsync(type).join();
  }

  /**
   * Creates a new edge property of the given type and name.
   *
   * @param type type of the property to be added
   * @param name name for the property to be added
   * @param <V> data type of the values accessible through this edge property
   *
   * @return The new edge property instance
   */
  public <V> EdgeProperty<V> createEdgeProperty(PropertyType type, String name) {
    return this.<V>createEdgePropertyAsync(type, name).join();
  }

  /**
   * Retrieve an existing edge property or create a new one.
   *
   * @param type type of the property to create, if needed
   * @param name name the property to create or retrieve
   * @param <V> data type of the values accessible through this edge property
   *
   * @return the existing or created edge property
   */
  public <V> EdgeProperty<V> getOrCreateEdgeProperty(PropertyType type, String name) {
    return this.<V>getOrCreateEdgePropertyAsync(type, name).join();
  }

  /**
   * Creates a new edge property of the given type.
   *
   * @param type type of the property to create
   * @param dimension length of the vectors to be accessible in the property. 0 means the property is a scalar value property.
   * @param propertyName name for the property to be added
   * @param hardName whether is permitted to override/reuse an existing property with the same name
   * @param <V> type of the values accessible via the property
   *
   * @return the new edge property
   */
  public <V> EdgeProperty<V> createEdgeProperty(PropertyType type, int dimension, String propertyName, boolean hardName) {
    return this.<V>createEdgePropertyAsync(type, dimension, propertyName, hardName).join();
  }

  /**
   * Creates a new edge vector property of the given type and dimension for all vectors.
   *
   * @param type type of the property to be added
   * @param dim dimension of all property vectors
   * @param <V> type of the underlying array elements
   *
   * @return The new edge property instance
   */
  public <V> EdgeProperty<PgxVect<V>> createEdgeVectorProperty(PropertyType type, int dim) {
    return this.<V>createEdgeVectorPropertyAsync(type, dim).join();
  }

  /**
   * Creates a new edge vector property of the given type and dimension for all vectors with name.
   *
   * @param type type of the property to be added
   * @param dim dimension of all property vectors
   * @param name name for the property to be added
   * @param <V> type of the underlying array elements
   *
   * @return The new edge property instance
   */
  public <V> EdgeProperty<PgxVect<V>> createEdgeVectorProperty(PropertyType type, int dim, String name) {
    return this.<V>createEdgeVectorPropertyAsync(type, dim, name).join();
  }

  /**
   * Retrieve an existing edge vector property or create a new one.
   *
   * @param type type of the property to be created
   * @param dimension dimension of the output vectors
   * @param name name of the property to create or to retrieve
   * @param <V> data type of the values accessible through this edge property
   *
   * @return the existing or created edge property
   */
  public <V> EdgeProperty<PgxVect<V>> getOrCreateEdgeVectorProperty(PropertyType type, int dimension, String name) {
    return this.<V>getOrCreateEdgeVectorPropertyAsync(type, dimension, name).join();
  }

  /**
   * Creates a new vertex collection of type {@link CollectionType#SEQUENCE} with contiguous indices starting at 0.
   *
   * @param <E> the datatype of the elements in the collection
   *
   * @return a new, empty vertex sequence
   */
  public <E> VertexSequence<E> createVertexSequence() {
    return this.<E>createVertexSequenceAsync().join();
  }

  /**
   * Creates a named new vertex collection of type {@link CollectionType#SEQUENCE} with contiguous indices starting at 0.
   *
   * @param <E> the datatype of the elements in the collection
   * @param name name of the collection to be created
   *
   * @return a new, empty vertex sequence
   */
  public <E> VertexSequence<E> createVertexSequence(String name) {
    return this.<E>createVertexSequenceAsync(name).join();
  }

  /**
   * Creates a new, unnamed vertex collection of type {@link CollectionType#SET}.
   *
   * @param <E> the datatype of the elements in the collection
   *
   * @return a new, empty vertex set
   */
  public <E> VertexSet<E> createVertexSet() {
    return this.<E>createVertexSetAsync().join();
  }

  /**
   * Creates a named new vertex collection of type {@link CollectionType#SET}.
   *
   * @param <E> the datatype of the elements in the collection
   * @param name name of vertex collection to be created
   *
   * @return a new, empty named vertex set
   */
  public <E> VertexSet<E> createVertexSet(String name) {
    return this.<E>createVertexSetAsync(name).join();
  }

  /**
   * Creates a new, unnamed edge collection of type {@link CollectionType#SEQUENCE}.
   *
   * @return a new, empty edge sequence
   */
  public EdgeSequence createEdgeSequence() {
    return createEdgeSequenceAsync().join();
  }

  /**
   * Creates a named new edge collection of type {@link CollectionType#SEQUENCE}.
   *
   * @param name name of edge collection to be created
   *
   * @return a new, empty named edge sequence
   */
  public EdgeSequence createEdgeSequence(String name) {
    return createEdgeSequenceAsync(name).join();
  }

  /**
   * Creates a new, unnamed edge collection of type {@link CollectionType#SET}.
   *
   * @return a new, empty edge set
   */
  public EdgeSet createEdgeSet() {
    return createEdgeSetAsync().join();
  }

  /**
   * Creates a new edge collection of type {@link CollectionType#SET}.
   *
   * @param name name of edge collection to be created
   * @return a new, empty, named edge set
   */
  public EdgeSet createEdgeSet(String name) {
    return createEdgeSetAsync(name).join();
  }

  /**
   * Creates a new graph map which maps keys of a given type to values of a given type.
   *
   * @param keyType type of the map keys
   * @param valType type of the map values
   * @param <K> data type of the map keys
   * @param <V> data type of the map values
   *
   * @return the created map
   */
  public <K, V> PgxMap<K, V> createMap(PropertyType keyType, PropertyType valType) {
    return this.<K, V>createMapAsync(keyType, valType).join();
  }

  /**
   * Creates a new named graph map which maps keys of a given type to values of a given type.
   *
   * @param keyType type of the map keys
   * @param valType value type
   * @param mapName name of the map to create
   * @param <K> data type of the map keys
   * @param <V> data type of the map values
   *
   * @return the created map
   */
  public <K, V> PgxMap<K, V> createMap(PropertyType keyType, PropertyType valType, String mapName) {
    return this.<K, V>createMapAsync(keyType, valType, mapName).join();
  }

  /**
   * Sort all vertices in a graph by their in-degree.
   *
   * @return a new PgxGraph, the result of sorting {@code this}
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph sortByDegree() throws ExecutionException, InterruptedException {
    return sortByDegreeAsync().get();
  }

  /**
   * Sort all vertices in a graph by their in-degree.
   *
   * @param newGraphName the name of the result graph
   *
   * @return a new copy of PgxGraph, the result of sorting {@code this}
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph sortByDegree(String newGraphName) throws ExecutionException, InterruptedException {
    return sortByDegreeAsync(newGraphName).get();
  }

  /**
   * Sort all vertices in a graph.
   *
   * @param sortOrder order of sort
   * @param degree direction degree
   * @param mode mode of the operation
   * @param newGraphName name of result graph
   *
   * @return a new PgxGraph, the result of sorting {@code this}
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph sortByDegree(SortOrder sortOrder, Degree degree, Mode mode, String newGraphName)
      throws ExecutionException, InterruptedException {
    return sortByDegreeAsync(sortOrder, degree, mode, newGraphName).get();
  }

  /**
   * Sort all vertices in a graph.
   *
   * @param vertexProps vertex properties of the graph
   * @param edgeProps edge properties of the graph
   * @param sortOrder order of sort
   * @param degree direction of degree
   * @param mode mode of the operation
   * @param newGraphName name of result graph
   *
   * @return a new PgxGraph, the result of sorting {@code this}
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph sortByDegree(Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      SortOrder sortOrder, Degree degree, Mode mode, String newGraphName) throws ExecutionException, InterruptedException {
    return sortByDegreeAsync(vertexProps, edgeProps, sortOrder, degree, mode, newGraphName).get();
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param edgeLabelMapping mapping of edge labels to new edge labels
   * @param mode mode of the operation
   * @param newGraphName name of result graph, in case of {@code mode == CREATE_COPY}
   *
   * @return a transposed version of this graph, either this graph or a new one
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph transpose(Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      Map<String, String> edgeLabelMapping, Mode mode, String newGraphName) throws ExecutionException, InterruptedException {
    return transposeAsync(vertexProps, edgeProps, edgeLabelMapping, mode, newGraphName).get();
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param mode Whether to modify this graph in place or create a copy
   * @param newGraphName name of result graph, in case of {@code mode == CREATE_COPY}
   *
   * @return a transposed version of this graph, either this graph or a new one
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph transpose(Mode mode, String newGraphName) throws ExecutionException, InterruptedException {
    return transposeAsync(mode, newGraphName).get();
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param newGraphName name of the result graph
   *
   * @return a transposed version of this graph, as a new graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph transpose(String newGraphName) throws ExecutionException, InterruptedException {
    return transposeAsync(newGraphName).get();
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param mode Whether to modify this graph in place or create a copy
   *
   * @return a transposed version of this graph, either this graph or a new one
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph transpose(Mode mode) throws ExecutionException, InterruptedException {
    return transposeAsync(mode).get();
  }

  /**
   * Computes the transpose of this graph.
   *
   * @return a transposed copy of this graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph transpose() throws ExecutionException, InterruptedException {
    return transposeAsync().get();
  }

  /**
   * Computes the transpose of this graph.
   *
   * @param mutationStrategy mutation strategy
   *
   * @return a transposed version of this graph, either this graph or a new one
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  PgxGraph transpose(MutationStrategy mutationStrategy) throws ExecutionException, InterruptedException {
    return transposeAsync(mutationStrategy).get();
  }

  /**
   * Computes an undirected version of this graph.
   *
   * @return an undirected version of this graph
   *
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph undirect() throws ExecutionException, InterruptedException {
    return undirectAsync().get();
  }

  /**
   * Checks whether the graph is directed or not.
   * @return true if directed otherwise false
   */
  public boolean isDirected() {
    return metaData.get().isDirected();
  }


  /**
   * Creates an undirected version of this graph.
   *
   * @param newGraphName name of result graph
   *
   * @return an undirected version of this graph
   *
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph undirect(String newGraphName) throws ExecutionException, InterruptedException {
    return undirectAsync(newGraphName).get();
  }

  /**
   * Computes an undirected version of this graph.
   *
   * @param multiEdges how to handle multi-edges
   * @param selfEdges how to handle self-edges
   * @param mode mode of the operation
   * @param newGraphName name of result graph, in case of {@code mode == CREATE_COPY}
   *
   * @return an undirected version of this graph, either this graph or a new one
   *
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph undirect(MultiEdges multiEdges, SelfEdges selfEdges, Mode mode, String newGraphName)
      throws ExecutionException, InterruptedException {
    return undirectAsync(multiEdges, selfEdges, mode, newGraphName).get();
  }

  /**
   * Computes an undirected version of this graph.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param multiEdges how to handle multi-edges
   * @param selfEdges how to handle self-edges
   * @param trivialVertices not used
   * @param mode mode of the operation
   * @param newGraphName name of result graph, in case of {@code mode == CREATE_COPY}
   *
   * @return an undirected version of this graph, either this graph or a new one
   *
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph undirect(Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      MultiEdges multiEdges, SelfEdges selfEdges, TrivialVertices trivialVertices, Mode mode, String newGraphName)
      throws ExecutionException, InterruptedException {
    return undirectAsync(vertexProps, edgeProps, multiEdges, selfEdges, mode, newGraphName).get();
  }

  /**
   * Partitions an unpartitioned graph based on its vertex labels.
   *
   * @return the partitioned graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  private PgxGraph partitionByLabels() throws ExecutionException, InterruptedException {
    return partitionByLabels(GENERATE_NAME);
  }

  /**
   * Partitions an unpartitioned graph based on its vertex labels.
   * @param newGraphName the name of the result graph
   * @return the partitioned graph with the given name
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  private PgxGraph partitionByLabels(String newGraphName) throws ExecutionException, InterruptedException {
    return partitionByLabelsAsync(newGraphName).get();
  }

  /**
   * Partitions an unpartitioned graph based on the specified strategy.
   * @param partitionizingStrategy the strategy for specifying the partitioning scheme
   * @return a partitioned graph, either this graph or a new one
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  private PgxGraph partitionByLabels(PartitionizingStrategy partitionizingStrategy) throws ExecutionException, InterruptedException {
    return partitionByLabelsAsync(partitionizingStrategy).get();
  }


  /**
   * Creates a new instance of {@link MergingStrategyBuilder} for this graph.
   *
   * @return a builder for creating merging strategies
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public MergingStrategyBuilder createMergingStrategyBuilder() throws ExecutionException, InterruptedException {
    return new MergingStrategyBuilder(this);
  }

  /**
   * Creates a new instance of {@link PickingStrategyBuilder} for this graph.
   *
   * @return a builder for creating picking strategies
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PickingStrategyBuilder createPickingStrategyBuilder() throws ExecutionException, InterruptedException {
    return new PickingStrategyBuilder(this);
  }

  /**
   * Creates a new instance of {@link PartitionizingStrategyBuilder} for this graph.
   *
   * @return a builder for creating partition strategies
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  private PartitionizingStrategyBuilder createPartitionWhileLoadingStrategyBuilder()
      throws ExecutionException, InterruptedException {
    return new PartitionizingStrategyBuilder(this);
  }

  /**
   * Simplifies a graph. This algorithm will remove all self edges, multi edges, and trivial vertices.
   * Trivial vertices are vertices which do not have any edges connecting them to the rest of the graph.
   *
   * @return a new PgxGraph, the result of making {@code this} a simple graph.
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph simplify() throws ExecutionException, InterruptedException {
    return simplifyAsync().get();
  }

  /**
   * Simplifies a graph.
   *
   * @param mutationStrategy mutation strategy describing how the result graph will handle various problems like multi- and
   *                        self-edges or trivial vertices
   *
   * @return a simplified version of this graph, either this graph or a new one
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph simplify(MutationStrategy mutationStrategy) throws ExecutionException, InterruptedException {
    return simplifyAsync(mutationStrategy).get();
  }

  /**
   * Simplifies the graph with the given name.
   *
   * @param newGraphName name of result graph
   *
   * @return a new copy of PgxGraph, the result of making {@code this} a simple graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph simplify(String newGraphName) throws ExecutionException, InterruptedException {
    return simplifyAsync(newGraphName).get();
  }

  /**
   * Simplifies a graph. Removes self-edges, multi-edges, and trivial vertices.
   *
   * @param multiEdges Whether to remove multi-edges
   * @param selfEdges Whether to remove self-edges
   * @param trivialVertices Whether to remove trivial vertices
   * @param mode mode of the operation
   * @param newGraphName name of the result graph
   *
   * @return a simplified version of this graph, either this graph or a new one
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph simplify(MultiEdges multiEdges, SelfEdges selfEdges, TrivialVertices trivialVertices, Mode mode,
      String newGraphName) throws ExecutionException, InterruptedException {
    return simplifyAsync(multiEdges, selfEdges, trivialVertices, mode, newGraphName).get();
  }

  /**
   * Simplifies a graph. Removes self-edges, multi-edges, and trivial vertices.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param multiEdges Whether to remove multi-edges
   * @param selfEdges Whether to remove self-edges
   * @param trivialVertices Whether to remove trivial vertices
   * @param mode mode of the operation
   * @param newGraphName name of the result graph
   *
   * @return a simplified version of this graph, either this graph or a new one
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph simplify(Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      MultiEdges multiEdges, SelfEdges selfEdges, TrivialVertices trivialVertices, Mode mode, String newGraphName)
      throws ExecutionException, InterruptedException {
    return simplifyAsync(vertexProps, edgeProps, multiEdges, selfEdges, trivialVertices, mode, newGraphName).get();
  }

  /**
   * Extracts a bipartite subgraph from this graph using the given {@code leftSet}.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set is defined by the given {@code leftSet}. The right set will be filled with all
   * vertices of this graph which are destination vertices of edges starting from the left set.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   *
   * @param leftSet vertex set defining the left set
   *
   * @return the new bipartite graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public BipartiteGraph bipartiteSubGraphFromLeftSet(VertexSet<?> leftSet)
      throws ExecutionException, InterruptedException {
    return bipartiteSubGraphFromLeftSetAsync(leftSet).get();
  }

  /**
   * Extracts a bipartite subgraph from this graph using the given {@code leftSet}.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set is defined by the given {@code leftSet}. The right set will be filled with all
   * vertices of this graph which are destination vertices of edges starting from the left set.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   *
   * @param leftSet vertex set defining the left set
   * @param newGraphName name of result graph
   *
   * @return the new bipartite graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public BipartiteGraph bipartiteSubGraphFromLeftSet(VertexSet<?> leftSet, String newGraphName)
      throws ExecutionException, InterruptedException {
    return bipartiteSubGraphFromLeftSetAsync(leftSet, newGraphName).get();
  }

  /**
   * Extracts a bipartite subgraph from this graph using the given {@code leftSet}.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set is defined by the given {@code leftSet}. The right set will be filled with all
   * vertices of this graph which are destination vertices of edges starting from the left set.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   *
   * @param vertexProps vertex properties of this graph
   * @param edgeProps edge properties of this graph
   * @param leftSet vertex set defining the left set
   * @param newGraphName name of result graph
   *
   * @return the new bipartite graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public BipartiteGraph bipartiteSubGraphFromLeftSet(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, VertexSet<?> leftSet, String newGraphName)
      throws ExecutionException, InterruptedException {
    return bipartiteSubGraphFromLeftSetAsync(vertexProps, edgeProps, leftSet, newGraphName).get();
  }

  /**
   * Extracts a bipartite subgraph from this graph using the given {@code leftSet}.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set is defined by the given {@code leftSet}. The right set will be filled with all
   * vertices of this graph which are destination vertices of edges starting from the left set.
   * <p>
   * The resulting bipartite graph will have a boolean vertex property assigning {@code true} for all vertices of
   * the left set L and {@code false} for all vertices of the right set R.
   *
   * @param vertexProps vertex properties of this graph
   * @param edgeProps edge properties of this graph
   * @param leftSet vertex set defining the left set
   * @param newGraphName name of result graph
   * @param isLeftPropName name of the boolean vertex property indicating the left set
   *
   * @return the new bipartite graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public BipartiteGraph bipartiteSubGraphFromLeftSet(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, VertexSet<?> leftSet, String newGraphName, String isLeftPropName)
      throws ExecutionException, InterruptedException {
    return bipartiteSubGraphFromLeftSetAsync(vertexProps, edgeProps, leftSet, newGraphName, isLeftPropName).get();
  }

  /**
   * Extracts a bipartite subgraph from this graph.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set will be filled with all vertices of this graph with in-degree zero. The right set
   * will be filled with all vertices from this graph with in-degree greater zero.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   *
   * @return the new bipartite graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public BipartiteGraph bipartiteSubGraphFromInDegree() throws ExecutionException, InterruptedException {
    return bipartiteSubGraphFromInDegreeAsync().get();
  }

  /**
   * Extracts a bipartite subgraph from this graph.
   * The new subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will
   * be part of the right set R. The left set will be filled with all vertices of this graph with in-degree zero. The right set
   * will be filled with all vertices from this graph with in-degree greater zero.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   *
   * @param newGraphName name of the result graph
   *
   * @return the new bipartite graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public BipartiteGraph bipartiteSubGraphFromInDegree(String newGraphName) throws ExecutionException, InterruptedException {
    return bipartiteSubGraphFromInDegreeAsync(newGraphName).get();
  }

  /**
   * Extracts a bipartite subgraph from this graph.
   * The new subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will
   * be part of the right set R. The left set will be filled with all vertices of this graph with in-degree zero. The right set
   * will be filled with all vertices from this graph with in-degree greater zero.
   * <p>
   * The resulting bipartite graph will have a vertex property which assigns {@code true} to all vertices in the left set, and
   * {@code false} to all vertices in the right set.
   *
   * @param vertexProps vertex properties of this graph
   * @param edgeProps edge properties of this graph
   * @param newGraphName name of the result graph
   *
   * @return the new bipartite graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public BipartiteGraph bipartiteSubGraphFromInDegree(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, String newGraphName) throws ExecutionException, InterruptedException {
    return bipartiteSubGraphFromInDegreeAsync(vertexProps, edgeProps, newGraphName).get();
  }

  /**
   * Extracts a bipartite subgraph from this graph.
   * The subgraph will contain all vertices of this graph, of which some will be part of the left set L, and the rest will be
   * part of the right set R. The left set will be filled with all vertices of this graph with in-degree zero. The right set
   * will be filled with all vertices from this graph with in-degree greater zero.
   * <p>
   * The resulting bipartite graph will have a boolean vertex property assigning {@code true} for all vertices of
   * the left set L and {@code false} for all vertices of the right set R.
   *
   * @param vertexProps vertex properties of this graph
   * @param edgeProps edge properties of this graph
   * @param newGraphName name of the result graph
   * @param isLeftPropName name of the boolean vertex property indicating the left set
   * @param inPlace whether to modify this graph in place
   *
   * @return the new bipartite graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public BipartiteGraph bipartiteSubGraphFromInDegree(Collection<VertexProperty<?, ?>> vertexProps,
      Collection<EdgeProperty<?>> edgeProps, String newGraphName, String isLeftPropName, boolean inPlace)
      throws ExecutionException, InterruptedException {
    return bipartiteSubGraphFromInDegreeAsync(vertexProps, edgeProps, newGraphName, isLeftPropName, inPlace)
        .get();
  }

  /**
   * Determines if the graph is bipartite using the provided {@code isLeft} Boolean vertex property.
   *
   * @param isLeft Boolean vertex property, indicating for every vertex if it is part of the vertex set L ({@code true})
   *              or R ({@code false})
   *
   * @return boolean indicating bipartility
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public Boolean isBipartiteGraph(VertexProperty<?, Boolean> isLeft) throws ExecutionException, InterruptedException {
    return isBipartiteGraphAsync(isLeft).get();
  }

  /**
   * Builds an undirected sparsifier of this graph.
   *
   * @param e resolution of the sparsifier
   *
   * @return a new graph, the undirected sparsifier of this graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph sparsify(double e) throws ExecutionException, InterruptedException {
    return sparsifyAsync(e).get();
  }

  /**
   * Builds an undirected sparsifier of this graph.
   *
   * @param e resolution of the sparsifier
   * @param newGraphName name of result graph
   *
   * @return a new graph, the undirected sparsifier of this graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph sparsify(double e, String newGraphName) throws ExecutionException, InterruptedException {
    return sparsifyAsync(e, newGraphName).get();
  }

  /**
   * Builds an undirected sparsifier of this graph.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param e resolution of the sparsifier
   * @param newGraphName name of result graph
   *
   * @return a new graph, the undirected sparsifier of this graph
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph sparsify(Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      double e, String newGraphName) throws ExecutionException, InterruptedException {
    return sparsifyAsync(vertexProps, edgeProps, e, newGraphName).get();
  }

  /**
   * Extracts a subgraph from this graph using the given filter.
   *
   * @param graphFilter filter to apply to the graph
   *
   * @return a new PGX graph resulting from filtering this graph with {@code graphFilter}
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph filter(GraphFilter graphFilter) throws ExecutionException, InterruptedException {
    return filterAsync(graphFilter).get();
  }

  /**
   * Extracts a named subgraph from this graph using the given filter.
   *
   * @param graphFilter filter to apply to the graph
   * @param newGraphName name of result graph
   *
   * @return a new PGX graph resulting from filtering this graph with {@code graphFilter}
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph filter(GraphFilter graphFilter, String newGraphName) throws ExecutionException, InterruptedException {
    return filterAsync(graphFilter, newGraphName).get();
  }

  /**
   * Extracts a new graph from this graph using the given filter.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param graphFilter filter to apply to the graph
   * @param newGraphName name of result graph
   *
   * @return a new PGX graph resulting from filtering this graph with {@code graphFilter}
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public PgxGraph filter(Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      GraphFilter graphFilter, String newGraphName) throws ExecutionException, InterruptedException {
    return filterAsync(vertexProps, edgeProps, graphFilter, newGraphName).get();
  }

  /**
   * Creates a deep copy of this graph.
   *
   * @return a new anonymous PGX graph cloned from this graph
   */
  @Override
  public PgxGraph clone() {
    return cloneAsync().join();
  }

  /**
   * Creates a deep copy of this graph with the given name.
   *
   * @param newGraphName name of the result graph
   *
   * @return a new PGX graph cloned from this graph with the given name
   */
  public PgxGraph clone(String newGraphName) {
    return cloneAsync(newGraphName).join();
  }

  /**
   * Creates a deep copy of this graph with the given name and properties.
   *
   * @param vertexProps vertex properties to keep
   * @param edgeProps edge properties to keep
   * @param newGraphName name of the result graph
   *
   * @return a new PGX graph cloned from this graph with the given name and properties
   */
  public PgxGraph clone(Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps,
      String newGraphName) {
    return cloneAsync(vertexProps, edgeProps, newGraphName).join();
  }

  /**
   * Creates a path (a reversed linked list) where the node collection contains all nodes with a valid parent information.
   * This method is usually called with the vertex predecessor information as computed by the built-in shortest path
   * algorithms.
   *
   * @param src the start node of the path
   * @param dst the end node of the path
   * @param cost the weights for the edges
   * @param parent the parent vertices of the edges on the path
   * @param parentEdge the parent edges on the path
   * @param <ID> the id type
   *
   * @return a new PGX Path
   */
  public <ID> PgxPath<ID> createPath(PgxVertex<ID> src, PgxVertex<ID> dst, EdgeProperty<Double> cost,
      VertexProperty<ID, PgxVertex<ID>> parent, VertexProperty<ID, PgxEdge> parentEdge) {
    return createPathAsync(src, dst, cost, parent, parentEdge).join();
  }

  /**
   * Creates an AllPaths object from the given input.
   *
   * @param src     the source vertex of the paths
   * @param cost    the weights for the edges when traversing
   * @param dist    the computed distance from source for each vertex
   * @param parent  the parent vertices of traversal as built by the traversal algorithm
   * @param parentEdge the parent edges of traversal as built by the traversal algorithm
   * @param <ID> the id type
   *
   * @return a new {@link AllPaths} object exploiting the given information
   */
  public <ID> AllPaths<ID> createAllPaths(PgxVertex<ID> src, EdgeProperty<Double> cost, VertexProperty<ID, Double> dist,
      VertexProperty<ID, PgxVertex<ID>> parent, VertexProperty<ID, PgxEdge> parentEdge) {
    return createAllPathsAsync(src, cost, dist, parent, parentEdge).join();
  }

  /**
   * Creates a partition from the given input.
   *
   * @param components a vertex property representing the nodes in each component
   * @param numComponents the number of components
   * @return a new {@link Partition} object exploiting the given information
   *
   * @param <ID> the id type
   */
  public <ID> Partition<ID> createComponents(VertexProperty<ID, Long> components, long numComponents) {
    return createComponentsAsync(components, numComponents).join();
  }

  /**
   * Gets a collection of vertices from a filter on this graph, an unordered continuous sequence.
   * The resulting vertex collection will only contain vertices that match the provided filter.
   *
   * @param filter filter to apply on the graph
   *
   * @return a vertex set matching the provided filter
   * @throws InterruptedException thread interrupted
   * @throws ExecutionException exception during execution
   */
  public <E> VertexSet<E> getVertices(VertexFilter filter)
      throws InterruptedException, ExecutionException {
    return this.<E>getVerticesAsync(filter).get();
  }

  /**
   * Gets a named collection of vertices from a filter on this graph, an unordered continuous sequence.
   *
   * @param filter filter to apply on the graph
   * @param name name of vertex collection to retrieve
   *
   * @return a vertex set matching the provided filter
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public <E> VertexSet<E> getVertices(VertexFilter filter, String name)
      throws InterruptedException, ExecutionException {
    return this.<E>getVerticesAsync(filter, name).get();
  }

  /**
   * Gets all vertices of the graph as a vertex collection, an unordered continuous sequence.
   *
   * @return a vertex set containing all vertices of this graph
   */
  public <E> VertexSet<E> getVertices() {
    return this.<E>getVerticesAsync().join();
  }

  /**
   * Gets an edge collection from an edge filter on this graph, an unordered continuous sequence.
   * The resulting edge set will only contain edges that match the provided filter.
   *
   * @param filter filter to apply on the graph
   *
   * @return an edge set matching the provided filter
   * @throws InterruptedException thread interrupted
   * @throws ExecutionException exception during execution
   */
  public EdgeSet getEdges(EdgeFilter filter) throws InterruptedException, ExecutionException {
    return getEdgesAsync(filter).get();
  }

  /**
   * Gets a named edge collection from an edge filter on this graph, an unordered continuous sequence.
   * The resulting edge set will only contain edges that match the provided filter.
   *
   * @param filter filter to apply on the graph
   * @param name name of edge collection to be created
   *
   * @return an edge set matching the provided filter
   * @throws InterruptedException thread interrupted
   * @throws ExecutionException exception during execution
   */
  public EdgeSet getEdges(EdgeFilter filter, String name) throws InterruptedException, ExecutionException {
    return getEdgesAsync(filter, name).get();
  }

  /**
   * Gets all edges of the graph as an edge collection, an unordered continuous sequence.
   *
   * @return an edge set containing all edges of this graph
   */
  public EdgeSet getEdges() {
    return getEdgesAsync().join();
  }


  /**
   * Executes the given PGQL query and returns the result.
   *
   * <p>
   * Returns null if the query had no results.
   * </p>
   * <p>
   * The result set must be closed after consuming the content of the result set.
   * </p>
   *
   * @param pgql PGQL query to execute
   *
   * @return the result of the query
   * @throws InterruptedException thread interrupted
   * @throws ExecutionException exception during execution
   */
  public PgqlResultSet queryPgql(String pgql) throws InterruptedException, ExecutionException {
    return queryPgqlAsync(pgql).get();
  }

  private PgqlResultSet queryPgql(String pgql, List<PgqlOption> options) throws InterruptedException, ExecutionException {
    return queryPgqlAsync(pgql, options).get();
  }

  /**
   * Executes a PGQL query and reflects the changes in memory.
   *
   * @param pgql PGQL query to execute
   *
   * @return PgqlResultSet
   *
   * @throws InterruptedException thread interrupted
   * @throws ExecutionException exception during execution
   */
  public PgqlResultSet executePgql(String pgql) throws InterruptedException, ExecutionException {
    return executePgqlAsync(pgql).get();
  }

  /**
   * Clones this graph, executes change statements (INSERT/UPDATE/ALTER) on the resulting in-memory result graph and returns it.
   * <p>
   * The query will only modify the cloned graph.
   * </p>
   *
   * @param pgqlInsertQuery a PGQL change statement (INSERT/UPDATE/ALTER)
   *
   * @return the result of applying the pgqlInsertQueries change statement to a copy of this graph
   * @throws InterruptedException thread interrupted
   * @throws ExecutionException exception during execution
   */
  public PgxGraph cloneAndExecutePgql(String pgqlInsertQuery) throws InterruptedException, ExecutionException {
    return cloneAndExecutePgqlAsync(pgqlInsertQuery).get();
  }

  /**
   * Clones this graph to a graph with the given name, executes change statements (INSERT/UPDATE/ALTER) on the resulting
   * in-memory graph and returns it.
   * <p>
   * The query will only modify the cloned graph.
   * </p>
   *
   * @param pgqlInsertQuery a PGQL change statement (INSERT/UPDATE/ALTER)
   * @param graphName name to be assigned to the result graph
   *
   * @return the result of applying the pgqlInsertQueries change statement to a copy of this graph
   * @throws InterruptedException thread interrupted
   * @throws ExecutionException exception during execution
   */
  public PgxGraph cloneAndExecutePgql(String pgqlInsertQuery, String graphName) throws InterruptedException, ExecutionException {
    return cloneAndExecutePgqlAsync(pgqlInsertQuery, graphName).get();
  }

  /**
   * Prepares a PGQL query. Prepared queries can be executed in the same way as regular queries.
   * Queries can be prepared once and executed multiple times. For each execution, the values of query parameters can be set individually.
   * <p>
   * For example:
   * <pre>{@code
   * try (PgxPreparedStatement pgqlPreparedQuery = graph.preparePgql("SELECT n WHERE (n WITH name = ?)")) {
   *   while (someCondition) {
   *     pgqlPreparedQuery.setString("value");
   *     PgqlResultSet resultSet = pgqlPreparedQuery.executeQuery();
   *     // process result set
   *     resultSet.close();
   *   }
   * }
   * }</pre>
   *
   * @param pgql the PGQL query to prepare
   *
   * @return the prepared query
   */
  public PgxPreparedStatement preparePgql(String pgql) {
    return preparePgqlAsync(pgql).join();
  }

  /**
   * Explain given PGQL query plan as an operation.
   *
   * @param pgql PGQL query
   *
   * @return parsed PGQL execution plan
   * @throws InterruptedException thread interrupted
   * @throws ExecutionException exception during execution
   */
  public Operation explainPgql(String pgql) throws InterruptedException, ExecutionException {
    return explainPgqlAsync(pgql).get();
  }



  /**
   * Gets the vertex that matches the given ID.
   *
   * @param id ID of the vertex to be fetched
   * @param <ID> data type of ID, either Long, Integer (@Deprecated API, internally converted to Long) or String
   *
   * @return the vertex with the given ID
   */
  public <ID> PgxVertex<ID> getVertex(ID id) {
    // convert Integer ids to Long where the vertex id type requires it
    id = (ID) ConversionHelper.tryCastIntegerToLong(id, getVertexIdType());
    // Integer ids are widened first when the graph uses a Long id type, so the exact-class check
    // in getVertexAsync passes.
    return getVertexAsync(id).join();
  }

  /**
   * Gets the edge for the provided ID.
   *
   * @param id ID of the edge to be fetched
   *
   * @return the edge with the given ID
   */
  public PgxEdge getEdge(long id) {
    return getEdgeAsync(id).join();
  }

  /**
   * Gets the edge for the provided ID.
   *
   * @param id ID of the edge to be fetched
   *
   * @return the edge with the given ID
   */
  public PgxEdge getEdge(String id) {
    return getEdgeAsync(id).join();
  }

  /**
   * Determines whether there is a vertex that matches the given ID.
   *
   * @param id ID of the vertex to be searched for
   * @param <ID> ID of the vertex to be searched for
   *
   * @return true iff a vertex with {@code id} exists
   */
  public <ID> boolean hasVertex(ID id) {
    // convert Integer ids to Long where the vertex id type requires it
    id = (ID) ConversionHelper.tryCastIntegerToLong(id, getVertexIdType());
    return hasVertexAsync(id).join();
  }

  /**
   * Determines whether there is an edge that matches the given ID.
   *
   * @param id ID of the edge to be searched for
   *
   * @return true iff an edge with {@code id} exists
   */
  public boolean hasEdge(long id) {
    return hasEdgeAsync(id).join();
  }

  /**
   * Determines whether there is an edge that matches the given ID.
   *
   * @param id ID of the edge to be searched for
   *
   * @return true iff an edge with {@code id} exists
   */
  public boolean hasEdge(String id) {
    return hasEdgeAsync(id).join();
  }

  /**
   * Combines the input vertex properties into a vertex vector property.
   *
   * @param vertexPropertyList list of vertex properties
   * @param <ID> vertex ID datatype
   * @param <V> value datatype
   *
   * @return a new vertex vector property
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public <ID, V> VertexProperty<ID, PgxVect<V>> combineVertexPropertiesIntoVectorProperty(
      List<VertexProperty<ID, V>> vertexPropertyList) throws ExecutionException, InterruptedException {
    return combineVertexPropertiesIntoVectorPropertyAsync(vertexPropertyList).get();
  }

  /**
   * Combines the input vertex properties into a named vertex vector property.
   *
   * @param vertexPropertyList list of vertex properties
   * @param name of new vector property
   * @param <ID> vertex ID datatype
   * @param <V> value datatype
   *
   * @return a new vertex vector property
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public <ID, V> VertexProperty<ID, PgxVect<V>> combineVertexPropertiesIntoVectorProperty(
      List<VertexProperty<ID, V>> vertexPropertyList, String name) throws ExecutionException, InterruptedException {
    return combineVertexPropertiesIntoVectorPropertyAsync(vertexPropertyList, name).get();
  }

  /**
   * Combines the input edge properties into an edge vector property.
   *
   * @param edgePropertyList list of edge properties
   * @param <E> value datatype
   *
   * @return a new edge vector property
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public <E> EdgeProperty<PgxVect<E>> combineEdgePropertiesIntoVectorProperty(
      List<EdgeProperty<E>> edgePropertyList) throws ExecutionException, InterruptedException {
    return combineEdgePropertiesIntoVectorPropertyAsync(edgePropertyList).get();
  }

  /**
   * Combines the input edge properties into a named edge vector property.
   *
   * @param edgePropertyList list of edge properties
   * @param name of new vector property
   * @param <E> value datatype
   *
   * @return a new edge vector property
   * @throws ExecutionException exception during execution
   * @throws InterruptedException thread interrupted
   */
  public <E> EdgeProperty<PgxVect<E>> combineEdgePropertiesIntoVectorProperty(
      List<EdgeProperty<E>> edgePropertyList, String name) throws ExecutionException, InterruptedException {
    return combineEdgePropertiesIntoVectorPropertyAsync(edgePropertyList, name).get();
  }

  /**
   * Gets all collections that belong to this graph.
   *
   * @return a map from name to collection
   */
  public Map<String, PgxCollection<? extends PgxEntity<?>, ?>> getCollections() {
    return getCollectionsAsync().join();
  }

  /**
   * Declares the graph as published together with the given properties.
   *
   * @param vertexProps vertex properties to publish
   * @param edgeProps edge properties to publish
   */
  public void publish(Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps) {
    publishAsync(vertexProps, edgeProps).join();
  }

  /**
   * Renames this graph.
   *
   * @param newGraphName new graph name
   */
  public void rename(String newGraphName) {
    renameAsync(newGraphName).join();
  }

  /**
   * Declares the graph as published. This makes it accessible to all thin clients connected to the server instance.
   */
  public void publish() {
    publishAsync().join();
  }

  /**
   * Declares the graph as published with automatic graph snapshots. This makes it accessible to all thin clients connected to
   * the server instance.
   */
  public void publishWithSnapshots() {
    publishWithSnapshotsAsync().join();
  }

  /**
   * Declares the graph as published with automatic graph snapshots. This makes it accessible to all thin clients connected to
   * the server instance.
   *
   * @param vertexProps vertex properties to publish
   * @param edgeProps edge properties to publish
   */
  public void publishWithSnapshots(Collection<VertexProperty<?, ?>> vertexProps, Collection<EdgeProperty<?>> edgeProps) {
    publishWithSnapshotsAsync(vertexProps, edgeProps).join();
  }

  /**
   * Returns {@code true} iff the graph has been published (see {@link #publish(Collection, Collection)}) and {@code false} otherwise.
   * @return boolean
   */
  public boolean isPublished() {
    return isPublishedAsync().join();
  }

  /**
   * Returns {@code true} iff the graph has been published with automatic snapshots (see
   * {@link #publishWithSnapshotsAsync(Collection, Collection)}) and {@code false} otherwise.
   * @return boolean
   */
  public boolean isPublishedWithSnapshots() {
    return isPublishedWithSnapshotsAsync().join();
  }

  /**
   * Removes the graph from PGX memory.
   */
  @Override
  public void destroy() {
    destroyAsync().join();
  }

  /**
   * Destroys the graph, depending on the {@link Retention Retention} parameter.
   *
   * @param retention destruction behavior for the graph
   */
  @Deprecated
  public void destroy(Retention retention) {
    // This deprecated path passes false and the retention mode to the server call, unlike
    // destroyAsync.
    core.destroyGraphWithProperties(getSessionContext(), getId(),false, retention).join();
  }

  /**
   * Destroys a vertex property if it exists.
   *
   * @param name Name of the vertex property
   */
  public void destroyVertexPropertyIfExists(String name) {
    destroyVertexPropertyIfExistsAsync(name).join();
  }

  /**
   * Destroys an edge property if it exists.
   *
   * @param name Name of the edge property
   */
  public void destroyEdgePropertyIfExists(String name) {
    destroyEdgePropertyIfExistsAsync(name).join();
  }

  /**
   * Requests the permission on the graph for the current user.
   *
   * @return permission of the current user
   */
  public PgxResourcePermission getPermission() {
    return getPermissionAsync().join();
  }

  /**
   * Grants the given {@link PgxResourcePermission} to a user on the graph.
   * Only READ, EXPORT and MANAGE are accepted.
   *
   * @param user the user to whom the permission should be granted
   * @param permission the permission to grant
   */
  public void grantPermission(final PgxUser user, final PgxResourcePermission permission) {
    grantPermissionAsync(user, permission).join();
  }

  /**
   * Grants the given {@link PgxResourcePermission} to a role on the graph.
   * Only READ, EXPORT and MANAGE are accepted.
   *
   * @param role the role to which the permission should be granted
   * @param permission the permission to grant
   */
  public void grantPermission(final PgxRole role, final PgxResourcePermission permission) {
    grantPermissionAsync(role, permission).join();
  }

  /**
   * Revoke the permission for the given user. This removes the permission from the user.
   *
   * @param user to whom the permission should be revoked
   */
  public void revokePermission(PgxUser user) {
    revokePermissionAsync(user).join();
  }

  /**
   * Revoke the permission for the given role. This removes the permission from the given role.
   *
   * @param role from which the permission should be revoked
   */
  public void revokePermission(PgxRole role) {
    revokePermissionAsync(role).join();
  }

  private SessionContext getSessionContext() {
    return session.getSessionContext();
  }

  /**
   * Create a new synchronizer of a given type.
   * The type parameter determines which external data source the synchronizer should read from.
   *
   * @param type external data source
   * @param <T> synchronizer type
   *
   * @return synchronizer
   * @throws SQLException if a database access error occurs
   */
  public <T extends Synchronizer> Synchronizer createSynchronizer(Class<T> type) throws SQLException {
    return new Synchronizer.Builder<T>().setType(type).setGraph(this).build();
  }

  /**
   * Create a new synchronizer of a given type with a specified datasource connection.
   * The type parameter determines which external data source the synchronizer should read from.
   *
   * @param type external data source
   * @param conn datasource connection
   * @param <T> synchronizer type
   *
   * @return synchronizer
   * @throws SQLException if a database access error occurs
   */
  public <T extends Synchronizer> Synchronizer createSynchronizer(Class<T> type, Connection conn) throws SQLException {
    return new Synchronizer.Builder<T>().setType(type).setGraph(this).setConnection(conn).build();
  }

  /**
   * Create a new synchronizer of a given type with a specified datasource connection and invalid change policy.
   * The type parameter determines which external data source the synchronizer should read from.
   *
   * @param type external data source
   * @param conn datasource connection
   * @param invalidChangePolicy invalid change policy
   * @param <T> synchronizer type
   *
   * @return synchronizer
   * @throws SQLException if a database access error occurs
   */
  public <T extends Synchronizer> Synchronizer createSynchronizer(Class<T> type, Connection conn,
      OnInvalidChange invalidChangePolicy) throws SQLException {
    return new Synchronizer.Builder<T>().setType(type).setInvalidChangePolicy(invalidChangePolicy).setGraph(this)
        .setConnection(conn).build();
  }

  /**
   * Pins the graph in memory, so it can no longer be automatically destroyed.
   */
  public void pin() {
    pinAsync().join();
  }

  /**
   * Unpins the graph from memory.
   */
  public void unpin() {
    unpinAsync().join();
  }

  /**
   * Checks if the graph is pinned in memory.
   *
   * @return true if graph is pinned in memory
   */
  public boolean isPinned() {
    return isPinnedAsync().join();
  }
}
