/*
 * Exercises analysis and PGQL query jobs through a session on one small graph, rebuilt before each
 * test and released after it. The graph has Person vertices 1 (ann) and 2 (bob), Company 3 (acme),
 * and two edges from vertex 1: to 2 labelled knows and to 3 labelled worksAt. Most expected counts
 * follow from that: two rows for edges leaving a Person, one Company, three vertices. The tests
 * check algorithm outputs, argument checks of compiled programs, result-set navigation, printing
 * and conversion, and bind values.
 */
package oracle.pgx.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.internal.AnalysisResult;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Analysis and query jobs on the engine stand-in, through Pgx.getInstance(). */
public class AnalysisAndQueryJobsTest {

  private PgxSession session;
  private PgxGraph graph;

  @BeforeEach
  public void buildGraph() throws Exception {
    session = Pgx.getInstance().createSession("queries");
    GraphBuilder<Integer> builder = session.createGraphBuilder(IdType.INTEGER);
    builder.addVertex(1).setProperty("name", "ann").addLabel("Person");
    builder.addVertex(2).setProperty("name", "bob").addLabel("Person");
    builder.addVertex(3).setProperty("name", "acme").addLabel("Company");
    builder.addEdge(1, 2).setProperty("since", 2010).setLabel("knows");
    builder.addEdge(1, 3).setProperty("since", 2015).setLabel("worksAt");
    graph = builder.build("people");
  }

  @AfterEach
  public void close() {
    session.close();
  }

  @Test
  public void builtinAlgorithmReturnsItsOutputProperty() throws Exception {
    Map<String, Object> arguments = new HashMap<>();
    arguments.put("graph", graph);
    // With default outputs, the algorithm creates a vertex property on the graph itself, so the
    // graph finds it by its name and it holds one value per vertex, 3 in all.
    VertexProperty<Integer, Double> rank = session.createAnalyst().run("pagerank", arguments);
    assertEquals(graph.getVertexProperty(rank.getName()), rank);
    assertEquals(3, rank.size());
    // a second run with default outputs gets a new property
    VertexProperty<Integer, Double> again = session.createAnalyst().run("pagerank", arguments);
    assertNotEquals(rank.getName(), again.getName());
  }

  @Test
  public void partitionDestroyIgnoringNotFoundCompletes() throws Exception {
    VertexProperty<Integer, Long> components = graph.createVertexProperty(PropertyType.LONG);
    // Every vertex keeps the property's default value and the component count is 1. The test only
    // requires that the asynchronous destroy, told to ignore a not-found error, completes within
    // five seconds.
    Partition<Integer> partition = graph.createComponents(components, 1);
    partition.destroyAsync(true).get(5, TimeUnit.SECONDS);
  }

  @Test
  public void compiledProgramChecksItsArgumentsAndRuns() throws Exception {
    // The procedure takes a graph, a double and a long vertex property, and its body returns the
    // constant 0. Once compiled, the session can look it up by the name degree_sum.
    CompiledProgram program = session.compileProgramCode(
        "procedure degree_sum(G: graph, factor: double; out: nodeProp<long>) : long { return 0; }");
    assertEquals(program, session.getCompiledProgram("degree_sum"));
    VertexProperty<Integer, Long> out = graph.createVertexProperty(PropertyType.LONG);

    AnalysisResult<Long> result = program.run(graph, 2.0, out);
    assertEquals(0L, result.getReturnValue());
    // The string "two" does not fit the double parameter. The asynchronous run fails its future,
    // and get wraps the IllegalArgumentException in an ExecutionException.
    ExecutionException wrongType = assertThrows(ExecutionException.class,
        () -> program.runAsync(graph, "two", out).get());
    assertTrue(wrongType.getCause() instanceof IllegalArgumentException);
  }

  @Test
  public void queryResultsPageThroughCursorPrintAndFrame() throws Exception {
    PgqlResultSet result =
        graph.queryPgql("SELECT a, id(b) AS bid, label(e), b.name FROM MATCH (a:Person) -[e]-> (b)");
    // Only vertex 1 is a Person with outgoing edges, which gives two rows: to 2 through knows and
    // to 3 through worksAt. The assertions expect the knows row first. getString(3) reads label(e)
    // because columns are counted from 1.
    assertEquals(2, result.getNumResults());
    assertTrue(result.next());
    assertEquals(1, result.getVertex("a").getId());
    assertEquals(Long.valueOf(2), result.getLong("bid"));
    assertEquals("knows", result.getString(3));

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    // With the arguments 1 and 1, the expected table holds only the second row (bid 3, worksAt,
    // acme) and not the first row, whose b.name is bob. toFrame still keeps both rows.
    result.print(new PrintStream(out, true, StandardCharsets.UTF_8), 1, 1);
    String table = out.toString(StandardCharsets.UTF_8);
    assertTrue(table.contains("| bid | label(e) | b.name |") && table.contains("| 3   | worksAt  | acme   |"), table);
    assertFalse(table.contains("bob"), table);
    PgxFrame frame = result.toFrame();
    assertEquals(2, frame.count());

    // The session-level query names its graph with ON people, the name passed to build(), and only
    // acme is a Company.
    PgqlResultSet sessionResult = session.queryPgql("SELECT x.name FROM MATCH (x:Company) ON people");
    assertEquals(1, sessionResult.getNumResults());
    assertTrue(graph.explainPgql("SELECT n FROM MATCH (n)").toString().contains("SELECT n FROM MATCH (n)"));

    // The insert runs on a clone named more, which gains a third Person, while the original graph
    // stays at three vertices.
    PgxGraph changed = graph.cloneAndExecutePgql("INSERT VERTEX v LABELS (Person) PROPERTIES (v.name = 'cy')", "more");
    assertEquals("more", changed.getName());
    assertEquals(3, changed.queryPgql("SELECT v FROM MATCH (v:Person)").getNumResults());
    assertEquals(3, graph.getNumVertices());
  }

  @Test
  public void preparedStatementSubstitutesBindValues() throws Exception {
    // Placeholders are bound by position starting at 1. The first becomes the value of the tag
    // column and the second the LIMIT of 2. try-with-resources closes the statement.
    try (PgxPreparedStatement statement = session.preparePgql(
        "SELECT ? AS tag, v.name FROM MATCH (v) ON people LIMIT ?")) {
      statement.setString(1, "seen");
      statement.setInt(2, 2);
      PgqlResultSet result = statement.executeQuery();
      assertEquals(2, result.getNumResults());
      result.first();
      assertEquals("seen", result.getString("tag"));
      List<PgxResult> rows = new ArrayList<>();
      result.iterator().forEachRemaining(rows::add);
      // Column 2 is v.name, and the assertion expects ann in the first row the iterator yields
      // after first().
      assertEquals("ann", rows.get(0).getString(2));
    }
    // An id the session does not hold returns null instead of throwing.
    assertNull(session.getPgqlResultSet("no such result"));
  }
}
