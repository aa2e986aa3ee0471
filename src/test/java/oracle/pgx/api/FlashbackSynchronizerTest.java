/*
 * Tests that a flashback synchronizer applies inserted, updated and deleted database rows to a
 * graph loaded from a PERSONS vertex table and a KNOWS edge table, and that it stamps the graph
 * with the SCN it read up to. Each test fills the CONFIG template through load (or by hand),
 * changes rows in the in-memory database, then creates a synchronizer over the shared connection.
 * Other tests check that unsupported configs are refused, that SQL error codes are translated, and
 * that fetched SCNs roll back to the last committed ones. The database, connection and session are
 * rebuilt before each test and the session and connection are closed after it.
 */
package oracle.pgx.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Collections;
import java.util.UUID;

import oracle.pgx.api.internal.synchronizer.FetcherUtils;
import oracle.pgx.api.internal.synchronizer.FlashbackScnData;
import oracle.pgx.api.internal.synchronizer.PartitionedDataSourceVersion;
import oracle.pgx.api.internal.synchronizer.RdbmsUtils;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphConfigFactory;
import oracle.pgx.config.PartitionedGraphConfig;
import oracle.pgx.standin.jdbc.StandInDatabase;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The synchronizer job and its rules, on the engine and database stand-ins. */
public class FlashbackSynchronizerTest {

  /** A graph of the tables PERSONS (or a view) and KNOWS; url, snapshots source, table, age type. */
  private static final String CONFIG = """
      {"jdbc_url": "%s", "username": "graph", "loading": {"snapshots_source": "%s"},
       "vertex_providers": [{"name": "persons", "format": "rdbms", "database_table_name": "%s",
         "key_column": "ID", "key_type": "long", "props": [{"name": "name", "type": "string", "column": "NAME"},
         {"name": "age", "type": "%s", "column": "AGE"}]}],
       "edge_providers": [{"name": "knows", "format": "rdbms", "database_table_name": "KNOWS",
         "key_column": "ID", "key_type": "long", "source_column": "SRC", "destination_column": "DST",
         "source_vertex_provider": "persons", "destination_vertex_provider": "persons",
         "source_vertex_key_type": "long", "destination_vertex_key_type": "long",
         "props": [{"name": "since", "type": "integer", "column": "SINCE"}]}]}""";

  /**
   * Rebuilt for every test under a random UUID name, so no test sees rows another test inserted or
   * changed.
   */
  private StandInDatabase db;
  private Connection conn;
  private PgxSession session;

  @BeforeEach
  public void createTables() throws Exception {
    db = StandInDatabase.named(UUID.randomUUID().toString());
    db.createTable("PERSONS", "ID", "NAME", "AGE");
    db.insert("PERSONS", 1L, "Ann", 30);
    db.insert("PERSONS", 2L, "Bob", 40);
    db.insert("PERSONS", 3L, "Cy", 50);
    db.createTable("KNOWS", "ID", "SRC", "DST", "SINCE");
    db.insert("KNOWS", 10L, 1L, 2L, 2001);
    db.insert("KNOWS", 11L, 2L, 1L, 2002);
    // The synchronizer and RdbmsUtils.getCurrentScn both use this one connection.
    conn = DriverManager.getConnection(db.getUrl(), "graph", null);
    session = Pgx.getInstance().createSession("sync");
  }

  @AfterEach
  public void close() throws SQLException {
    session.close();
    conn.close();
  }

  /**
   * Fills the four %s slots of CONFIG in order: database url, snapshots source, vertex table name,
   * then the type of the age property.
   */
  private PgxGraph load(String snapshotsSource, String table, String ageType) throws Exception {
    return session.readGraphWithProperties(GraphConfigFactory.forAnyFormat()
        .fromJson(CONFIG.formatted(db.getUrl(), snapshotsSource, table, ageType)));
  }

  @Test
  public void syncAppliesInsertedUpdatedAndDeletedRowsToTheGraph() throws Exception {
    // The graph starts with 3 persons and 2 knows edges.
    PgxGraph graph = load("change_set", "PERSONS", "integer");
    assertEquals(3, graph.getNumVertices());
    db.insert("PERSONS", 4L, "Dee", 20);
    db.insert("KNOWS", 12L, 4L, 2L, 2024);
    db.update("PERSONS", 2L, "AGE", 41);
    db.update("KNOWS", 10L, "SINCE", 1999);
    db.delete("KNOWS", 11L);
    db.delete("PERSONS", 3L);
    // Read after all six row changes and before the sync, so the sync must fetch up to at least
    // this SCN; the version assertions below expect exactly this value for both providers.
    long scn = RdbmsUtils.getCurrentScn(conn);

    Synchronizer synchronizer = graph.createSynchronizer(FlashbackSynchronizer.class, conn);
    assertSame(graph, synchronizer.sync());

    // Two inserts, two updates and two deletes make 6 changes; vertices stay at 3 + 1 - 1 = 3 and
    // edges at 2 + 1 - 1 = 2.
    assertEquals(6, synchronizer.getGraphDelta().getTotalNumberOfChanges());
    assertEquals(3, graph.getNumVertices());
    assertFalse(graph.hasVertex(3L));
    assertEquals("Dee", graph.getVertexProperty("name").get(4L));
    assertEquals(Collections.singleton("persons"), graph.getVertex(4L).getLabels());
    assertEquals(41, graph.getVertexProperty("age").get(2L));
    assertEquals(2, graph.getNumEdges());
    assertFalse(graph.hasEdge(11L));
    assertEquals(4L, graph.getEdge(12L).getSource().getId());
    assertEquals(2024, graph.getEdgeProperty("since").get(12L));
    assertEquals(1999, graph.getEdgeProperty("since").get(10L));
    PartitionedDataSourceVersion version =
        JsonUtil.readTopLevelJson(graph.getDataSourceVersion(), PartitionedDataSourceVersion.class);
    assertEquals(scn, version.getVertexProviders().get("persons"));
    assertEquals(scn, version.getEdgeProviders().get("knows"));
    EntityProviderConfig persons = ((PartitionedGraphConfig) graph.getConfig()).getVertexProviders().get(0);
    // A flashback config built for persons with this SCN and a null third argument is expected to
    // start at SCN 0.
    assertEquals(0L, new FetcherUtils(scn).createFlashbackConfig(graph, persons, null).getStartScn());
  }

  @Test
  public void syncReadsIntegerEdgeKeysAsEdgeIds() throws Exception {
    // The replaced text occurs only in the edge provider, where key_type directly precedes
    // source_column, so just the edge keys become integer while vertex keys stay long.
    PgxGraph graph = session.readGraphWithProperties(GraphConfigFactory.forAnyFormat().fromJson(
        CONFIG.formatted(db.getUrl(), "change_set", "PERSONS", "integer")
            .replace("\"long\", \"source_column\"", "\"integer\", \"source_column\"")));
    // Edge 12 runs from vertex 3 to vertex 1; with one insert and one delete the edge count stays
    // at 2.
    db.insert("KNOWS", 12L, 3L, 1L, 2024);
    db.update("KNOWS", 10L, "SINCE", 1999);
    db.delete("KNOWS", 11L);
    graph.createSynchronizer(FlashbackSynchronizer.class, conn).sync();
    assertEquals(2, graph.getNumEdges());
    assertEquals(3L, graph.getEdge(12L).getSource().getId());
    assertEquals(1999, graph.getEdgeProperty("since").get(10L));
  }

  @Test
  public void refusesGraphsNotSnapshottedFromChangeSetsOrWithUnsupportedTypes() throws Exception {
    // A graph loaded with the refresh snapshots source is refused, and the message is expected to
    // contain REFRESH.
    PgxGraph refreshed = load("refresh", "PERSONS", "integer");
    assertTrue(assertThrows(IllegalArgumentException.class,
        () -> refreshed.createSynchronizer(FlashbackSynchronizer.class, conn)).getMessage().contains("REFRESH"));

    // Clears AGE in all three rows before the load that declares age as point2d; the refusal
    // checked below comes from createSynchronizer and names POINT2D.
    for (long id = 1; id <= 3; id++) {
      db.update("PERSONS", id, "AGE", null);
    }
    PgxGraph points = load("change_set", "PERSONS", "point2d");
    assertTrue(assertThrows(IllegalArgumentException.class,
        () -> points.createSynchronizer(FlashbackSynchronizer.class, conn)).getMessage().contains("POINT2D"));
  }

  @Test
  public void fetchTranslatesVendorErrorCodes() throws Exception {
    // Each of these three codes must become an IllegalArgumentException that keeps the
    // SQLException as its cause; only for 942 and 30051 is the table name expected in the message.
    for (int code : new int[] {942, 30051, 30052}) {
      SQLException cause = new SQLException("failed", "99999", code);
      IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
          () -> FetcherUtils.rethrowSqlException(cause, "PERSONS"));
      assertSame(cause, e.getCause());
      assertEquals(code != 30052, e.getMessage().contains("PERSONS"));
    }
    // Any other code, here 1, must come back as the very same SQLException.
    SQLException other = new SQLException("failed", "99999", 1);
    assertSame(other, assertThrows(SQLException.class, () -> FetcherUtils.rethrowSqlException(other, "PERSONS")));

    // A view over PERSONS; fetching from it must fail with code 30051 wrapped, and with the view's
    // name in the message.
    db.createView("PERSONS_VIEW", "PERSONS");
    Synchronizer synchronizer = load("change_set", "PERSONS_VIEW", "integer")
        .createSynchronizer(FlashbackSynchronizer.class, conn);
    IllegalArgumentException e = assertThrows(IllegalArgumentException.class, synchronizer::fetch);
    assertTrue(e.getMessage().contains("PERSONS_VIEW"));
    assertEquals(30051, ((SQLException) e.getCause()).getErrorCode());
  }

  @Test
  public void failedApplyRollsFetchedScnsBackToTheLastAppliedOnes() {
    // Seeds the last applied SCN of both persons and knows at 5.
    FlashbackScnData scns = FlashbackScnData.getSynchronizerScnData(
        "{\"vertex_providers\": {\"persons\": 5}, \"edge_providers\": {\"knows\": 5}}");
    // A fetch up to 9 that is rolled back without a commit leaves both maps at 5.
    scns.updateLastFetchedScnMaps(9L);
    scns.rollbackLastFetchedScnMaps();
    assertEquals(5L, scns.getLastFetchedScnMapVertices().get("persons"));
    assertEquals(5L, scns.getLastFetchedScnMapEdges().get("knows"));

    // After a commit at 9, a fetch up to 12 that is rolled back returns to 9, the committed value,
    // not to the original 5.
    scns.updateLastFetchedScnMaps(9L);
    scns.commitFetchedScn();
    scns.updateLastFetchedScnMaps(12L);
    scns.rollbackLastFetchedScnMaps();
    assertEquals(9L, scns.getLastFetchedScnMapVertices().get("persons"));
  }
}
