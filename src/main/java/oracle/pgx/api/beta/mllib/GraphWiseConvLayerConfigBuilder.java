package oracle.pgx.api.beta.mllib;

import oracle.pgx.config.mllib.ActivationFunction;
import oracle.pgx.config.mllib.GraphWiseConvLayerConfig;
import oracle.pgx.config.mllib.WeightInitScheme;

/**
 * Collects the settings for one convolution layer; layers are passed to a GraphWise model builder
 * in hop order.
 */
public class GraphWiseConvLayerConfigBuilder {

    /**
     * build returns this same instance, so later setter calls on the builder change configs
     * already handed out.
     */
    private GraphWiseConvLayerConfig convLayerConfig = new GraphWiseConvLayerConfig();

    /**
     * @param numSampledNeighbors Number of neighbors which will be sampled during training.
     * @return This instance of {@link GraphWiseConvLayerConfigBuilder}
     */
    public GraphWiseConvLayerConfigBuilder setNumSampledNeighbors(int numSampledNeighbors) {
        convLayerConfig.setNumSampledNeighbors(numSampledNeighbors);
        return this;
    }

    /**
     * If not null, the sampled neighbors are weighted according to the values read from the edge property with the
     * given name. <br>
     * If null, the model uses plain mean aggregation for aggregating neighbor vectors.
     *
     * @param neighborWeightProperty The name of the numerical edge property to use as weights for aggregation of
     *                               neighbors. If {@code null}, the model computes plain mean of neighbor vectors.
     * @return This instance of {@link GraphWiseConvLayerConfigBuilder}
     */
    public GraphWiseConvLayerConfigBuilder setWeightedAggregationProperty(String neighborWeightProperty) {
        // Passing null chooses plain mean aggregation of neighbor vectors instead of weighted
        // aggregation.
        convLayerConfig.setWeightedAggregationProperty(neighborWeightProperty);
        return this;
    }

    /**
     * @param activationFunction The activation function of this layer.
     * @return This instance of {@link GraphWiseConvLayerConfigBuilder}
     */
    public GraphWiseConvLayerConfigBuilder setActivationFunction(ActivationFunction activationFunction) {
        convLayerConfig.setActivationFunction(activationFunction);
        return this;
    }

    /**
     * @param weightInitScheme The scheme which defines how the weights of the layer should be initialized when the
     *                         model is not trained/fitted on initial data.
     * @return This instance of {@link GraphWiseConvLayerConfigBuilder}
     */
    public GraphWiseConvLayerConfigBuilder setWeightInitScheme(WeightInitScheme weightInitScheme) {
        convLayerConfig.setWeightInitScheme(weightInitScheme);
        return this;
    }

    /**
     * @return The built layer config.
     */
    public GraphWiseConvLayerConfig build() {
        // No validation happens here; the sampled-neighbor count is checked only by the model
        // builder's validateAll.
        return convLayerConfig;
    }
}
