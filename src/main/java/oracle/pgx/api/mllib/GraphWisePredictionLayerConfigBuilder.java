/*
 * Fluent builder around one prediction-layer config created in the constructor; each setter writes
 * a single field and returns this builder.
 */
package oracle.pgx.api.mllib;

import oracle.pgx.config.mllib.ActivationFunction;
import oracle.pgx.config.mllib.GraphWisePredictionLayerConfig;
import oracle.pgx.config.mllib.WeightInitScheme;

public class GraphWisePredictionLayerConfigBuilder {

  private GraphWisePredictionLayerConfig predictionLayerConfig;

  public GraphWisePredictionLayerConfigBuilder() {
    predictionLayerConfig = new GraphWisePredictionLayerConfig();
  }

  public GraphWisePredictionLayerConfigBuilder setHiddenDimension(Integer hiddenDimension) {
    predictionLayerConfig.setHiddenDimension(hiddenDimension);
    return this;
  }

  public GraphWisePredictionLayerConfigBuilder setActivationFunction(ActivationFunction activationFunction) {
    predictionLayerConfig.setActivationFunction(activationFunction);
    return this;
  }

  public GraphWisePredictionLayerConfigBuilder setWeightInitScheme(WeightInitScheme weightInitScheme) {
    predictionLayerConfig.setWeightInitScheme(weightInitScheme);
    return this;
  }

  /**
   * Returns the same instance on every call, so a setter called after build also changes a config
   * that was already returned.
   */
  public GraphWisePredictionLayerConfig build() {
    return predictionLayerConfig;
  }
}
