/*
 * Exercises graph jobs through a session on a graph of four vertices and five edges. Before each
 * test, an edge list and its JSON config are written to a temporary directory and loaded. The
 * expectations treat edge ids as 0 to 4 in file order: 1 to 2 (2015), 1 to 3 (2018), 2 to 3
 * (2020), 3 to 4 (2012) and 4 to 1 (2021). So edge 1 is 1 to 3 with since 2018, and edge 3 is 3 to
 * 4. The tests cover loading and storing, vertex and edge access, properties, the builder, change
 * sets and snapshots, transformations, provider alteration, collections, maps, scalars, paths and
 * partitions.
 */
package oracle.pgx.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.filter.internal.VertexCollectionFilter;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.FileGraphConfig;
import oracle.pgx.config.Format;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Graph jobs on the engine stand-in, through Pgx.getInstance(). */
public class GraphJobsTest {

  @TempDir
  Path dir;

  private PgxSession session;
  private PgxGraph graph;

  @BeforeEach
  public void load() throws Exception {
    // Each line holds a source, a destination and a since value separated by one space. This
    // matches the config's separator and its single integer edge property.
    Files.write(dir.resolve("knows.edgelist"), "1 2 2015\n1 3 2018\n2 3 2020\n3 4 2012\n4 1 2021\n"
        .getBytes(StandardCharsets.UTF_8));
    // The URI is relative, and loading is expected to find the edge list next to the config file.
    Files.write(dir.resolve("knows.json"), ("{\"format\":\"edge_list\",\"uris\":[\"knows.edgelist\"],"
        + "\"separator\":\" \",\"edge_props\":[{\"name\":\"since\",\"type\":\"integer\"}]}")
        .getBytes(StandardCharsets.UTF_8));
    session = Pgx.getInstance().createSession("graph-jobs");
    graph = session.readGraphWithProperties(dir.resolve("knows.json").toString());
  }

  @AfterEach
  public void close() {
    session.close();
  }

  /**
   * Collects ids into a sorted set so that the assertions ignore iteration order and duplicates.
   */
  private static Set<Object> ids(Iterable<? extends PgxEntity<?>> entities) {
    Set<Object> ids = new TreeSet<>();
    entities.forEach(e -> ids.add(e.getId()));
    return ids;
  }

  @Test
  public void loadsGraphFromConfigFileWithSnapshots() throws Exception {
    assertEquals("knows", graph.getName());
    assertEquals(4, graph.getNumVertices());
    assertEquals(5, graph.getNumEdges());
    // Edge 1 is the second line, 1 to 3 in 2018.
    assertEquals(2018, (int) graph.<Integer>getEdgeProperty("since").get(1L));
    assertTrue(graph.isFresh());
    assertEquals(graph.getId(), session.getGraph("knows").getId());
    assertTrue(session.getGraphs(Namespace.PRIVATE).contains("knows"));
    // A freshly loaded graph has exactly one snapshot.
    assertEquals(1, session.getAvailableSnapshots(graph).size());
    // Reading the raw edge list gives a second graph. Its expected name is knows_2, not the name
    // knows already held in this session.
    PgxGraph described = session.readGraphFile(dir.resolve("knows.edgelist").toString());
    assertEquals("knows_2", described.getName());
    assertEquals(5, described.getNumEdges());
  }

  @Test
  public void storesEdgeListAndReadsItBack() throws Exception {
    String target = dir.resolve("out.edgelist").toString();
    FileGraphConfig stored = graph.store(Format.EDGE_LIST, target);
    // A second store to the same path fails, and the error arrives wrapped in an
    // ExecutionException.
    assertThrows(ExecutionException.class, () -> graph.store(Format.EDGE_LIST, target));
    // The config returned by store describes the written file, so reloading it brings back the
    // since values.
    PgxGraph copy = session.readGraphWithProperties(stored, "copy");
    assertEquals(5, copy.getNumEdges());
    assertEquals(2018, (int) copy.<Integer>getEdgeProperty("since").get(1L));
  }

  @Test
  public void readsAndWritesVerticesEdgesAndProperties() throws Exception {
    PgxVertex<Long> one = graph.getVertex(1L);
    // Vertex 1 has out-edges to 2 and 3 and a single in-edge, from 4, so its out-degree is 2.
    assertEquals(new TreeSet<>(Arrays.asList(2L, 3L)), ids(one.getOutNeighbors()));
    assertEquals(Collections.singleton(4L), ids(one.getInNeighbors()));
    assertEquals(2, one.getOutDegree());
    PgxEdge edge = graph.getEdge(3L);
    assertEquals(3L, edge.getSource().getId());
    assertEquals(4L, edge.getDestination().getId());
    assertFalse(graph.hasVertex(9L));

    VertexProperty<Long, Double> rank = graph.createVertexProperty(PropertyType.DOUBLE, "rank");
    rank.fill(1.0);
    // Both writes reach the same property. set through the property gives vertex 1 the value 3.5,
    // then setProperty by name overwrites it with 4.5, which a new vertex handle reads back.
    rank.set(one, 3.5);
    one.setProperty("rank", 4.5);
    assertEquals(4.5, (double) graph.getVertex(1L).getProperty("rank"));
    // The clone is taken after those writes, so under its later name score it still holds 4.5 for
    // vertex 1, and the graph finds it by that name.
    VertexProperty<Long, Double> copy = rank.clone("rank_copy");
    copy.rename("score");
    assertEquals(4.5, (double) graph.<Long, Double>getVertexProperty("score").get(1L));
    List<Object> top = new ArrayList<>();
    // The values are 4.5 for vertex 1 and 1.0 for the rest, so the single top entry is vertex 1.
    rank.getTopKValues(1).forEach(e -> top.add(e.getKey().getId()));
    assertEquals(Collections.singletonList(1L), top);
  }

  @Test
  public void buildsGraphWithLabelsAndProperties() throws Exception {
    GraphBuilder<String> builder = session.createGraphBuilder(IdType.STRING);
    builder.addVertex("a").addLabel("Person").setProperty("age", 30);
    builder.addVertex("b").addLabel("Person").setProperty("age", 40);
    builder.addEdge("a", "b").setLabel("knows").setProperty("w", 1.5);
    PgxGraph built = builder.build("people");
    assertEquals(2, built.getNumVertices());
    assertEquals(Collections.singleton("Person"), built.getVertex("a").getLabels());
    assertEquals("knows", built.getRandomEdge().getLabel());
    assertEquals(40, (int) built.getVertex("b").getProperty("age"));
  }

  @Test
  public void changeSetMakesNewSnapshot() throws Exception {
    // The change set adds vertex 5 and edge 4 to 5, updates edge 3 and removes vertex 2. Removing
    // 2 drops its edges 1 to 2 and 2 to 3. That gives 5 - 2 + 1 = 4 edges and 4 - 1 + 1 = 4
    // vertices.
    GraphChangeSet<Long> changes = graph.createChangeSet();
    changes.addVertex(5L);
    changes.addEdge(4L, 5L).setProperty("since", 2022);
    changes.updateEdge(3L).setProperty("since", 1999);
    changes.removeVertex(2L);
    PgxGraph snapshot = changes.buildNewSnapshot();
    assertEquals(4, snapshot.getNumVertices());
    assertEquals(4, snapshot.getNumEdges());
    assertEquals(1999, (int) snapshot.<Integer>getEdgeProperty("since").get(3L));
    // The source graph keeps its old state until setSnapshot moves it to the new snapshot's
    // creation timestamp. After that it shows 4 edges, and there are two snapshots.
    assertEquals(4, graph.getNumVertices());
    assertEquals(2, session.getAvailableSnapshots(graph).size());
    session.setSnapshot(graph, snapshot.getMetaData().getCreationTimestamp());
    assertEquals(4, graph.getNumEdges());

    // Starting from that snapshot (vertices 1, 3, 4, 5; edges 1, 3, 4 and 4 to 5), edge 4 is
    // removed and vertices 6 and 7 are added with an edge between them. resetVertex(6) is expected
    // to undo vertex 6 and the edge attached to it, which leaves 4 + 1 = 5 vertices and 4 - 1 = 3
    // edges.
    GraphChangeSet<Long> reset = graph.createChangeSet();
    reset.removeEdge(4L);
    reset.updateEdge(1L).setProperty("since", 2000);
    reset.addEdge(reset.addVertex(6L), reset.addVertex(7L));
    reset.resetVertex(6L);
    PgxGraph afterReset = reset.buildNewSnapshot();
    assertEquals(5, afterReset.getNumVertices());
    assertEquals(3, afterReset.getNumEdges());
    assertEquals(2000, (int) afterReset.<Integer>getEdgeProperty("since").get(1L));
  }

  @Test
  public void transformsGraphs() throws Exception {
    // Transposing reverses every edge, so vertex 2's only out-neighbour becomes 1, from the former
    // edge 1 to 2.
    PgxGraph transposed = graph.transpose();
    assertEquals(Collections.singleton(1L), ids(transposed.getVertex(2L).getOutNeighbors()));
    PgxGraph undirected = graph.undirect();
    // Once undirected, vertex 1 touches 2, 3 and 4, so its degree is 3.
    assertEquals(3, undirected.getVertex(1L).getOutDegree());
    VertexSet<Long> left = graph.createVertexSet();
    left.addAllById(1L, 3L);
    // Keeping only vertices 1 and 3 leaves the one edge between them, 1 to 3.
    PgxGraph filtered = graph.filter(new VertexCollectionFilter(left.getId()));
    assertEquals(1, filtered.getNumEdges());
    // With left set {1, 3}, the expected 2 edges equal those running from a left vertex to another
    // vertex: 1 to 2 and 3 to 4. Vertex 1 is flagged as left.
    BipartiteGraph bipartite = graph.bipartiteSubGraphFromLeftSet(left);
    assertEquals(2, bipartite.getNumEdges());
    assertTrue(bipartite.<Long>getIsLeftProperty().get(1L));
    assertEquals(2, graph.sparsify(0.5).getNumEdges());
    PgxGraph clone = graph.clone("clone");
    // After the rename, the session finds the clone by its new name. After destroy, that lookup
    // returns null.
    clone.rename("renamed");
    assertEquals("renamed", session.getGraph("renamed").getName());
    // Publishing with ALL for both property kinds also marks the since property as published.
    clone.publish(VertexProperty.ALL, EdgeProperty.ALL);
    assertTrue(clone.isPublished());
    assertTrue(clone.getEdgeProperty("since").isPublished());
    clone.pin();
    assertTrue(clone.isPinned());
    clone.destroy();
    assertNull(session.getGraph("renamed"));
  }

  @Test
  public void alterationRemovesAndAddsProviders() throws Exception {
    // Removing the provider named E is expected to drop all five edges while keeping the four
    // vertices.
    PgxGraph altered = graph.alterGraph().removeEdgeProvider("E").buildNewSnapshot();
    assertEquals(0, altered.getNumEdges());
    assertEquals(4, altered.getNumVertices());
    // The City provider adds vertex 10 with a string city property. The livesIn provider adds one
    // edge, 1 to 10, with no properties.
    Files.write(dir.resolve("city.csv"), "10,Paris\n".getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("city.json"), ("{\"name\":\"City\",\"format\":\"csv\",\"uris\":[\"city.csv\"],"
        + "\"props\":[{\"name\":\"city\",\"type\":\"string\"}]}").getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("lives.csv"), "1,10\n".getBytes(StandardCharsets.UTF_8));
    Files.write(dir.resolve("lives.json"), "{\"name\":\"livesIn\",\"format\":\"csv\",\"uris\":[\"lives.csv\"]}"
        .getBytes(StandardCharsets.UTF_8));
    PgxGraph added = graph.alterGraph().addVertexProvider(dir.resolve("city.json").toString())
        .addEdgeProvider(dir.resolve("lives.json").toString()).build("added");
    assertEquals("Paris", added.getVertex(10L).getProperty("city"));
    // Vertex 1 keeps its original out-neighbours 2 and 3 and gains 10.
    assertEquals(new TreeSet<>(Arrays.asList(2L, 3L, 10L)), ids(added.getVertex(1L).getOutNeighbors()));
  }

  @Test
  public void vertexAndScalarCollections() throws Exception {
    VertexSet<Long> set = graph.createVertexSet();
    // The set stores the repeated id 2 once, giving 2 members. The sequence below keeps both
    // copies of 3.
    set.addAllById(1L, 2L, 2L);
    assertEquals(2, set.size());
    set.removeAllById(1L);
    assertTrue(set.contains(graph.getVertex(2L)));
    // The graph's own vertex set is not affected by changes to a separate vertex set.
    assertEquals(4, graph.getVertices().size());
    VertexSequence<Long> sequence = graph.createVertexSequence();
    sequence.addAllById(3L, 3L);
    assertEquals(2, sequence.size());
    ScalarSet<String> names = session.createSet(PropertyType.STRING);
    names.addAllElements(Arrays.asList("x", "y"));
    assertTrue(names.contains("y"));
  }

  @Test
  public void mapsAndScalars() throws Exception {
    PgxMap<PgxVertex<Long>, Double> map = graph.createMap(PropertyType.VERTEX, PropertyType.DOUBLE);
    map.put(graph.getVertex(1L), 0.5);
    map.put(graph.getVertex(3L), 2.5);
    assertEquals(2.5, (double) map.get(graph.getVertex(3L)));
    VertexSet<Long> top = graph.createVertexSet();
    // The top 1 by value is vertex 3, since 2.5 beats 0.5.
    top.extractTopKFromMap(map, 1);
    assertEquals(Collections.singleton(3L), ids(top));
    assertTrue(map.remove(graph.getVertex(1L)));
    assertEquals(1, map.size());
    MapIterable<PgxVertex<Long>, Double> entries = map.entries();
    Iterable<PgxVertex<Long>> keys = map.keys();
    // Each call to iterator() starts from the beginning, so both passes see the single remaining
    // key, 3.
    for (int pass = 0; pass < 2; pass++) {
      assertEquals(3L, entries.iterator().next().getKey().getId());
      assertEquals(3L, keys.iterator().next().getId());
    }
    Scalar<Integer> scalar = graph.createScalar(PropertyType.INTEGER);
    scalar.set(7);
    assertEquals(7, (int) scalar.get());
  }

  @Test
  public void pathsAndComponents() throws Exception {
    // The parent and parent-edge properties encode the chain 1 to 3 (edge 1) to 4 (edge 3). The
    // path built from them has 2 hops and passes through vertices 1, 3 and 4 in that order.
    VertexProperty<Long, PgxVertex<Long>> parent = graph.createVertexProperty(PropertyType.VERTEX);
    VertexProperty<Long, PgxEdge> parentEdge = graph.createVertexProperty(PropertyType.EDGE);
    parent.set(graph.getVertex(3L), graph.getVertex(1L));
    parentEdge.set(graph.getVertex(3L), graph.getEdge(1L));
    parent.set(graph.getVertex(4L), graph.getVertex(3L));
    parentEdge.set(graph.getVertex(4L), graph.getEdge(3L));
    PgxPath<Long> path = graph.createPath(graph.getVertex(1L), graph.getVertex(4L), null, parent, parentEdge);
    assertTrue(path.exists());
    assertEquals(2, path.getPathLengthWithHop());
    List<Object> onPath = new ArrayList<>();
    path.getVertices().forEach(v -> onPath.add(v.getId()));
    assertEquals(Arrays.asList(1L, 3L, 4L), onPath);

    // Vertex 4 gets component 1 and the others keep the default. With 2 components, vertex 4 is
    // expected in partition 1 and the other three vertices in partition 0.
    VertexProperty<Long, Long> component = graph.createVertexProperty(PropertyType.LONG);
    component.set(graph.getVertex(4L), 1L);
    Partition<Long> partition = graph.createComponents(component, 2);
    assertEquals(1, partition.getPartitionIndexOfVertex(graph.getVertex(4L)));
    assertEquals(3, partition.getPartitionByIndex(0).size());
  }
}
