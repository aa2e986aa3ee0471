/*
 * Exercises frame and ML model jobs through a new session per test, with files written under a
 * JUnit temporary directory. Frames are read from CSV in several ways, then combined by join,
 * union, select and rename. They are also printed, turned into result sets, written out and read
 * back, and used to build a graph. Models are fitted on that three-vertex graph, exported to a
 * file and to a database model store, and loaded back. A supervised model then infers labels and
 * explains one vertex.
 */
package oracle.pgx.api;

import static oracle.pgx.api.frames.schema.ColumnDescriptor.columnDescriptor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.frames.PgxFrameBuilder;
import oracle.pgx.api.frames.schema.datatypes.DataTypes;
import oracle.pgx.api.mllib.DbModelRepository;
import oracle.pgx.api.mllib.DeepWalkModel;
import oracle.pgx.api.mllib.SupervisedGnnExplanation;
import oracle.pgx.api.mllib.SupervisedGraphWiseModel;
import oracle.pgx.config.mllib.ModelKind;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Frame and ML model jobs on the engine stand-in, through Pgx.getInstance(). */
public class FrameAndModelJobsTest {

  @TempDir
  Path dir;

  private PgxSession session;

  @BeforeEach
  public void open() throws Exception {
    session = Pgx.getInstance().createSession("frames");
  }

  @AfterEach
  public void close() {
    session.close();
  }

  /**
   * Builds vertices 1, 2 and 3 with name and kind columns, and edges 1 to 2 and 2 to 3. The kind
   * values 7, 7 and 8 are the classification targets in the model test.
   */
  private PgxGraph people() throws Exception {
    PgxFrameBuilder vertices = session.createFrameBuilder(Arrays.asList(columnDescriptor("id", DataTypes.LONG_TYPE),
        columnDescriptor("name", DataTypes.STRING_TYPE), columnDescriptor("kind", DataTypes.INTEGER_TYPE)));
    vertices.addRows(Map.of("id", List.of(1L, 2L, 3L), "name", List.of("ann", "bob", "cid"), "kind",
        List.of(7, 7, 8)));
    PgxFrameBuilder edges = session.createFrameBuilder(Arrays.asList(columnDescriptor("src", DataTypes.LONG_TYPE),
        columnDescriptor("dst", DataTypes.LONG_TYPE)));
    edges.addRows(Map.of("src", List.of(1L, 2L), "dst", List.of(2L, 3L)));
    return session.createGraphFromFrames("people", vertices.build("v"), edges.build("e"));
  }

  @Test
  public void framesReadOperateStoreAndBecomeGraphs() throws Exception {
    Path csv = dir.resolve("scores.csv");
    Files.writeString(csv, "name,score\nann,3\nbob,5\ncid,8\n");
    // The header line is not a row, so the three data lines give a count of 3.
    PgxFrame scores = session.readFrame().name("scores").csv(csv.toString());
    assertEquals(3, scores.count());
    PgxFrame typed = session.readFrame().csv().columns(columnDescriptor("name", DataTypes.STRING_TYPE),
        columnDescriptor("score", DataTypes.DOUBLE_TYPE)).load(csv.toString());
    assertEquals(3, typed.count());
    assertEquals(3, session.readFrame().csv().autodetectColumns(true).load(csv.toString()).count());
    // With explicit columns and autodetection switched off, the second column keeps the declared
    // DOUBLE type.
    assertEquals(DataTypes.DOUBLE_TYPE, session.readFrame().csv().columns(columnDescriptor("name",
        DataTypes.STRING_TYPE), columnDescriptor("score", DataTypes.DOUBLE_TYPE)).autodetectColumns(false)
        .load(csv.toString()).getColumnDescriptors()[1].getColumnType());
    // Asking for an unknown column returns null, not an exception.
    assertNull(typed.getColumn("no_such_column"));

    PgxFrame ages = session.readFrame().name("ages")
        .csv(Files.writeString(dir.resolve("ages.csv"), "who,age\nbob,40\ncid,30\n").toString());
    // Joining scores.name to ages.who keeps only the names present in both files, bob and cid. The
    // prefixes s_ and a_ mark each side's columns, which is why the age column is read as a_age
    // below.
    PgxFrame joined = scores.join(ages, "name", "who", "s_", "a_");
    assertEquals(2, joined.count());
    // head(1) plus tail(2) of a three-row frame gives all three rows back. Select and rename then
    // leave one column, named who.
    PgxFrame united = scores.head(1).union(scores.tail(2)).select("name").renameColumn("name", "who");
    assertEquals(3, united.count());
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    united.print(new PrintStream(out, true, StandardCharsets.UTF_8), 10, 0);
    assertTrue(out.toString(StandardCharsets.UTF_8).contains("| who"));
    PgqlResultSet rows = joined.toPgqlResultSet();
    // last() moves to the final joined row, and the assertion expects cid's age, 30.
    rows.last();
    assertEquals(30, rows.getInteger("a_age"));

    Path stored = dir.resolve("stored.csv");
    joined.write().csv(stored.toString());
    assertEquals(2, session.readFrame().name("again").csv(stored.toString()).count());

    PgxGraph graph = people();
    assertEquals(3, graph.getNumVertices());
    assertEquals(2, graph.getNumEdges());
    assertEquals("cid", graph.getVertex(3L).getProperty("name"));
  }

  @Test
  public void modelsTrainNothingButKeepConfigVectorsAndStores() throws Exception {
    PgxGraph graph = people();
    Analyst analyst = session.createAnalyst();
    // Layer size 4 fixes the vector width. After flattenAll there is one row per vertex, and the
    // expected 5 columns match the four vector components plus one more column.
    DeepWalkModel deepWalk = analyst.deepWalkModelBuilder().setLayerSize(4).build();
    deepWalk.fit(graph);
    PgxFrame vectors = deepWalk.getTrainedVertexVectors().flattenAll();
    assertEquals(3, vectors.count());
    assertEquals(5, vectors.getColumnDescriptors().length);

    Path file = dir.resolve("deepwalk.model");
    // Loading needs the same key k that was used to store. The loaded model reports the layer size
    // 4 it was stored with.
    deepWalk.export().file().path(file.toString()).key("k").store();
    DeepWalkModel loaded = analyst.<DeepWalkModel>modelLoader(ModelKind.DEEPWALK).file().path(file.toString())
        .key("k").load();
    assertEquals(4, loaded.getLayerSize());

    // The repository and the export are separate objects but reach the same store. The model
    // written as store/dw therefore shows up in listModels together with its description.
    DbModelRepository repository = analyst.modelRepository().db().jdbcUrl("jdbc:none").username("u")
        .password("p").open();
    repository.create("store");
    deepWalk.export().db().modelstore("store").modelname("dw").description("walks").store();
    assertEquals(List.of("dw"), repository.listModels("store"));
    assertEquals("walks", repository.getModelDescription("store", "dw"));

    // The kind property is both the input and the target, with an embedding dimension of 3.
    SupervisedGraphWiseModel supervised = analyst.supervisedGraphWiseModelBuilder()
        .setVertexTargetPropertyName("kind").setVertexInputPropertyNames("kind").setEmbeddingDim(3).build();
    supervised.fit(graph);
    assertTrue(supervised.isFitted());
    VertexSet<Long> all = graph.getVertices();
    PgxFrame labels = supervised.inferLabels(graph, all);
    assertEquals(3, labels.count());
    // Vertex 2 has kind 7, which the assertion expects as the explained label. Vertex 3 is
    // expected to get importance 0.
    SupervisedGnnExplanation<Long> explanation = supervised.gnnExplainer().inferAndExplain(graph, graph.getVertex(2L));
    assertEquals(7, explanation.getLabel());
    assertEquals(0f, explanation.getVertexImportanceProperty().get(3L));
  }
}
