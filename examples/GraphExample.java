/*
 * Runs a few jobs of the client API on the engine stand-in (see README): builds a graph, reads an
 * edge-list graph through a graph config, sets and reads a property, uses a vertex set and a map,
 * and turns a change set into a new snapshot.
 */
import java.nio.file.Path;
import java.nio.file.Paths;

import oracle.pgx.api.GraphBuilder;
import oracle.pgx.api.GraphChangeSet;
import oracle.pgx.api.Pgx;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxMap;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.PgxVertex;
import oracle.pgx.api.ServerInstance;
import oracle.pgx.api.VertexProperty;
import oracle.pgx.api.VertexSet;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

public class GraphExample {

  public static void main(String[] args) throws Exception {
    // The directory that holds knows.json is the first program argument when one is given,
    // otherwise the relative path examples, resolved against the working directory.
    Path dir = Paths.get(args.length > 0 ? args[0] : "examples");
    ServerInstance instance = Pgx.getInstance();
    // The try-with-resources block closes the session when it ends; the engine itself is shut down
    // by the call after the block.
    try (PgxSession session = instance.createSession("example")) {
      // Vertex ids are Long here, so the vertex and edge calls take 1L and 2L; the builder ends
      // with two vertices, one edge between them, a name property and a weight property.
      GraphBuilder<Long> builder = session.createGraphBuilder(IdType.LONG);
      builder.addVertex(1L).setProperty("name", "Ann");
      builder.addVertex(2L).setProperty("name", "Bob");
      builder.addEdge(1L, 2L).setProperty("weight", 0.5);
      PgxGraph built = builder.build("built");
      System.out.println("built graph: " + built.getNumVertices() + " vertices, " + built.getNumEdges() + " edges");

      PgxGraph graph = session.readGraphWithProperties(dir.resolve("knows.json").toString());
      System.out.println("read graph " + graph.getName() + ": " + graph.getNumVertices() + " vertices, "
          + graph.getNumEdges() + " edges, edge properties " + graph.getEdgeProperties());

      // The loop writes each vertex's out-degree, narrowed from long to int, into the new INTEGER
      // property; the print then reads it back by vertex id rather than by vertex object.
      VertexProperty<Long, Integer> degree = graph.createVertexProperty(PropertyType.INTEGER, "out_degree");
      for (PgxVertex<Long> v : graph.<Long>getVertices()) {
        degree.set(v, (int) v.getOutDegree());
      }
      System.out.println("out-degree of vertex 1: " + degree.get(1L));

      VertexSet<Long> set = graph.createVertexSet();
      set.addAllById(1L, 3L);
      System.out.println("vertex set: " + set.size() + " vertices, contains 3: "
          + set.contains(graph.getVertex(3L)));

      // Each map value is the stored out-degree times ten, so a vertex with out-degree 2 maps to
      // 20.
      PgxMap<PgxVertex<Long>, Integer> map = graph.createMap(PropertyType.VERTEX, PropertyType.INTEGER);
      for (PgxVertex<Long> v : graph.<Long>getVertices()) {
        map.put(v, degree.get(v) * 10);
      }
      System.out.println("map value of vertex 4: " + map.get(graph.getVertex(4L)));

      // The change set adds vertex 5 and an edge from 4 to 5 and removes the edge whose id is 0;
      // buildNewSnapshot returns the result as a new graph.
      GraphChangeSet<Long> changes = graph.createChangeSet();
      changes.addVertex(5L);
      changes.addEdge(4L, 5L);
      changes.removeEdge(0L);
      PgxGraph snapshot = changes.buildNewSnapshot();
      System.out.println("new snapshot: " + snapshot.getNumVertices() + " vertices, " + snapshot.getNumEdges()
          + " edges; snapshots of the graph: " + session.getAvailableSnapshots(snapshot).size());
    }
    instance.shutdownEngineNowIfRunning();
  }
}
