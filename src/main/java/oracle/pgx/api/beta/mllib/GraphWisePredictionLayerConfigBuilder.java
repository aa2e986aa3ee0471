package oracle.pgx.api.beta.mllib;

import oracle.pgx.config.mllib.ActivationFunction;
import oracle.pgx.config.mllib.GraphWisePredictionLayerConfig;
import oracle.pgx.config.mllib.WeightInitScheme;

/**
 * Collects the prediction-layer settings for a GraphWise model.
 */
public class GraphWisePredictionLayerConfigBuilder {

    /**
     * build returns this same instance, so later setter calls change configs already handed out.
     */
    private GraphWisePredictionLayerConfig predictionLayerConfig = new GraphWisePredictionLayerConfig();

    /**
     * @param hiddenDimension The hidden dimension of the prediction layer before the output layer. If null the prediction
     *                        layer is a single-layer perceptron connecting the output of the encoder to the output of the
     *                        model. If any other integer, the prediction layer features an additional hidden layer of the
     *                        corresponding size.
     * @return This instance of {@link GraphWisePredictionLayerConfigBuilder}
     */
    public GraphWisePredictionLayerConfigBuilder setHiddenDimension(Integer hiddenDimension) {
        // A null value means no hidden layer, so the output of the encoder connects straight to
        // the model output.
        predictionLayerConfig.setHiddenDimension(hiddenDimension);
        return this;
    }

    /**
     * @param activationFunction The activation function of this layer.
     * @return This instance of {@link GraphWisePredictionLayerConfigBuilder}
     */
    public GraphWisePredictionLayerConfigBuilder setActivationFunction(ActivationFunction activationFunction) {
        predictionLayerConfig.setActivationFunction(activationFunction);
        return this;
    }

    /**
     * @param weightInitScheme The scheme which defines how the prediction weights should be initialized when the
     *                         model is not trained/fitted on initial data.
     * @return This instance of {@link GraphWisePredictionLayerConfigBuilder}
     */
    public GraphWisePredictionLayerConfigBuilder setWeightInitScheme(WeightInitScheme weightInitScheme) {
        predictionLayerConfig.setWeightInitScheme(weightInitScheme);
        return this;
    }

    /**
     * @return The built layer config.
     */
    public GraphWisePredictionLayerConfig build() {
        // No validation happens here; the values are returned exactly as set.
        return predictionLayerConfig;
    }
}
