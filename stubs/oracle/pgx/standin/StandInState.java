/*
 * Stand-in for the graph analytics engine, not the engine: the in-memory state that every Core and
 * Control of the stand-in shares.
 */
package oracle.pgx.standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import oracle.pgx.api.PoolType;
import oracle.pgx.api.executionenvironment.ExecutionEnvironmentField;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.auth.PgxResourcePermission;
import oracle.pgx.common.types.AuthorizationType;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.PgxRedactionRuleConfig;

/**
 * What the stand-in holds: sessions, graphs (with their snapshots), collections, maps, scalars,
 * permissions and redaction rules per graph, and execution-environment values per session and pool.
 * All Cores and the Control of one provider share one instance.
 */
public class StandInState {

  /** A session: its id, source and timeouts, and its execution-environment values per pool. */
  public static class Session {
    public final String id;
    public final String source;
    public final Long idleTimeoutMs;
    public final Long taskTimeoutMs;
    public final long creationTimestamp = System.currentTimeMillis();
    /** Memory limit set through the Control, in megabytes; null when none was set. */
    public Long maxMemoryMb;
    /** Execution-environment values per pool; the key null holds the session-wide (non-pool) fields. */
    public final Map<PoolType, Map<ExecutionEnvironmentField, Object>> environment =
        Collections.synchronizedMap(new HashMap<>());

    public Session(String id, String source, Long idleTimeoutMs, Long taskTimeoutMs) {
      this.id = id;
      this.source = source;
      this.idleTimeoutMs = idleTimeoutMs;
      this.taskTimeoutMs = taskTimeoutMs;
    }
  }

  /** A vertex, edge or scalar collection: a set or a sequence of ids or values. */
  public static class CollectionState {
    public final PgxId id = newId();
    public String name;
    public String sessionId;
    public final PgxId graphId;
    public final CollectionType collectionType;
    /** Vertex or edge for graph collections, null for scalar collections. */
    public final EntityType entityType;
    /** Element type for scalar collections, null for vertex and edge collections. */
    public final PropertyType elementType;
    public boolean mutable = true;
    public final List<Object> elements = new ArrayList<>();

    public CollectionState(String name, PgxId graphId, CollectionType collectionType,
        EntityType entityType, PropertyType elementType) {
      this.name = name;
      this.graphId = graphId;
      this.collectionType = collectionType;
      this.entityType = entityType;
      this.elementType = elementType;
    }

    /** Adds an element; a set ignores one it already holds. */
    public void add(Object element) {
      if (collectionType != CollectionType.SET || !elements.contains(element)) {
        elements.add(element);
      }
    }
  }

  /** A map from keys to values of the given types. */
  public static class PgxMapState {
    public final String name;
    public String sessionId;
    public final PgxId graphId;
    public final PropertyType keyType;
    public final PropertyType valueType;
    public final Map<Object, Object> entries = new LinkedHashMap<>();

    public PgxMapState(String name, PgxId graphId, PropertyType keyType,
        PropertyType valueType) {
      this.name = name;
      this.graphId = graphId;
      this.keyType = keyType;
      this.valueType = valueType;
    }
  }

  /** A scalar of the given type (and vector dimension). */
  public static class ScalarState {
    public final String name;
    public String sessionId;
    public final PgxId graphId;
    public final PropertyType type;
    public final int dimension;
    public Object value;

    public ScalarState(String name, PgxId graphId, PropertyType type, int dimension) {
      this.name = name;
      this.graphId = graphId;
      this.type = type;
      this.dimension = dimension;
      this.value = dimension > 0 ? null : type.getDefaultValue();
    }
  }

  /** A redaction rule with the authorization type and principal it applies to. */
  public static class RedactionRule {
    public final PgxRedactionRuleConfig rule;
    public final AuthorizationType type;
    public final String principal;

    public RedactionRule(PgxRedactionRuleConfig rule, AuthorizationType type, String principal) {
      this.rule = rule;
      this.type = type;
      this.principal = principal;
    }
  }

  public final Map<String, Session> sessions = new ConcurrentHashMap<>();
  public final Map<PgxId, StandInGraph> graphs = new ConcurrentHashMap<>();
  public final Map<PgxId, CollectionState> collections = new ConcurrentHashMap<>();
  public final Map<String, PgxMapState> maps = new ConcurrentHashMap<>();
  public final Map<String, ScalarState> scalars = new ConcurrentHashMap<>();
  /** Permissions per graph, by principal name ("user:NAME" or "role:NAME"). */
  public final Map<PgxId, Map<String, PgxResourcePermission>> permissions = new ConcurrentHashMap<>();
  public final Map<PgxId, List<RedactionRule>> redactionRules = new ConcurrentHashMap<>();
  /** Graph builder and change-set uploads not built yet, by builder name. */
  public final Map<String, List<Object>> pendingChanges = new ConcurrentHashMap<>();
  /** The latest graph read from each source (see StandInFiles.sourceKey). */
  public final Map<String, StandInGraph> loadedSources = new ConcurrentHashMap<>();
  /** Name of the user the stand-in runs for; the stand-in has no sign-in. */
  public String userName = System.getProperty("user.name", "pgx");
  public final Set<String> userRoles = new LinkedHashSet<>();

  private final Map<Class<?>, Object> extensions = new ConcurrentHashMap<>();

  /** State of a later layer of the stand-in, created once per state and kept under its class. */
  @SuppressWarnings("unchecked")
  public <T> T extension(Class<T> key, Supplier<T> factory) {
    return (T) extensions.computeIfAbsent(key, k -> factory.get());
  }

  public static PgxId newId() {
    return new PgxId(UUID.randomUUID());
  }

  public StandInGraph graph(PgxId id) {
    StandInGraph graph = id == null ? null : graphs.get(id);
    if (graph == null) {
      throw new IllegalArgumentException("graph " + id + " not found");
    }
    return graph;
  }

  /** Adds a graph to the state and returns it. */
  public StandInGraph add(StandInGraph graph) {
    graphs.put(graph.id, graph);
    return graph;
  }

  /** Graphs visible to a session: its own and the published ones, not destroyed. */
  public Collection<StandInGraph> graphsOf(String sessionId) {
    Collection<StandInGraph> result = new ArrayList<>();
    for (StandInGraph g : graphs.values()) {
      if (!g.destroyed && (g.published || sessionId == null || sessionId.equals(g.sessionId))) {
        result.add(g);
      }
    }
    return result;
  }

  public CollectionState collection(PgxId id) {
    return require(collections.get(id), "collection", id);
  }

  public PgxMapState map(String name) {
    return require(maps.get(name), "map", name);
  }

  public ScalarState scalar(String name) {
    return require(scalars.get(name), "scalar", name);
  }

  private static <T> T require(T value, String what, Object id) {
    if (value == null) {
      throw new IllegalArgumentException(what + " " + id + " not found");
    }
    return value;
  }

  public Session session(String id) {
    Session session = sessions.get(id);
    if (session == null) {
      throw new IllegalArgumentException("session " + id + " not found");
    }
    return session;
  }
}
