/*
 * Tests graph rules against a small graph that is loaded again before every test. Setup writes a
 * three-edge edge list and its JSON config into a fresh temporary directory, reads them into a new
 * session and keeps both the config and the loaded graph. Each test then works on that graph, or
 * on builders, change sets and stored files derived from it. The session is closed after each
 * test, so no test sees another's graphs.
 */
package oracle.pgx.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CompletionException;

import oracle.pgx.common.mutations.MergingFunction;
import oracle.pgx.common.mutations.PickingStrategyFunction;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.FileGraphConfig;
import oracle.pgx.config.Format;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphConfigFactory;
import oracle.pgx.config.IdGenerationStrategy;
import oracle.pgx.config.OnAddExistingElement;
import oracle.pgx.config.OnInvalidChange;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the graph jobs rest on: builder ids and policies, change sets, properties, freshness, storing. */
public class GraphRulesTest {

  /**
   * JUnit injects a new directory for each test; the edge list and its config are written side by
   * side here, and the config names the edge list only by its bare file name.
   */
  @TempDir
  Path dir;

  private PgxSession session;
  /**
   * Kept so the freshness test can read the same source again after the file on disk changes.
   */
  private GraphConfig config;
  private PgxGraph graph;

  @BeforeEach
  public void load() throws Exception {
    // The three lines form the cycle 1→2→3→1, giving the 3 vertices and 3 edges that several tests
    // count on.
    Files.write(dir.resolve("g.edgelist"), "1 2\n2 3\n3 1\n".getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("g.json"), "{\"format\":\"edge_list\",\"uris\":[\"g.edgelist\"],\"separator\":\" \"}"
        .getBytes(StandardCharsets.UTF_8));
    config = GraphConfigFactory.forAnyFormat().fromPath(dir.resolve("g.json").toString());
    session = Pgx.getInstance().createSession("rules");
    // Reading through the session that was just created ties the graph to it, so closing the
    // session in close() ends the graph's use too.
    graph = session.readGraphWithProperties(config);
  }

  @AfterEach
  public void close() {
    session.close();
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void builderConvertsIntegerIdsAndInfersPropertyTypes() throws Exception {
    GraphBuilder builder = session.createGraphBuilder(IdType.LONG);
    builder.addVertex(1).setProperty("score", 1.5f);
    builder.addVertex(2L);
    builder.addEdge(1, 2);
    assertThrows(IllegalArgumentException.class, () -> builder.addVertex("x"));
    PgxGraph built = builder.build();
    assertEquals(2, built.getNumVertices());
    assertTrue(built.hasVertex(1L));
    assertEquals(PropertyType.FLOAT, built.getVertexProperty("score").getType());
  }

  @Test
  @SuppressWarnings({"unchecked", "rawtypes"})
  public void changeSetPoliciesDecideOnInvalidChanges() throws Exception {
    GraphChangeSet changes = graph.createChangeSet();
    changes.addVertex(5L);
    assertThrows(IllegalArgumentException.class, () -> changes.addVertex(5L));
    changes.setAddExistingVertexPolicy(OnAddExistingElement.IGNORE);
    changes.addVertex(5L);
    assertThrows(IllegalArgumentException.class, () -> changes.addVertex("x"));
    changes.setInvalidChangePolicy(OnInvalidChange.IGNORE);
    assertTrue(changes.addVertex("x").isIgnored());
    assertEquals(4, changes.buildNewSnapshot().getNumVertices());
  }

  @Test
  public void ignoredDuplicateAddsGiveIgnoredBuilders() throws Exception {
    // USER_IDS for both vertices and edges lets the test give the edge its own id, 10.
    GraphChangeSet<Long> changes = graph.createChangeSet(IdGenerationStrategy.USER_IDS,
        IdGenerationStrategy.USER_IDS);
    changes.setAddExistingVertexPolicy(OnAddExistingElement.IGNORE);
    changes.setAddExistingEdgePolicy(OnAddExistingElement.IGNORE);
    changes.addVertex(5L).setProperty("p", 1);
    // The second add of vertex 5 is ignored, so its setProperty of 2 never takes effect and the
    // snapshot keeps p = 1.
    assertTrue(changes.addVertex(5L).setProperty("p", 2).isIgnored());
    changes.addEdge(10L, 1L, 2L).setProperty("w", 1.0);
    // Edge id 10 is reused with a different target, 3; the add is ignored and w stays 1.0.
    assertTrue(changes.addEdge(10L, 1L, 3L).setProperty("w", 2.0).isIgnored());
    PgxGraph snapshot = changes.buildNewSnapshot();
    assertEquals(1, (int) snapshot.getVertex(5L).getProperty("p"));
    assertEquals(1.0, (double) snapshot.getEdge(10L).getProperty("w"));
  }

  @Test
  public void changeSetUpdatesLabelsAndPropertiesAndRemovesEdges() throws Exception {
    GraphChangeSet<Long> changes = graph.createChangeSet();
    // Adding property rank on one vertex creates it for all of them; vertex 2, never updated, is
    // expected to read 0.
    changes.updateVertex(1L).addLabel("Start").setProperty("rank", 2);
    changes.removeEdge(2L);
    changes.removeEdge(1L);
    changes.removeVertex(3L);
    // Removing edges 1 and 2 and vertex 3 leaves 1 edge and 2 vertices in the snapshot, while the
    // original graph keeps edge 2.
    PgxGraph snapshot = changes.buildNewSnapshot();
    assertEquals(Collections.singleton("Start"), snapshot.getVertex(1L).getLabels());
    assertEquals(2, (int) snapshot.getVertex(1L).getProperty("rank"));
    assertEquals(0, (int) snapshot.getVertex(2L).getProperty("rank"));
    assertEquals(1, snapshot.getNumEdges());
    assertEquals(2, snapshot.getNumVertices());
    assertTrue(graph.hasEdge(2L));
  }

  @Test
  public void getOrCreatePropertyChecksTypeAndDimension() throws Exception {
    VertexProperty<Long, Integer> created = graph.getOrCreateVertexProperty(PropertyType.INTEGER, "p");
    // Asking again with the same name and type returns the existing property, so both ids match.
    assertEquals(created.getPropertyId(), graph.getOrCreateVertexProperty(PropertyType.INTEGER, "p").getPropertyId());
    // The same name with another type fails, and the error arrives wrapped in a
    // CompletionException.
    assertThrows(CompletionException.class, () -> graph.getOrCreateVertexProperty(PropertyType.STRING, "p"));
    graph.getOrCreateVertexVectorProperty(PropertyType.DOUBLE, 2, "v");
    // For vector properties the dimension counts too: 2 was created, so asking for 3 fails.
    assertThrows(CompletionException.class, () -> graph.getOrCreateVertexVectorProperty(PropertyType.DOUBLE, 3, "v"));
  }

  @Test
  public void mutationStrategiesPickAndMergeMultiEdgesByProperty() throws Exception {
    GraphBuilder<Integer> builder = session.createGraphBuilder();
    // Two parallel edges 1→2: the first has w=1.0, t=5 and the second has w=3.0, t=2.
    builder.addEdge(1, 2).setProperty("w", 1.0).setProperty("t", 5);
    builder.addEdge(1, 2).setProperty("w", 3.0).setProperty("t", 2);
    PgxGraph multi = builder.build();
    PgxGraph picked = multi.simplify(multi.createPickingStrategyBuilder()
        .setPickByProperty("t", PickingStrategyFunction.MAX).build());
    assertEquals(1, picked.getNumEdges());
    // MAX on t keeps the edge with t=5, the first one added, so the edge id is expected to be 0.
    assertEquals(0L, picked.getRandomEdge().getId());
    PgxGraph merged = multi.simplify(multi.createMergingStrategyBuilder()
        .setPropertyMergingStrategy("t", MergingFunction.MIN).build());
    // Only t has a merging function: MIN gives 2, while w, with no strategy of its own, is
    // expected as 3.0, the later edge's value.
    assertEquals(3.0, (double) merged.getRandomEdge().getProperty("w"));
    assertEquals(2, (int) merged.getRandomEdge().getProperty("t"));
    assertEquals(1, multi.simplify().getNumEdges());
  }

  @Test
  public void readingAgainRefreshesOnlyWhenAskedAndStale() throws Exception {
    Path file = dir.resolve("g.edgelist");
    Files.write(file, "1 3\n".getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND);
    // The modification time is set a minute ahead so the file is newer than the loaded graph; the
    // result is asserted because setLastModified reports failure by returning false.
    assertTrue(file.toFile().setLastModified(System.currentTimeMillis() + 60_000));
    // Without a refresh request the cached 3-edge graph comes back, even though the file now holds
    // a fourth edge, 1→3.
    assertEquals(3, session.readGraphWithProperties(config, false).getNumEdges());
    assertEquals(false, graph.isFresh());
    PgxGraph refreshed = session.readGraphWithProperties(config, true);
    assertEquals(4, refreshed.getNumEdges());
    // After the refresh the session holds two snapshots of this graph, the stale one and the new
    // 4-edge one.
    assertEquals(2, session.getAvailableSnapshots(refreshed).size());
  }

  @Test
  public void storingInPartitionsNamesFilesByIndex() throws Exception {
    String base = dir.resolve("part").toString();
    // Asking for 2 partitions produces files named base_1 and base_2, numbered from 1, with the
    // format name as extension.
    FileGraphConfig stored = graph.store(Format.EDGE_LIST, base, 2);
    assertEquals(Arrays.asList(base + "_1.edge_list", base + "_2.edge_list"), stored.getUris());
    long lines = 0;
    for (String uri : stored.getUris()) {
      lines += Files.readAllLines(Path.of(uri)).size();
    }
    // Together the partitions hold 3 lines, one for each edge of the cycle.
    assertEquals(3, lines);
  }
}
