/*
 * Fluent builder base that collects model settings into one config object and validates them
 * before a subclass builds a model. Each setter writes one field of modelConfig and returns
 * getThis(), so chained calls keep the subclass type. validateAll first requires vertex or edge
 * input properties, then checks each convolution layer's neighbor sampling and connection flags,
 * then requires a positive embedding dimension, epoch count and batch size. Every failure is an
 * IllegalArgumentException whose message is looked up by key. modelConfig has no initializer here,
 * so it must be assigned before any setter or validation runs.
 */
package oracle.pgx.api.mllib;

import static oracle.pgx.common.util.ErrorMessages.getMessage;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.pgx.config.mllib.GraphWiseConvLayerConfig;
import oracle.pgx.config.mllib.GraphWiseModelConfig;

public abstract class GraphWiseModelBuilder<Model extends GraphWiseModel, Config extends GraphWiseModelConfig, Self extends GraphWiseModelBuilder> {

  /**
   * The single config shared by all setters and validation; a setter overwrites any earlier value
   * for the same field.
   */
  Config modelConfig;

  public Self setBatchSize(int batchSize) {
    modelConfig.setBatchSize(batchSize);
    return getThis();
  }

  public Self setNumEpochs(int numEpochs) {
    modelConfig.setNumEpochs(numEpochs);
    return getThis();
  }

  public Self setLearningRate(double learningRate) {
    modelConfig.setLearningRate(learningRate);
    return getThis();
  }

  public Self setWeightDecay(double weightDecay) {
    modelConfig.setWeightDecay(weightDecay);
    return getThis();
  }

  public Self setEmbeddingDim(int embeddingDim) {
    modelConfig.setEmbeddingDim(embeddingDim);
    return getThis();
  }

  public Self setShuffle(boolean shuffle) {
    modelConfig.setShuffle(shuffle);
    return getThis();
  }

  /**
   * The boxed Integer lets a null seed be passed through to the config unchanged.
   */
  public Self setSeed(Integer seed) {
    modelConfig.setSeed(seed);
    return getThis();
  }

  public Self setConvLayerConfigs(GraphWiseConvLayerConfig... layerConfigs) {
    modelConfig.setConvLayerConfigs(layerConfigs);
    return getThis();
  }

  public Self setVertexInputPropertyNames(List<String> vertexInputPropertyNames) {
    modelConfig.setVertexInputPropertyNames(vertexInputPropertyNames);
    return getThis();
  }

  public Self setVertexInputPropertyNames(String... vertexInputPropertyNames) {
    // Arrays.asList returns a fixed-size list backed by the varargs array.
    modelConfig.setVertexInputPropertyNames(Arrays.asList(vertexInputPropertyNames));
    return getThis();
  }

  public Self setEdgeInputPropertyNames(List<String> edgeInputPropertyNames) {
    modelConfig.setEdgeInputPropertyNames(edgeInputPropertyNames);
    return getThis();
  }

  public Self setEdgeInputPropertyNames(String... edgeInputPropertyNames) {
    modelConfig.setEdgeInputPropertyNames(Arrays.asList(edgeInputPropertyNames));
    return getThis();
  }

  public Self setTargetVertexLabels(List<String> targetVertexLabels) {
    modelConfig.setTargetVertexLabels(targetVertexLabels);
    return getThis();
  }

  public Self setTargetVertexLabels(String... targetVertexLabels) {
    modelConfig.setTargetVertexLabels(Arrays.asList(targetVertexLabels));
    return getThis();
  }

  public Self setStandardize(boolean standardize) {
    modelConfig.setStandardize(standardize);
    return getThis();
  }

  /**
   * Build a model using the current builder state
   */
  public abstract Model build() throws InterruptedException, ExecutionException;

  /**
   * Subclasses return themselves so the inherited setters return the concrete builder type.
   */
  protected abstract Self getThis();

  /**
   * Perform all validations on the configuration.
   * The validations can be overridden if needed.
   */
  protected void validateAll() {
    // Fails only when both lists are null; an empty list counts as set.
    if (modelConfig.getVertexInputPropertyNames() == null && modelConfig.getEdgeInputPropertyNames() == null) {
      throw new IllegalArgumentException(getMessage("NO_INPUT_PROPERTIES"));
    }
    // Layers are checked before the simple parameters, so when both are invalid the layer error is
    // the one reported.
    validateConvLayerConfigs();
    validateSimpleParams();
  }

  private void validateSimpleParams() {
    if (modelConfig.getEmbeddingDim() <= 0) {
      throw new IllegalArgumentException(getMessage("INVALID_EMBEDDING_DIMENSION", modelConfig.getEmbeddingDim()));
    }
    if (modelConfig.getNumEpochs() <= 0) {
      throw new IllegalArgumentException(getMessage("INVALID_NUM_EPOCHS", modelConfig.getNumEpochs()));
    }
    if (modelConfig.getBatchSize() <= 0) {
      throw new IllegalArgumentException(getMessage("INVALID_BATCH_SIZE", modelConfig.getBatchSize()));
    }
  }

  private void validateConvLayerConfigs() {
    // Edges count as loaded whenever edge input property names are non-null, even if that list is
    // empty.
    boolean loadEdges = modelConfig.getEdgeInputPropertyNames() != null;
    // Zero-based layer index, passed into error messages to name the failing layer.
    int hop = 0;
    for (GraphWiseConvLayerConfig convLayerConfig : modelConfig.getConvLayerConfigs()){
      if (convLayerConfig.getNumSampledNeighbors() < 1) {
        throw new IllegalArgumentException(getMessage("ENCODER_MUST_SAMPLE_AT_LEAST_ONE_NEIGHBOR", convLayerConfig.getNumSampledNeighbors()));
      }
      // Connection checks run only if at least one of the four flags is set; a layer with all four
      // null skips them. Boolean.TRUE.equals maps null to false.
      if (convLayerConfig.getVertexToVertexConnection() != null || convLayerConfig.getEdgeToVertexConnection() != null || convLayerConfig.getVertexToEdgeConnection() != null || convLayerConfig.getEdgeToEdgeConnection() != null){
        validateConnections(Boolean.TRUE.equals(convLayerConfig.getVertexToVertexConnection()), Boolean.TRUE.equals(convLayerConfig.getEdgeToVertexConnection()), Boolean.TRUE.equals(convLayerConfig.getVertexToEdgeConnection()), Boolean.TRUE.equals(convLayerConfig.getEdgeToEdgeConnection()), loadEdges, hop);
      }
      hop++;
    }
  }

  private static void validateConnections(boolean enableVertexToVertexConnection, boolean enableEdgeToVertexConnection, boolean enableVertexToEdgeConnection, boolean enableEdgeToEdgeConnection, boolean loadEdges, int hop) {
    // Edge-based connections need edge inputs. For example, with no edge input names and
    // vertex-to-edge true at hop 1, the check fails with EDGE_CONNECTION_ENABLED_WITHOUT_EDGES for
    // hop 1.
    if (!loadEdges && (enableEdgeToVertexConnection || enableEdgeToEdgeConnection || enableVertexToEdgeConnection)) {
      throw new IllegalArgumentException(getMessage("EDGE_CONNECTION_ENABLED_WITHOUT_EDGES", hop));
    }
    // The first layer must produce vertex outputs, through either vertex-to-vertex or
    // edge-to-vertex.
    if (hop == 0 && !enableVertexToVertexConnection && !enableEdgeToVertexConnection) {
      throw new IllegalArgumentException(getMessage("NO_VERTEX_CONNECTION_ENABLED"));
    }
    // At hop 0 this case is already caught above; at later hops, for example hop 2 with only
    // edge-to-edge true and edges loaded, validation passes.
    if (!enableVertexToVertexConnection && !enableEdgeToVertexConnection && !enableVertexToEdgeConnection && !enableEdgeToEdgeConnection) {
      throw new IllegalArgumentException(getMessage("NO_GRAPHWISE_CONNECTION_ENABLED", hop));
    }
  }
}
