/*
 * Stand-in for the graph analytics engine, not the engine: its Control. The project's own
 * AbstractEmbeddedControl and AbstractControl do the start (pgx.conf lookup, JSON, keystore
 * properties), readiness, preload and shutdown logic; this class parses the engine config with the
 * project's PgxConfig, keeps an executor as the "running" engine, loads the preloaded graphs into
 * the stand-in's state, and answers the info calls from that state.
 */
package oracle.pgx.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PoolType;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.admin.StartupLogging;
import oracle.pgx.api.admin.internal.AbstractEmbeddedControl;
import oracle.pgx.api.admin.internal.ServerState;
import oracle.pgx.api.internal.ClientSessionContext;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.common.MemoryUnit;
import oracle.pgx.common.VersionInfo;
import oracle.pgx.common.auth.PgxGeneralPermission;
import oracle.pgx.common.auth.PgxGenericPermission;
import oracle.pgx.common.pojo.admin.CacheStatistics;
import oracle.pgx.common.pojo.admin.GraphInfo;
import oracle.pgx.common.pojo.admin.MemoryInfo;
import oracle.pgx.common.pojo.admin.PoolInfo;
import oracle.pgx.common.pojo.admin.PropertyInfo;
import oracle.pgx.common.pojo.admin.ResourceElasticityStatus;
import oracle.pgx.common.pojo.admin.SessionInfo;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.util.DaemonThreadFactory;
import oracle.pgx.config.GraphConfigFactory;
import oracle.pgx.config.PgxConfig;
import oracle.pgx.config.PreloadGraphConfig;

public class StandInControl extends AbstractEmbeddedControl<PgxConfig> {

  private static final ObjectMapper MAPPER = new ObjectMapper();
  private static final String SERVER_FLAVOR = "sm";

  private final StandInState state;
  private final StandInBaseCore core;
  private Map<String, Object> rawConfig = new LinkedHashMap<>();
  private String keystorePath;
  private char[] keystorePassword;

  public StandInControl(StandInState state, StandInBaseCore core) {
    this.state = state;
    this.core = core;
    pgxConfigAtomicReference = new AtomicReference<>();
  }

  @Override
  protected PgxConfig doLoadConfig(String json) throws IOException {
    return PgxConfig.parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)), true, null);
  }

  @Override
  public synchronized PgxFuture<Void> start(String json, String keystorePath, char[] keystorePassword,
      boolean runPostStart, DeferredPreloadedGraphLoadedCallback callback) {
    return runOnCallerThread(() -> {
      throwIfRunning();
      PgxConfig config = loadConfig(json);
      pgxConfigAtomicReference.set(config);
      rawConfig = MAPPER.readValue(json, LinkedHashMap.class);
      this.keystorePath = keystorePath;
      this.keystorePassword = keystorePassword;
      setExec(Executors.newCachedThreadPool(new DaemonThreadFactory("standin-engine")));
      return null;
    }).thenCompose(ignored -> runPostStart ? postStart(callback) : PgxFuture.completedFuture(null));
  }

  @Override
  public PgxFuture<Void> postStart(DeferredPreloadedGraphLoadedCallback callback) {
    return runOnCallerThread(() -> {
      StartupLogging.logPgxStartupInformation(SERVER_FLAVOR);
      List<PreloadGraphConfig> preloads = pgxConfigAtomicReference.get().getPreloadGraphs();
      for (PreloadGraphConfig preload : preloads == null ? new ArrayList<PreloadGraphConfig>() : preloads) {
        Graph graph = core.preload(getPreloadedGraphConfig(keystorePath, keystorePassword,
            GraphConfigFactory.forAnyFormat(), preload), preload.getName());
        if (callback != null) {
          callback.doneLoading(graph);
        }
      }
      setGraphPreloadingDone();
      return null;
    });
  }

  @Override
  public synchronized PgxFuture<Boolean> shutdown(long timeout, TimeUnit unit) {
    return runOnCallerThread(() -> {
      if (exec == null) {
        return true;
      }
      exec.shutdown();
      boolean terminated = exec.awaitTermination(timeout, unit);
      reset();
      return terminated;
    });
  }

  @Override
  protected synchronized void reset() {
    exec = null;
    graphPreloadingDone.set(false);
    state.sessions.clear();
    state.graphs.clear();
    state.loadedSources.clear();
    state.collections.clear();
    state.maps.clear();
    state.scalars.clear();
    state.permissions.clear();
    state.redactionRules.clear();
    state.pendingChanges.clear();
    adminUserData.clear();
  }

  @Override
  public PgxFuture<String> getVersion() {
    return getExtendedVersion().thenApply(VersionInfo::getReleaseVersion);
  }

  @Override
  public PgxFuture<VersionInfo> getExtendedVersion() {
    return runOnCallerThread(() -> VersionInfo.getInstance(SERVER_FLAVOR));
  }

  private PgxConfig config() {
    PgxConfig config = pgxConfigAtomicReference.get();
    return config == null ? PgxConfig.getInstance() : config;
  }

  @Override
  public PgxFuture<Map<PgxConfig.Field, Object>> getPgxConfig() {
    return runOnCallerThread(() -> new LinkedHashMap<>(config().getValues()));
  }

  @Override
  @SuppressWarnings("unchecked")
  public synchronized PgxFuture<Void> updatePgxConfig(String json) {
    // Callers pass JSON text; its fields replace those of the running config.
    return runOnCallerThread(() -> {
      Map<String, Object> merged = new LinkedHashMap<>(rawConfig);
      merged.putAll(MAPPER.readValue(json, LinkedHashMap.class));
      PgxConfig config = loadConfig(MAPPER.writeValueAsString(merged));
      rawConfig = merged;
      pgxConfigAtomicReference.set(config);
      return null;
    });
  }

  // ---------------------------------------------------------------------------------------------
  // info calls
  // ---------------------------------------------------------------------------------------------

  private static long usedHeapMb() {
    Runtime rt = Runtime.getRuntime();
    return (rt.totalMemory() - rt.freeMemory()) >> 20;
  }

  private static long maxHeapMb() {
    return Runtime.getRuntime().maxMemory() >> 20;
  }

  private List<String> graphNames(String sessionId, boolean published) {
    List<String> names = new ArrayList<>();
    for (StandInGraph g : state.graphs.values()) {
      if (g.published == published && (published || sessionId.equals(g.sessionId))) {
        names.add(g.name);
      }
    }
    return names;
  }

  private SessionInfo sessionInfo(StandInState.Session session) {
    SessionInfo info = new SessionInfo();
    info.sessionId = session.id;
    info.source = session.source;
    info.idleTimeoutMs = session.idleTimeoutMs == null ? 0 : session.idleTimeoutMs;
    info.taskTimeoutMs = session.taskTimeoutMs == null ? 0 : session.taskTimeoutMs;
    info.privateGraphs = graphNames(session.id, false);
    info.sharedGraphs = graphNames(session.id, true);
    info.alive = (int) ((System.currentTimeMillis() - session.creationTimestamp) / 1000);
    info.toString = "session " + session.id + " (" + session.source + ")";
    return info;
  }

  private GraphInfo graphInfo(StandInGraph g) {
    GraphInfo info = new GraphInfo();
    info.graphName = g.name;
    info.pinned = g.pinned;
    info.pprivate = !g.published;
    info.fresh = g.config == null || StandInFiles.lastModified(g.config) <= g.creationTimestamp;
    info.sessions = g.sessionId == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(g.sessionId));
    info.numNodes = g.vertices.size();
    info.numEdges = g.edges.size();
    info.properties = new ArrayList<>();
    for (StandInProperty p : g.allProperties()) {
      PropertyInfo property = new PropertyInfo();
      property.name = p.name;
      property.type = p.type;
      property.nodeProperty = p.entityType == EntityType.VERTEX;
      property.pprivate = !p.published;
      property.toString = p.name + " : " + p.type;
      info.properties.add(property);
    }
    return info;
  }

  @Override
  @Deprecated
  public PgxFuture<Collection<SessionInfo>> getSessionInfos() {
    return runOnCallerThread(() -> {
      List<SessionInfo> infos = new ArrayList<>();
      state.sessions.values().forEach(s -> infos.add(sessionInfo(s)));
      return infos;
    });
  }

  @Override
  @Deprecated
  public PgxFuture<Collection<GraphInfo>> getGraphInfos() {
    return runOnCallerThread(() -> {
      List<GraphInfo> infos = new ArrayList<>();
      state.graphs.values().forEach(g -> infos.add(graphInfo(g)));
      return infos;
    });
  }

  @Override
  public PgxFuture<CacheStatistics> freeCachedMemory() {
    return freeCachedMemory(1.0);
  }

  @Override
  public PgxFuture<CacheStatistics> freeCachedMemory(double fraction) {
    // The stand-in caches nothing beyond what sessions hold.
    return runOnCallerThread(() -> new CacheStatistics(0));
  }

  @Override
  public PgxFuture<Void> unpinGraph(String graphName) {
    return runOnCallerThread(() -> {
      boolean found = false;
      for (StandInGraph g : state.graphs.values()) {
        if (g.published && g.name.equals(graphName)) {
          g.pinned = false;
          found = true;
        }
      }
      if (!found) {
        throw new IllegalArgumentException("no published graph named " + graphName);
      }
      return null;
    });
  }

  @Override
  @Deprecated
  public PgxFuture<SessionInfo> getSessionInfo(String sessionId) {
    return runOnCallerThread(() -> sessionInfo(state.session(sessionId)));
  }

  @Override
  @Deprecated
  public PgxFuture<GraphInfo> getGraphInfo(String graphName) {
    return runOnCallerThread(() -> {
      for (StandInGraph g : state.graphs.values()) {
        if (g.published && g.name.equals(graphName)) {
          return graphInfo(g);
        }
      }
      throw new IllegalArgumentException("no published graph named " + graphName);
    });
  }

  @Override
  @Deprecated
  public PgxFuture<GraphInfo> getGraphInfo(String sessionId, String graphName) {
    // ServerInstance passes (sessionId, graphName) whatever the parameter names say.
    return runOnCallerThread(() -> {
      for (StandInGraph g : state.graphsOf(state.session(sessionId).id)) {
        if (g.name.equals(graphName)) {
          return graphInfo(g);
        }
      }
      throw new IllegalArgumentException("session " + sessionId + " has no graph named " + graphName);
    });
  }

  @Override
  @Deprecated
  public PgxFuture<MemoryInfo> getMemoryInfo() {
    return runOnCallerThread(() -> {
      Runtime rt = Runtime.getRuntime();
      MemoryInfo info = new MemoryInfo();
      // Only the JVM heap is counted here. The engine also reports the off-heap memory it manages,
      // which this stub leaves out.
      info.freeOnHeapMemory = (int) (rt.freeMemory() >> 20);
      info.totalOnHeapMemory = (int) (rt.totalMemory() >> 20);
      info.usedOnHeapMemory = (int) usedHeapMb();
      info.maxOnHeapMemory = (int) maxHeapMb();
      info.toString = "heap " + info.usedOnHeapMemory + "/" + info.maxOnHeapMemory + " MB";
      return info;
    });
  }

  @Override
  @Deprecated
  public PgxFuture<PoolInfo> getThreadPoolInfo(PoolType poolType) {
    return runOnCallerThread(() -> {
      if (poolType == null) {
        throw new IllegalArgumentException("pool type must not be null");
      }
      PoolInfo info = new PoolInfo();
      info.type = poolType;
      // Every pool type reports the processor count and lists every session. The engine reports
      // the pool sizes it was configured with.
      info.parallelism = Runtime.getRuntime().availableProcessors();
      info.sessionIds = new ArrayList<>(state.sessions.keySet());
      info.toString = poolType + " with " + info.parallelism + " threads";
      return info;
    });
  }

  @Override
  public PgxFuture<JsonNode> getServerState() {
    return getServerState(ServerState.values());
  }

  @Override
  protected PgxFuture<JsonNode> getServerState(ServerState... states) {
    return runOnCallerThread(() -> {
      ObjectNode root = MAPPER.createObjectNode();
      for (ServerState s : EnumSet.copyOf(Arrays.asList(states))) {
        switch (s) {
          case CACHED_GRAPHS:
          case PUBLISHED_GRAPHS:
            ArrayNode graphs = root.putArray(s.toKey());
            state.graphs.values().stream().filter(g -> s == ServerState.CACHED_GRAPHS || g.published)
                .forEach(g -> graphs.addObject().put("name", g.name).put("id", g.id.toString())
                    .put("vertices", g.vertices.size()).put("edges", g.edges.size()));
            break;
          case SESSIONS:
            ArrayNode sessions = root.putArray(s.toKey());
            state.sessions.values().forEach(x -> sessions.addObject().put("id", x.id).put("source", x.source));
            break;
          case POOLS:
            ArrayNode pools = root.putArray(s.toKey());
            for (PoolType type : PoolType.values()) {
              pools.addObject().put("type", type.name())
                  .put("parallelism", Runtime.getRuntime().availableProcessors());
            }
            break;
          case MEMORY:
            // The shape AbstractEmbeddedControl reads: one machine with java_heap and unmanaged entries.
            ArrayNode memory = root.putObject(s.toKey()).putArray("local");
            memory.addObject().put("type", "java_heap").put("used_heap_mb", usedHeapMb())
                .put("maximum_heap_mb", maxHeapMb());
            // Off-heap use and limit are always 0 in this stub. The engine reports the off-heap
            // memory it holds.
            memory.addObject().put("type", "unmanaged").put("used_off_heap_mb", 0).put("maximum_off_heap_mb", 0);
            break;
          default:
            // Any other state is an empty array in this stub, where the engine fills in its data.
            root.putArray(s.toKey());
        }
      }
      return root;
    });
  }

  @Override
  public PgxFuture<Void> killSession(String sessionId) {
    return runOnCallerThread(
        () -> core.destroySession(new ClientSessionContext(state.session(sessionId).id, null)).get());
  }

  @Override
  public void addUserData(String sessionId, String key, Object value) {
    adminUserData.put(sessionId + "/" + key, value);
  }

  @Override
  public Object getUserData(SessionContext sessionContext, String key) {
    return adminUserData.get(sessionContext.getSessionId() + "/" + key);
  }

  @Override
  public PgxFuture<JsonNode> joinMachine(String connectionString) {
    return PgxFuture.exceptionallyCompletedFuture(
        new UnsupportedOperationException("the engine stand-in runs on one machine and joins no others"));
  }

  @Override
  public PgxFuture<Void> setSessionMaxMemorySize(String sessionId, int size, MemoryUnit memoryUnit) {
    return runOnCallerThread(() -> {
      state.session(sessionId).maxMemoryMb = memoryUnit.toMegabytes(size);
      return null;
    });
  }

  @Override
  public PgxFuture<String> getUsername() {
    return runOnCallerThread(() -> state.userName);
  }

  @Override
  public PgxFuture<Set<String>> getUserRoles() {
    return runOnCallerThread(() -> new LinkedHashSet<>(state.userRoles));
  }

  @Override
  public PgxFuture<Set<PgxGenericPermission>> getSystemPermissions() {
    // The stand-in has no sign-in: its one local user holds every general permission.
    return runOnCallerThread(() -> {
      Set<PgxGenericPermission> permissions = new LinkedHashSet<>();
      for (PgxGeneralPermission p : PgxGeneralPermission.values()) {
        permissions.add(new PgxGenericPermission(p));
      }
      return permissions;
    });
  }

  @Override
  public PgxFuture<ResourceElasticityStatus> getResourceElasticityStatus() {
    return runOnCallerThread(() -> {
      ResourceElasticityStatus status = new ResourceElasticityStatus();
      status.availableMemory = Runtime.getRuntime().maxMemory() - Runtime.getRuntime().totalMemory()
          + Runtime.getRuntime().freeMemory();
      // Nothing is ever reserved in this stub, so unreserved memory always equals available
      // memory. The engine subtracts what it has reserved.
      status.unreservedMemory = status.availableMemory;
      return status;
    });
  }
}
