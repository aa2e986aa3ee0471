/*
 * Checks the rules that frames and models enforce, not their normal paths. A frame rename may name
 * each column only once. Copying operations leave the source frame alone, while in-place ones
 * change it and return it. Model builders reject a missing target, empty or mixed-type class
 * weights and a zero embedding dimension. An unsupervised explanation fails on a one-vertex graph.
 * Model-store names are checked for null and can be filtered by regular expression, and model
 * metadata keeps its kind through marshalling.
 */
package oracle.pgx.api;

import static oracle.pgx.api.frames.functions.ColumnRenaming.renaming;
import static oracle.pgx.api.frames.schema.ColumnDescriptor.columnDescriptor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.frames.PgxFrameBuilder;
import oracle.pgx.api.frames.schema.datatypes.DataTypes;
import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.api.internal.mllib.ModelMetadata;
import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.api.mllib.DbModelRepository;
import oracle.pgx.api.mllib.GraphWiseConvLayerConfigBuilder;
import oracle.pgx.api.mllib.SupervisedGraphWiseModelBuilder;
import oracle.pgx.api.mllib.UnsupervisedGnnExplainer;
import oracle.pgx.common.marshalers.Marshalers;
import oracle.pgx.common.marshalers.ModelMetadataMarshaler;
import oracle.pgx.config.mllib.DeepWalkModelConfig;
import oracle.pgx.config.mllib.GraphWiseConvLayerConfig;
import oracle.pgx.config.mllib.ModelKind;
import oracle.pgx.config.mllib.Pg2vecModelConfig;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

/** Rules of frames (rename once, in place or copy) and of models (builder checks, model-store names, metadata kind). */
public class FrameAndModelRulesTest {

  private PgxSession session;

  @BeforeEach
  public void open() throws Exception {
    session = Pgx.getInstance().createSession("rules");
  }

  @AfterEach
  public void close() {
    session.close();
  }

  private PgxFrame frame() throws Exception {
    PgxFrameBuilder builder = session.createFrameBuilder(Arrays.asList(columnDescriptor("a", DataTypes.INTEGER_TYPE),
        columnDescriptor("b", DataTypes.STRING_TYPE)));
    return builder.addRows(Map.of("a", List.of(1, 2, 3), "b", List.of("x", "y", "z"))).build("f");
  }

  /**
   * Column names in their order, so that frame schemas can be compared as lists.
   */
  private static List<String> names(PgxFrame frame) {
    return Arrays.stream(frame.getColumnDescriptors()).map(d -> d.getColumnName()).collect(Collectors.toList());
  }

  /**
   * Runs the action, requires it to throw IllegalArgumentException, and returns the message so
   * that each caller can check which rule fired.
   */
  private static String failure(Executable build) {
    return assertThrows(IllegalArgumentException.class, build).getMessage();
  }

  @Test
  public void columnIsRenamedOnceAndInPlaceChangesTheSameFrame() throws Exception {
    PgxFrame frame = frame();
    // Two renamings of column a in one call break the rename-once rule.
    assertTrue(failure(() -> frame.renameColumns(renaming("a", "c"), renaming("a", "d"))).contains("renamed once"));
    // The name a, freed by the first renaming, is taken by the second, which gives b2 and a. frame
    // itself still has a and b, so renameColumns returned a new frame.
    PgxFrame renamed = frame.renameColumns(renaming("a", "b2"), renaming("b", "a"));
    assertEquals(List.of("b2", "a"), names(renamed));
    assertEquals(List.of("a", "b"), names(frame));

    // head returns a new frame and leaves frame with three rows. tailInPlace(2) cuts frame itself
    // down to its last two rows and returns the same object.
    PgxFrame head = frame.head(1);
    assertNotSame(frame, head);
    assertEquals(3, frame.count());
    assertSame(frame, frame.tailInPlace(2));
    assertEquals(2, frame.count());
    assertSame(frame, frame.renameColumnInPlace("b", "letter"));
    assertEquals(List.of("a", "letter"), names(frame));
  }

  @Test
  public void modelBuildersRejectInvalidConfigs() throws Exception {
    Analyst analyst = session.createAnalyst();
    SupervisedGraphWiseModelBuilder noTarget = analyst.supervisedGraphWiseModelBuilder()
        .setVertexInputPropertyNames("a");
    // A builder without a target property fails with a message naming the target.
    assertTrue(failure(noTarget::build).contains("target"));
    // An empty class-weight map is rejected. So is a map mixing Integer key 1 and Long key 2L,
    // although both keys are numbers.
    assertTrue(failure(() -> analyst.supervisedGraphWiseModelBuilder().setVertexInputPropertyNames("a")
        .setVertexTargetPropertyName("t").setClassWeights(Map.of()).build()).contains("empty"));
    assertTrue(failure(() -> analyst.supervisedGraphWiseModelBuilder().setVertexInputPropertyNames("a")
        .setVertexTargetPropertyName("t").setClassWeights(Map.of(1, 1f, 2L, 1f)).build()).contains("same type"));
    assertTrue(failure(() -> analyst.unsupervisedGraphWiseModelBuilder().setVertexInputPropertyNames("a")
        .setEmbeddingDim(0).build()).contains("embedding dimension"));
    // A convolution layer using only vertex-to-vertex connections is accepted by the unsupervised
    // builder.
    GraphWiseConvLayerConfig vertexToVertexOnly =
        new GraphWiseConvLayerConfigBuilder().useVertexToVertexConnection(true).build();
    assertNotNull(analyst.unsupervisedGraphWiseModelBuilder().setVertexInputPropertyNames("a")
        .setConvLayerConfigs(vertexToVertexOnly).build());
  }

  @Test
  public void explanationNeedsTwoClustersAfterClampingToTheVertexCount() throws Exception {
    // A graph with a single vertex, carrying the one float input property a.
    GraphBuilder<Integer> builder = session.createGraphBuilder();
    builder.addVertex(1).setProperty("a", 1.0f);
    PgxGraph graph = builder.build();
    // With one vertex and 50 requested clusters, explaining must fail with an
    // IllegalStateException, not an argument error.
    UnsupervisedGnnExplainer explainer = session.createAnalyst().unsupervisedGraphWiseModelBuilder()
        .setVertexInputPropertyNames("a").build().gnnExplainer().numClusters(50);
    assertThrows(IllegalStateException.class, () -> explainer.inferAndExplain(graph, graph.getVertex(1)));
  }

  @Test
  public void modelStoreNamesAreCheckedAndFiltered() throws Exception {
    DbModelRepository repository = session.createAnalyst().modelRepository().db().jdbcUrl("jdbc:none")
        .username("u").password("p").open();
    // A null store name and a null model name are rejected, each with a message saying which name
    // is wrong.
    assertTrue(failure(() -> repository.create(null)).contains("store name"));
    assertTrue(failure(() -> repository.getModelDescription("s", null)).contains("model name"));
    repository.create("models_a");
    repository.create("other");
    // ^mod is a regular expression anchored at the start, so models_a matches and other does not.
    // After models_a is deleted, the same filter returns an empty list.
    assertEquals(List.of("models_a"), repository.listModelStoresNamesMatching("^mod"));
    repository.deleteModelStore("models_a");
    assertEquals(List.of(), repository.listModelStoresNamesMatching("^mod"));
  }

  @Test
  public void metadataBuiltFromModelConfigsCarriesItsKind() throws Exception {
    // Metadata built with null as its first argument still reports the kind that matches its
    // subclass and config.
    ModelMetadata deepWalk = new DeepWalkModelMetadata(null, new DeepWalkModelConfig());
    ModelMetadata pg2vec = new Pg2vecModelMetadata(null, new Pg2vecModelConfig());
    assertEquals(ModelKind.DEEPWALK, deepWalk.getModelKind());
    assertEquals(ModelKind.PG2VEC, pg2vec.getModelKind());
    ModelMetadataMarshaler marshaler = Marshalers.MODEL_METADATA_MARSHALER;
    // A marshal and unmarshal round trip must give back the same concrete class, so the kind
    // survives serialization.
    assertSame(Pg2vecModelMetadata.class, marshaler.unmarshal(marshaler.marshal(pg2vec)).getClass());
  }
}
