/*
 * Stand-in for the graph analytics engine, not the engine: the first layer of the in-memory Core.
 * It keeps sessions, execution-environment values, permissions, redaction rules and graphs in the
 * shared StandInState, loads and stores edge-list files (StandInFiles) and answers in the types the
 * client expects. A graph loaded without a name gets its config's or first file's name, with _2,
 * _3, ... when the session holds that name already.
 */
package oracle.pgx.standin;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import oracle.pgx.api.GraphMetaData;
import oracle.pgx.api.Namespace;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PoolType;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.executionenvironment.ExecutionEnvironmentField;
import oracle.pgx.api.internal.ClientSessionContext;
import oracle.pgx.api.internal.CoreAuthApi;
import oracle.pgx.api.internal.CoreGraphPersistenceApi;
import oracle.pgx.api.internal.CoreRedactionApi;
import oracle.pgx.api.internal.CoreSessionApi;
import oracle.pgx.api.internal.EdgeTable;
import oracle.pgx.api.internal.Entity;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.Property;
import oracle.pgx.api.internal.RedactionRulesTriggers;
import oracle.pgx.api.internal.VertexTable;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.auth.PgxResourcePermission;
import oracle.pgx.common.auth.PgxRole;
import oracle.pgx.common.auth.PgxUser;
import oracle.pgx.common.types.AuthorizationType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.config.PgxRedactionRuleConfig;
import oracle.pgx.config.RdbmsEntityProviderConfig;
import oracle.pgx.loaders.location.GraphLocation;
import oracle.pgx.standin.jdbc.StandInTableLoader;

/**
 * Unlike the engine, which runs each request as a task of its own, every method here does its work
 * at once on the caller's thread against the one shared StandInState. The futures it returns are
 * already complete, so a failure shows only when the future is read (get or join), not as a throw
 * from the call.
 */
public abstract class StandInBaseCore
    implements CoreSessionApi, CoreAuthApi, CoreRedactionApi, CoreGraphPersistenceApi {

  protected final StandInState state;
  private final String baseUrl;

  protected StandInBaseCore(StandInState state, String baseUrl) {
    this.state = state;
    this.baseUrl = baseUrl;
  }

  protected StandInState getState() {
    return state;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  // ---------------------------------------------------------------------------------------------
  // helpers
  // ---------------------------------------------------------------------------------------------

  /** Runs a task on the caller's thread; what it throws fails the returned future. */
  protected static <T> PgxFuture<T> run(Callable<T> task) {
    try {
      return PgxFuture.completedFuture(task.call());
    } catch (Throwable t) {
      return PgxFuture.exceptionallyCompletedFuture(t);
    }
  }

  protected interface Action {
    void run() throws Exception;
  }

  protected static PgxFuture<Void> runVoid(Action action) {
    return run(() -> {
      action.run();
      return null;
    });
  }

  /** The key of an element id, which the client sends bare or wrapped in a Vertex or Edge. */
  protected static Object key(Object id) {
    return id instanceof Entity ? ((Entity) id).getKey() : id;
  }

  /** Converts a value to the class of the given type (numbers widen or narrow, ids unwrap). */
  protected static Object coerce(Object value, PropertyType type) {
    value = key(value);
    if (value == null || type == null) {
      return value;
    }
    if (value instanceof Number) {
      Number n = (Number) value;
      switch (type) {
        case INTEGER:
          return n.intValue();
        case LONG:
          return n.longValue();
        case FLOAT:
          return n.floatValue();
        case DOUBLE:
          return n.doubleValue();
        case EDGE:
          return n.longValue();
        default:
          return value;
      }
    }
    if (value instanceof String && type != PropertyType.STRING && type != PropertyType.VERTEX) {
      return parse((String) value, type);
    }
    return value;
  }

  /** Parses a text value of a property type; the stand-in's files hold values as text. */
  protected static Object parse(String text, PropertyType type) {
    switch (type) {
      case INTEGER:
        return Integer.valueOf(text.trim());
      case LONG:
      case EDGE:
        return Long.valueOf(text.trim());
      case FLOAT:
        return Float.valueOf(text.trim());
      case DOUBLE:
        return Double.valueOf(text.trim());
      case BOOLEAN:
        return Boolean.valueOf(text.trim());
      case LOCAL_DATE:
        return java.time.LocalDate.parse(text.trim());
      case TIME:
        return java.time.LocalTime.parse(text.trim());
      case TIMESTAMP:
        return java.time.LocalDateTime.parse(text.trim());
      case TIME_WITH_TIMEZONE:
        return java.time.OffsetTime.parse(text.trim());
      case TIMESTAMP_WITH_TIMEZONE:
        return java.time.OffsetDateTime.parse(text.trim());
      default:
        return text;
    }
  }

  /** Converts a vertex id to the graph's vertex id type. */
  protected static Object vertexKey(StandInGraph graph, Object id) {
    id = key(id);
    if (id instanceof Number && graph.vertexIdType == IdType.LONG) {
      return ((Number) id).longValue();
    }
    if (id instanceof Number && graph.vertexIdType == IdType.INTEGER) {
      return ((Number) id).intValue();
    }
    if (id instanceof String && graph.vertexIdType != IdType.STRING) {
      return graph.vertexIdType == IdType.INTEGER ? (Object) Integer.valueOf((String) id) : Long.valueOf((String) id);
    }
    return id;
  }

  protected static long edgeKey(Object id) {
    id = key(id);
    return id instanceof Number ? ((Number) id).longValue() : Long.parseLong(id.toString());
  }

  protected static String sessionId(SessionContext ctx) {
    return ctx == null ? null : ctx.getSessionId();
  }

  /** A name for an object the client did not name. */
  protected static String generateName(String prefix) {
    return prefix + "_" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
  }

  protected static Namespace namespace(StandInProperty p) {
    return p.published ? Namespace.PUBLIC : Namespace.PRIVATE;
  }

  /** The client's view of a stand-in graph: metadata, one vertex table "V" and one edge table "E". */
  protected Graph toGraph(StandInGraph g) {
    GraphMetaData metaData = new GraphMetaData(g.vertexIdType, g.edgeIdType);
    metaData.setNumVertices(g.vertices.size());
    metaData.setNumEdges(g.edges.size());
    metaData.setConfig(g.config);
    metaData.setCreationTimestamp(g.creationTimestamp);
    metaData.setCreationRequestTimestamp(g.creationRequestTimestamp);
    metaData.setDataSourceVersion(g.dataSourceVersion);
    metaData.setDirected(g.directed);
    metaData.setGraphPinned(g.pinned);
    VertexTable vertexTable = new VertexTable("V");
    EdgeTable edgeTable = new EdgeTable("E", "V", "V");
    for (StandInProperty p : g.vertexProperties.values()) {
      vertexTable.addVertexProperty(p.id, toProperty(g, p));
    }
    for (StandInProperty p : g.edgeProperties.values()) {
      edgeTable.addEdgeProperty(p.id, toProperty(g, p));
    }
    if (g.hasVertexLabels) {
      vertexTable.setVertexLabels(new Property(g.vertexLabelsId, Namespace.PRIVATE, "__vertex_labels__",
          EntityType.VERTEX, PropertyType.RO_STRING_SET, 0, false, g.id));
    }
    if (g.hasEdgeLabel) {
      edgeTable.setEdgeLabel(new Property(g.edgeLabelId, Namespace.PRIVATE, "__edge_label__", EntityType.EDGE,
          PropertyType.STRING, 0, false, g.id));
    }
    Map<String, VertexTable> vertexTables = Collections.singletonMap("V", vertexTable);
    Map<String, EdgeTable> edgeTables = Collections.singletonMap("E", edgeTable);
    Graph graph = new Graph(g.id, g.name, metaData, vertexTables, edgeTables, g.transientFlag);
    graph.fixMetaData();
    graph.setAgeMs(System.currentTimeMillis() - g.creationTimestamp);
    return graph;
  }

  protected static Property toProperty(StandInGraph g, StandInProperty p) {
    return new Property(p.id, namespace(p), p.name, p.entityType, p.type, p.dimension, p.transientFlag, g.id);
  }

  /** A graph the session may see, by id. */
  protected StandInGraph graph(SessionContext ctx, PgxId id) {
    // The session context is ignored here. Any graph id in the state is returned, even one that
    // belongs to another session and is not published. The engine lets a session reach only its
    // own graphs and published ones.
    return state.graph(id);
  }

  /** Checks that no other graph of the session (or published graph) holds the name. */
  protected void checkGraphName(SessionContext ctx, String name, StandInGraph self) {
    for (StandInGraph g : state.graphsOf(sessionId(ctx))) {
      if (g != self && name.equals(g.name) && (self == null || !self.snapshots.contains(g))) {
        throw new IllegalArgumentException("graph name " + name + " is already in use");
      }
    }
  }

  /** A default name the session does not use yet: the name itself, else the name with _2, _3, ... */
  protected String freeName(SessionContext ctx, String name) {
    Set<String> taken = new HashSet<>();
    state.graphsOf(sessionId(ctx)).forEach(g -> taken.add(g.name));
    String free = name;
    for (int i = 2; free != null && taken.contains(free); i++) {
      free = name + "_" + i;
    }
    return free;
  }

  /** Adds a new graph of the session under the given name (or a generated one). */
  protected StandInGraph register(SessionContext ctx, StandInGraph graph, String name) {
    graph.name = name == null ? generateName("sub_graph") : name;
    checkGraphName(ctx, graph.name, graph);
    graph.sessionId = sessionId(ctx);
    return state.add(graph);
  }

  // ---------------------------------------------------------------------------------------------
  // sessions and execution environment
  // ---------------------------------------------------------------------------------------------

  @Override
  public PgxFuture<SessionContext> createSession(String source, Long idleTimeout, Long taskTimeout, TimeUnit unit) {
    // ServerInstance passes (source, idleTimeout, taskTimeout, unit) whatever the parameter names say.
    return run(() -> {
      String id = UUID.randomUUID().toString();
      Long idleMs = idleTimeout == null ? null : unit.toMillis(idleTimeout);
      Long taskMs = taskTimeout == null ? null : unit.toMillis(taskTimeout);
      state.sessions.put(id, new StandInState.Session(id, source, idleMs, taskMs));
      return new ClientSessionContext(id, null);
    });
  }

  @Override
  public PgxFuture<Void> destroySession(SessionContext ctx) {
    return runVoid(() -> {
      String id = sessionId(ctx);
      state.sessions.remove(id);
      state.graphs.values().removeIf(g -> id.equals(g.sessionId) && !g.published);
      state.collections.values().removeIf(c -> id.equals(c.sessionId));
      state.maps.values().removeIf(m -> id.equals(m.sessionId));
      state.scalars.values().removeIf(s -> id.equals(s.sessionId));
    });
  }

  @Override
  public PgxFuture<Object> getExecutionEnvironment(SessionContext ctx, PoolType poolType,
      ExecutionEnvironmentField field) {
    return run(() -> {
      Map<ExecutionEnvironmentField, Object> values = environment(ctx, poolType);
      if (values.containsKey(field)) {
        return values.get(field);
      }
      return defaultValue(poolType, field);
    });
  }

  @Override
  public PgxFuture<Void> updateExecutionEnvironment(SessionContext ctx, PoolType poolType,
      ExecutionEnvironmentField field, Object value) {
    return runVoid(() -> {
      field.verify(value);
      Map<ExecutionEnvironmentField, Object> values = environment(ctx, poolType);
      // A null value resets the field to its default.
      if (value == null) {
        values.remove(field);
      } else {
        values.put(field, value);
      }
    });
  }

  private Map<ExecutionEnvironmentField, Object> environment(SessionContext ctx, PoolType poolType) {
    return state.session(sessionId(ctx)).environment.computeIfAbsent(poolType,
        k -> new ConcurrentHashMap<>());
  }

  /** The default of a field: the engine config's default, the processor count for thread counts. */
  protected Object defaultValue(PoolType poolType, ExecutionEnvironmentField field) {
    switch (field) {
      case ALLOW_MULTIPLE_CONCURRENT_TASKS:
        return Boolean.FALSE;
      case MAX_NUM_THREADS:
      case NUM_THREADS_PER_TASK:
        return Runtime.getRuntime().availableProcessors();
      default:
        return field.getField() == null ? null : field.getField().getDefaultVal();
    }
  }

  // ---------------------------------------------------------------------------------------------
  // permissions and redaction
  // ---------------------------------------------------------------------------------------------

  protected static String principal(PgxUser user) {
    return "user:" + user.getName();
  }

  protected static String principal(PgxRole role) {
    return "role:" + role.getName();
  }

  @Override
  public PgxFuture<PgxResourcePermission> getPermission(SessionContext ctx, PgxId resourceId) {
    return run(() -> {
      StandInGraph g = state.graph(resourceId);
      if (sessionId(ctx).equals(g.sessionId)) {
        return PgxResourcePermission.MANAGE;
      }
      PgxResourcePermission granted = permissions(resourceId).get("user:" + state.userName);
      return granted != null ? granted : g.published ? PgxResourcePermission.READ : null;
    });
  }

  private Map<String, PgxResourcePermission> permissions(PgxId id) {
    return state.permissions.computeIfAbsent(id, k -> new ConcurrentHashMap<>());
  }

  @Override
  public PgxFuture<Void> grantPermission(SessionContext ctx, PgxId resourceId, PgxUser user,
      PgxResourcePermission permission) {
    return runVoid(() -> permissions(state.graph(resourceId).id).put(principal(user), permission));
  }

  @Override
  public PgxFuture<Void> grantPermission(SessionContext ctx, PgxId resourceId, PgxRole role,
      PgxResourcePermission permission) {
    return runVoid(() -> permissions(state.graph(resourceId).id).put(principal(role), permission));
  }

  @Override
  public PgxFuture<Void> revokePermission(SessionContext ctx, PgxId resourceId, PgxUser user) {
    return runVoid(() -> permissions(state.graph(resourceId).id).remove(principal(user)));
  }

  @Override
  public PgxFuture<Void> revokePermission(SessionContext ctx, PgxId resourceId, PgxRole role) {
    return runVoid(() -> permissions(state.graph(resourceId).id).remove(principal(role)));
  }

  @Override
  public PgxFuture<Void> checkDataAccessPermission(SessionContext ctx, PgxId graphId) {
    return runVoid(() -> {
      if (getPermission(ctx, graphId).get() == null) {
        throw new SecurityException("no permission to read graph " + graphId);
      }
    });
  }

  @Override
  public PgxFuture<RedactionRulesTriggers> getRedactionRulesTriggers(SessionContext ctx, PgxId redactedEntityId) {
    return PgxFuture.exceptionallyCompletedFuture(
        new UnsupportedOperationException("the engine stand-in does not apply redaction rules to query results"));
  }

  private List<StandInState.RedactionRule> rules(PgxId id) {
    return state.redactionRules.computeIfAbsent(id, k -> Collections.synchronizedList(new ArrayList<>()));
  }

  @Override
  public PgxFuture<Void> addRedactionRule(SessionContext ctx, PgxId id, PgxRedactionRuleConfig rule,
      AuthorizationType type, String... principals) {
    return runVoid(() -> {
      state.graph(id);
      for (String p : principals) {
        rules(id).add(new StandInState.RedactionRule(rule, type, p));
      }
    });
  }

  @Override
  public PgxFuture<Void> removeRedactionRule(SessionContext ctx, PgxId id, PgxRedactionRuleConfig rule,
      AuthorizationType type, String... principals) {
    return runVoid(() -> {
      for (String p : principals) {
        rules(id).removeIf(r -> r.rule.equals(rule) && r.type == type && r.principal.equals(p));
      }
    });
  }

  @Override
  public PgxFuture<List<PgxRedactionRuleConfig>> getRedactionRules(SessionContext ctx, PgxId id,
      AuthorizationType type, String principal) {
    return run(() -> {
      List<PgxRedactionRuleConfig> result = new ArrayList<>();
      for (StandInState.RedactionRule r : rules(id)) {
        if (r.type == type && r.principal.equals(principal)) {
          result.add(r.rule);
        }
      }
      return result;
    });
  }

  // ---------------------------------------------------------------------------------------------
  // loading, storing and graph lifecycle
  // ---------------------------------------------------------------------------------------------

  @Override
  public PgxFuture<Graph> loadGraphWithProperties(SessionContext ctx, GraphConfig config, String name) {
    return run(() -> {
      String source = StandInFiles.sourceKey(config);
      String wanted = name == null ? StandInFiles.defaultName(config) : name;
      // A session that read this source under that name already gets that graph (its latest snapshot) again.
      for (StandInGraph g : state.graphs.values()) {
        if (ctx != null && !g.destroyed && ctx.getSessionId().equals(g.sessionId) && g.config != null
            && g == g.latest() && source.equals(StandInFiles.sourceKey(g.config))
            && (wanted == null || wanted.equals(g.name))) {
          return toGraph(g);
        }
      }
      StandInGraph loaded = state.loadedSources.get(source);
      StandInGraph graph;
      if (loaded == null) {
        graph = readSource(config, StandInState.newId());
        graph.transientFlag = false;
        state.loadedSources.put(source, graph);
      } else {
        // The same source was read before: the session gets that snapshot, which keeps its age.
        graph = StandInGraphs.copy(loaded, StandInState.newId());
      }
      register(ctx, graph, name == null ? freeName(ctx, wanted) : name);
      return toGraph(graph);
    });
  }

  /**
   * Reads what a config describes: database tables through the JDBC loader when all providers of a
   * partitioned config are database tables, otherwise graph files (edge lists only).
   */
  protected StandInGraph readSource(GraphConfig config, PgxId id) throws Exception {
    if (config instanceof PartitionedGraphConfig) {
      PartitionedGraphConfig partitioned = (PartitionedGraphConfig) config;
      List<EntityProviderConfig> providers = new ArrayList<>(partitioned.getVertexProviders());
      providers.addAll(partitioned.getEdgeProviders());
      if (!providers.isEmpty() && providers.stream().allMatch(p -> p instanceof RdbmsEntityProviderConfig)) {
        return StandInTableLoader.read(config, id);
      }
    }
    return StandInFiles.read(config, id);
  }

  /** Loads a graph the engine config preloads: a published graph of no session. */
  public Graph preload(GraphConfig config, String name) throws Exception {
    Graph graph = loadGraphWithProperties(null, config, name).get();
    StandInGraph g = state.graph(graph.getGraphId());
    g.published = true;
    g.vertexProperties.values().forEach(p -> p.published = true);
    g.edgeProperties.values().forEach(p -> p.published = true);
    return toGraph(g);
  }

  @Override
  public PgxFuture<Graph> refresh(SessionContext ctx, PgxId graphId, boolean blockIfFull) {
    return run(() -> {
      StandInGraph old = state.graph(graphId);
      // A snapshot whose files did not change since it was read stays the latest one.
      if (old.config == null || isFresh(ctx, graphId).get()) {
        return toGraph(old);
      }
      StandInGraph fresh = readSource(old.config, StandInState.newId());
      fresh.transientFlag = false;
      state.loadedSources.put(StandInFiles.sourceKey(old.config), fresh);
      addSnapshot(old, fresh);
      return toGraph(fresh);
    });
  }

  /** Makes a new graph the latest snapshot of an existing one (same name, session and flags). */
  protected StandInGraph addSnapshot(StandInGraph old, StandInGraph snapshot) {
    snapshot.name = old.name;
    snapshot.sessionId = old.sessionId;
    snapshot.published = old.published;
    snapshot.publishedWithSnapshots = old.publishedWithSnapshots;
    snapshot.snapshots = old.snapshots;
    snapshot.snapshots.add(snapshot);
    return state.add(snapshot);
  }

  @Override
  public PgxFuture<Boolean> isFresh(SessionContext ctx, PgxId id) {
    return run(() -> {
      StandInGraph g = state.graph(id);
      return g.config == null || StandInFiles.lastModified(g.config) <= g.creationTimestamp;
    });
  }

  @Override
  public PgxFuture<GraphConfig> describeGraph(SessionContext ctx, GraphLocation location) {
    return run(() -> StandInFiles.describe(location));
  }

  @Override
  public PgxFuture<Graph> getGraphResult(SessionContext ctx, PgxId id) {
    return run(() -> toGraph(state.graph(id)));
  }

  @Override
  public PgxFuture<Graph> getGraphResultByName(SessionContext ctx, Namespace namespace, String graphName) {
    return run(() -> {
      StandInGraph found = null;
      for (StandInGraph g : state.graphs.values()) {
        if (g.destroyed) {
          continue;
        }
        boolean own = sessionId(ctx).equals(g.sessionId);
        boolean visible = namespace == null ? own || g.published
            : Namespace.PUBLIC.equals(namespace) ? g.published : own && !g.published;
        if (visible && graphName.equals(g.name)
            && (found == null || own && !sessionId(ctx).equals(found.sessionId)
                || g.creationTimestamp > found.creationTimestamp)) {
          found = g;
        }
      }
      return found == null ? null : toGraph(found);
    });
  }

  @Override
  public PgxFuture<Collection<Graph>> getGraphs(SessionContext ctx) {
    return run(() -> {
      List<Graph> result = new ArrayList<>();
      for (StandInGraph g : state.graphsOf(sessionId(ctx))) {
        result.add(toGraph(g));
      }
      return result;
    });
  }

  @Override
  public PgxFuture<Collection<String>> getGraphs(SessionContext ctx, Namespace namespace) {
    return run(() -> {
      Set<String> names = new TreeSet<>();
      for (StandInGraph g : state.graphsOf(sessionId(ctx))) {
        if (Namespace.PUBLIC.equals(namespace) == g.published) {
          names.add(g.name);
        }
      }
      return names;
    });
  }

  @Override
  public PgxFuture<Void> storeGraphWithProperties(SessionContext ctx, PgxId graphId, GraphConfig config,
      Set<String> vertexProviders, Set<String> edgeProviders, boolean overwrite) {
    // The vertex and edge provider sets are ignored: StandInFiles.write gets the whole graph
    // whatever providers are named, whereas the engine stores only the providers that are listed.
    return runVoid(() -> StandInFiles.write(state.graph(graphId), config, overwrite));
  }

  /**
   * Marks a snapshot destroyed; a graph is freed with all its snapshots once every one of them is
   * destroyed, as a newer snapshot stays reachable (checkout) while an older one is in use.
   */
  @Override
  public PgxFuture<Void> destroyGraphWithProperties(SessionContext ctx, PgxId graphId) {
    return runVoid(() -> {
      StandInGraph g = state.graphs.get(graphId);
      if (g == null) {
        return;
      }
      g.destroyed = true;
      if (g.snapshots.stream().allMatch(s -> s.destroyed)) {
        for (StandInGraph s : g.snapshots) {
          state.graphs.remove(s.id);
          state.loadedSources.values().remove(s);
          state.collections.values().removeIf(c -> s.id.equals(c.graphId));
          state.maps.values().removeIf(m -> s.id.equals(m.graphId));
          state.scalars.values().removeIf(x -> s.id.equals(x.graphId));
          state.permissions.remove(s.id);
          state.redactionRules.remove(s.id);
        }
      }
    });
  }

  @Override
  @Deprecated
  public PgxFuture<Void> destroyGraphWithProperties(SessionContext ctx, PgxId graphId,
      boolean immediateMaterialization, PgxGraph.Retention retentionType) {
    return destroyGraphWithProperties(ctx, graphId);
  }

  protected static GraphMetaData metaData(StandInBaseCore core, StandInGraph g) {
    return core.toGraph(g).getMetaData();
  }

  @Override
  @Deprecated
  public PgxFuture<Deque<GraphMetaData>> getAvailableSnapshots(SessionContext ctx, GraphConfig config) {
    return run(() -> {
      Deque<GraphMetaData> result = new ArrayDeque<>();
      StandInGraph loaded = state.loadedSources.get(StandInFiles.sourceKey(config));
      if (loaded != null) {
        for (StandInGraph s : loaded.snapshots) {
          result.add(metaData(this, s));
        }
      }
      return result;
    });
  }

  @Override
  public PgxFuture<Deque<GraphMetaData>> getAvailableSnapshots(SessionContext ctx, PgxId id) {
    return run(() -> {
      Deque<GraphMetaData> result = new ArrayDeque<>();
      for (StandInGraph s : state.graph(id).snapshots) {
        result.add(metaData(this, s));
      }
      return result;
    });
  }

  /** The snapshot of a graph with the given creation timestamp; a negative one means the latest. */
  protected StandInGraph snapshot(PgxId graphId, long creationTimestamp) {
    StandInGraph g = state.graph(graphId);
    if (creationTimestamp < 0) {
      return g.latest();
    }
    for (StandInGraph s : g.snapshots) {
      if (s.creationTimestamp == creationTimestamp) {
        return s;
      }
    }
    throw new IllegalArgumentException("graph " + g.name + " has no snapshot created at " + creationTimestamp);
  }

  @Override
  public PgxFuture<Graph> checkout(SessionContext ctx, PgxId graphId, long snapshotScn) {
    return run(() -> {
      StandInGraph s = snapshot(graphId, snapshotScn);
      s.destroyed = false;
      return toGraph(s);
    });
  }

  @Override
  public PgxFuture<GraphMetaData> getSnapshot(SessionContext ctx, PgxId graphId, long snapshotScn) {
    return run(() -> metaData(this, snapshot(graphId, snapshotScn)));
  }

  @Override
  public PgxFuture<Void> renameGraph(SessionContext ctx, PgxId graphId, String newGraphName) {
    return runVoid(() -> {
      StandInGraph g = state.graph(graphId);
      checkGraphName(ctx, newGraphName, g);
      for (StandInGraph s : g.snapshots) {
        s.name = newGraphName;
      }
    });
  }

  @Override
  public PgxFuture<Void> publish(SessionContext ctx, PgxId graphId, Collection<PgxId> vertexProperties,
      Collection<PgxId> edgeProperties) {
    return runVoid(() -> publish(state.graph(graphId), vertexProperties, edgeProperties, false));
  }

  @Override
  public PgxFuture<Void> publishWithSnapshots(SessionContext ctx, PgxId id, Collection<PgxId> vertexProperties,
      Collection<PgxId> edgeProperties) {
    return runVoid(() -> publish(state.graph(id), vertexProperties, edgeProperties, true));
  }

  private void publish(StandInGraph g, Collection<PgxId> vertexProperties, Collection<PgxId> edgeProperties,
      boolean withSnapshots) {
    for (StandInGraph other : state.graphs.values()) {
      if (other.published && g.name.equals(other.name) && !g.snapshots.contains(other)) {
        throw new IllegalStateException("a graph named " + g.name + " is already published");
      }
    }
    for (StandInGraph s : withSnapshots ? g.snapshots : Collections.singletonList(g)) {
      s.published = true;
      s.publishedWithSnapshots = withSnapshots;
    }
    // The client sends null for all properties of a kind.
    for (StandInProperty p : g.allProperties()) {
      Collection<PgxId> ids = p.entityType == EntityType.EDGE ? edgeProperties : vertexProperties;
      p.published |= ids == null || ids.contains(p.id);
    }
  }

  @Override
  public PgxFuture<Boolean> isPublished(SessionContext ctx, PgxId id) {
    return run(() -> state.graph(id).published);
  }

  @Override
  public PgxFuture<Boolean> isPublishedWithSnapshots(SessionContext ctx, PgxId id) {
    return run(() -> state.graph(id).publishedWithSnapshots);
  }

  @Override
  public PgxFuture<Void> setPinned(SessionContext ctx, PgxId id, PinTarget target, boolean isPinned) {
    return runVoid(() -> state.graph(id).pinned = isPinned);
  }

  @Override
  public PgxFuture<Boolean> isPinned(SessionContext ctx, PgxId id, PinTarget target) {
    return run(() -> state.graph(id).pinned);
  }
}
