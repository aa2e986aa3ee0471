package oracle.pgx.config.mllib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.api.mllib.GraphWiseConvLayerConfigBuilder;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.mllib.loss.LossFunction;

import org.junit.jupiter.api.Test;

/** Model configs start from their defaults and keep what the builders set. */
class ModelConfigTest {

  @Test
  void deepWalkMetadataCarriesSetAndDefaultValues() {
    DeepWalkModelConfig config = new DeepWalkModelConfig();
    config.setBatchSize(64);
    DeepWalkModelMetadata metadata = new DeepWalkModelMetadata(null, config);

    assertEquals(64, metadata.getBatchSize());
    assertEquals(200, metadata.getLayerSize());
    assertEquals(PropertyType.STRING, metadata.getVertexIdPropertyType());
    assertNull(metadata.getSeed());
    assertTrue(metadata.isIgnoreIsolated());
  }

  @Test
  void convLayerFromBuilderAndFromParsing() {
    GraphWiseConvLayerConfig built = new GraphWiseConvLayerConfigBuilder().setNumSampledNeighbors(5)
        .useVertexToVertexConnection(true).build();
    assertEquals(5, built.getNumSampledNeighbors());
    assertEquals(Boolean.TRUE, built.getVertexToVertexConnection());
    assertNull(built.getEdgeToEdgeConnection());

    GraphWiseConvLayerConfig parsed =
        GraphWiseConvLayerConfig.parse(Collections.singletonMap("num_sampled_neighbors", 5), true, null);
    assertEquals(10, new GraphWiseConvLayerConfig().getNumSampledNeighbors());
    assertEquals(ActivationFunction.RELU, parsed.getValues().get(GraphWiseConvLayerConfig.Field.ACTIVATION_FUNCTION));
    assertEquals(5, parsed.getNumSampledNeighbors());
  }

  @Test
  void supervisedLossAndTargetLabels() {
    SupervisedGraphWiseModelConfig config = new SupervisedGraphWiseModelConfig();
    assertSame(SupervisedGraphWiseModelConfig.LossFunction.SOFTMAX_CROSS_ENTROPY, config.getLossFunctionClass());
    assertNull(config.getPredictionLayerConfigs());
    assertNull(config.getTargetVertexLabelSets());

    LossFunction custom = new LossFunction() {
    };
    config.setLossFunctionClass(custom);
    config.setTargetVertexLabels(Arrays.asList("A", "B"));
    assertSame(custom, config.getLossFunctionClass());
    List<Set<String>> labelSets = config.getTargetVertexLabelSets();
    assertEquals(Arrays.asList(Collections.singleton("A"), Collections.singleton("B")), labelSets);
    assertEquals(128, config.getBatchSize());
  }
}
