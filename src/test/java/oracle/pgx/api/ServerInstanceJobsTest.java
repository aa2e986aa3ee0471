/*
 * Exercises the server instances that Pgx.getInstance returns in each of its forms: embedded,
 * remote by URL with a token or with a user name and password, with a realm client, and from a
 * parsed client config. Through them it checks session reattachment and closing, the engine
 * lifecycle with preloaded graphs and config updates, graph permissions, execution environment
 * values, and call tracing. Files are written into a temporary directory that each test gets
 * fresh.
 */
package oracle.pgx.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import oracle.pgx.api.executionenvironment.CpuEnvironment;
import oracle.pgx.api.executionenvironment.ExecutionEnvironment;
import oracle.pgx.api.internal.PgxRealmClient;
import oracle.pgx.common.auth.PgxResourcePermission;
import oracle.pgx.common.auth.PgxUser;
import oracle.pgx.common.pojo.admin.SessionInfo;
import oracle.pgx.common.types.IdType;
import oracle.pgx.config.ClientConfig;
import oracle.pgx.config.UpdateConsistencyModel;
import oracle.pgx.realm.client.RealmClient;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Server instance, session and engine jobs on the engine stand-in, through Pgx.getInstance(). */
public class ServerInstanceJobsTest {

  @TempDir
  Path dir;

  @Test
  public void embeddedAndRemoteInstances() throws Exception {
    // The no-argument form gives the embedded instance.
    ServerInstance embedded = Pgx.getInstance();
    assertTrue(embedded.isEmbeddedInstance());
    assertNotNull(embedded.getVersion().getReleaseVersion());

    ServerInstance remote = Pgx.getInstance("https://localhost:7007/", "token");
    assertFalse(remote.isEmbeddedInstance());
    // The trailing slash of the given URL is dropped from the base URL.
    assertEquals("https://localhost:7007", remote.getCore().get().getBaseUrl());
    assertTrue(remote.isEngineRunning());
    try (PgxSession session = remote.createSession("remote")) {
      assertEquals("remote", session.getSource());
    }
    // Only successful opening and closing is checked for the user name and password form.
    Pgx.getInstance("https://localhost:7007", "scott", "tiger").createSession("user").close();
  }

  @Test
  public void sessionIsReattachedAndDestroyed() throws Exception {
    ServerInstance instance = Pgx.getInstance();
    // The 2-minute idle timeout shows up in the session info as 120000 ms.
    PgxSession session = instance.createSession("jobs", 2L, 3L, TimeUnit.MINUTES);
    PgxSession again = instance.getSession(session.getId());
    assertEquals("jobs", again.getSource());
    SessionInfo info = instance.getSessionInfo(session.getId());
    assertEquals(120_000L, info.idleTimeoutMs);
    session.close();
    // After close the session is gone, and the lookup fails through its future.
    assertThrows(ExecutionException.class, () -> instance.getSessionInfo(session.getId()));
  }

  @Test
  public void engineStartsWithConfigAndPreloadsGraphs() throws Exception {
    // The path 1→2→3 gives the preloaded graph 3 vertices.
    Files.write(dir.resolve("g.edgelist"), "1 2\n2 3\n".getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("g.json"), "{\"format\":\"edge_list\",\"uris\":[\"g.edgelist\"],\"separator\":\" \"}"
        .getBytes(StandardCharsets.UTF_8));
    // The engine config preloads that graph under the name "pre" and sets the release threshold to
    // 0.5.
    String engineConfig = "{\"preload_graphs\":[{\"path\":\"" + dir.resolve("g.json") + "\",\"name\":\"pre\"}],"
        + "\"release_memory_threshold\":0.5}";
    ServerInstance instance = Pgx.getInstance();
    // Stopping first makes startEngine begin from a stopped engine, whatever state earlier calls
    // left it in.
    instance.shutdownEngineNowIfRunning();
    assertFalse(instance.isEngineRunning());
    instance.startEngine(new ByteArrayInputStream(engineConfig.getBytes(StandardCharsets.UTF_8)));
    assertTrue(instance.isEngineRunning());
    assertTrue(instance.isGraphPreloadingDone());
    assertEquals(0.5, instance.getPgxConfigObject().getReleaseMemoryThreshold());
    assertTrue(instance.isEngineReady());
    // The update raises the threshold to 0.7 and sets a readiness ratio of 0.0001, after which the
    // engine is expected to report not ready.
    String update = "{\"release_memory_threshold\":0.7,\"readiness_memory_usage_ratio\":0.0001}";
    instance.updatePgxConfig(new ByteArrayInputStream(update.getBytes(StandardCharsets.UTF_8)));
    assertEquals(0.7, instance.getPgxConfigObject().getReleaseMemoryThreshold());
    assertFalse(instance.isEngineReady());
    // The update leaves the preload list in place with its one entry.
    assertEquals(1, instance.getPgxConfigObject().getPreloadGraphs().size());
    try (PgxSession session = instance.createSession("preload")) {
      assertEquals(3, session.getGraph(Namespace.PUBLIC, "pre").getNumVertices());
    }
    // The call returns true when the engine stops within the one-second limit.
    assertTrue(instance.shutdownEngine(1, TimeUnit.SECONDS));
    assertFalse(instance.isEngineRunning());
  }

  @Test
  public void graphPermissionsAndUser() throws Exception {
    ServerInstance instance = Pgx.getInstance();
    try (PgxSession session = instance.createSession("auth")) {
      GraphBuilder<Integer> builder = session.createGraphBuilder(IdType.INTEGER);
      builder.addVertex(1);
      PgxGraph graph = builder.build();
      // The session that built the graph holds MANAGE on it.
      assertEquals(PgxResourcePermission.MANAGE, graph.getPermission());
      graph.grantPermission(new PgxUser("bob"), PgxResourcePermission.READ);
      graph.revokePermission(new PgxUser("bob"));
      // After READ is granted and revoked, granting WRITE is rejected.
      assertThrows(IllegalArgumentException.class,
          () -> graph.grantPermission(new PgxUser("bob"), PgxResourcePermission.WRITE));
      assertNotNull(instance.getPgxUsername());
      assertFalse(instance.getPgxGenericPermissions().isEmpty());
    }
  }

  @Test
  public void executionEnvironmentValuesPerPool() throws Exception {
    try (PgxSession session = Pgx.getInstance().createSession("env")) {
      ExecutionEnvironment environment = session.getExecutionEnvironment();
      CpuEnvironment analysis = environment.getAnalysisEnvironment();
      analysis.setMaxNumThreads(2);
      assertEquals(2, analysis.getMaxNumThreads());
      // The temporary setting of 1 thread applies only around a request that fails, and afterwards
      // the value of 2 is back.
      assertThrows(ExecutionException.class, analysis.withMaxNumThreadsAsync(1,
          () -> PgxFuture.exceptionallyCompletedFuture(new IllegalStateException("failed request")))::get);
      assertEquals(2, analysis.getMaxNumThreads());
      UpdateConsistencyModel model = environment.getUpdateConsistencyModel();
      // The other model is chosen so that a change that was not undone would be visible.
      UpdateConsistencyModel other = model == UpdateConsistencyModel.CANCEL_TASKS
          ? UpdateConsistencyModel.ALLOW_INCONSISTENCIES : UpdateConsistencyModel.CANCEL_TASKS;
      assertThrows(ExecutionException.class, environment.withUpdateConsistencyModelAsync(other,
          () -> PgxFuture.exceptionallyCompletedFuture(new IllegalStateException("failed request")))::get);
      assertEquals(model, environment.getUpdateConsistencyModel());
      assertEquals(Runtime.getRuntime().availableProcessors(),
          environment.getFastAnalysisEnvironment().getMaxNumThreads());
      environment.reset();
      // reset brings the analysis pool back to the processor count, the fast-analysis pool's
      // default.
      assertEquals(Runtime.getRuntime().availableProcessors(), analysis.getMaxNumThreads());
      assertFalse(environment.allowsConcurrentTasks());
    }
  }

  @Test
  public void realmClientReceivesToken() throws Exception {
    // An empty subclass is enough; setToken on the instance passes the token on to this realm
    // client.
    RealmClient realm = new PgxRealmClient() {
    };
    ServerInstance instance = Pgx.getInstance("https://realm.example:7007", realm);
    instance.setToken("secret");
    assertEquals("secret", realm.getToken());
    instance.createSession("realm").close();
  }

  @Test
  public void coreAndControlCallsAreTraced() throws Exception {
    Path trace = dir.resolve("trace.txt");
    // The raw map enables tracing and names the output file; creating and closing one session must
    // leave a createSession entry and a getExtendedVersion request line in that file.
    Map<String, Object> raw = new HashMap<>();
    raw.put("base_url", "https://traced:7007");
    raw.put("access_token", "t");
    raw.put("enable_cctrace", true);
    raw.put("cctrace_out", trace.toString());
    ServerInstance instance = Pgx.getInstance(ClientConfig.parse(raw, true, null));
    instance.createSession("traced").close();
    String text = new String(Files.readAllBytes(trace), StandardCharsets.UTF_8);
    assertTrue(text.contains("createSession"), text);
    assertTrue(text.contains("REQ[StandInControl$0, 0] getExtendedVersion[]\n"), text);
  }
}
