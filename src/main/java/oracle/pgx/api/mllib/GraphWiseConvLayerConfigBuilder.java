package oracle.pgx.api.mllib;

import oracle.pgx.config.mllib.ActivationFunction;
import oracle.pgx.config.mllib.GraphWiseConvLayerConfig;
import oracle.pgx.config.mllib.WeightInitScheme;

/**
 * Builder implementation of {@link GraphWiseConvLayerConfig}.
 * Creates an instance of {@link GraphWiseConvLayerConfig}.
 */
public class GraphWiseConvLayerConfigBuilder {

    /**
     * Created once per builder; build hands out this same instance, so setters called after build
     * still change it.
     */
    private GraphWiseConvLayerConfig convLayerConfig = new GraphWiseConvLayerConfig();

    /**
     * Defines how many neighbors to sample for each layer of the GraphWise model computation on a vertex.
     *
     * @param numSampledNeighbors The number of sampled neighbors. If larger than a vertex's actual
     *                            number of neighbors all neighbors
     *                            will be used for the layer
     * @return the current builder instance
     */
    public GraphWiseConvLayerConfigBuilder setNumSampledNeighbors(int numSampledNeighbors) {
        // A value above a vertex's neighbor count uses all its neighbors.
        convLayerConfig.setNumSampledNeighbors(numSampledNeighbors);
        return this;
    }

    /**
     * Specifies which edge property to use for weighted aggregation per layer. If null is specified
     * the aggregation will not take into account a property.
     *
     * @param neighborWeightProperty Name of the edge property or null
     * @return the current builder instance
     */
    public GraphWiseConvLayerConfigBuilder setWeightedAggregationProperty(String neighborWeightProperty) {
        // Null turns off weighted aggregation for this layer.
        convLayerConfig.setWeightedAggregationProperty(neighborWeightProperty);
        return this;
    }

    /**
     * Set the activation function for this layer of the GraphWise model.
     *
     * @param activationFunction One of {@code ActivationFunction}
     * @return the current builder instance
     */
    public GraphWiseConvLayerConfigBuilder setActivationFunction(ActivationFunction activationFunction) {
        convLayerConfig.setActivationFunction(activationFunction);
        return this;
    }

    /**
     * Set the weight init scheme of the weights used in this layer of the GraphWise model.
     *
     * @param weightInitScheme One of {@code WeightInitScheme}
     * @return the current builder instance
     */
    public GraphWiseConvLayerConfigBuilder setWeightInitScheme(WeightInitScheme weightInitScheme) {
        convLayerConfig.setWeightInitScheme(weightInitScheme);
        return this;
    }

    /**
     * Generate features for edges by aggregating node features. For each edge, the features of its
     * source and destination nodes are aggregated according to the aggregation function of this
     * layer. The resulting aggregated vectors are then transformed for every
     * edge using a set of trainable weights and a non-linear transformation (Tanh/ReLu).
     *
     * @param vertexToEdgeConnection "true" if vertex features are being used to compute edge embeddings else, "false"
     * @return the current builder instance
     */
    public GraphWiseConvLayerConfigBuilder useVertexToEdgeConnection(boolean vertexToEdgeConnection) {
        // The four connection flags are set independently; each only toggles one kind of feature
        // flow.
        convLayerConfig.useVertexToEdgeConnection(vertexToEdgeConnection);
        return this;
    }

    /**
     * Generate features for vertices by aggregating node features. For each vertex, a subset of the
     * overall vertex features are aggregated using the same aggregation function of this layer. The
     * resulting aggregated vectors are then transformed for every edge using a set of trainable
     * weights and a non-linear transformation (Tanh/ReLu).
     *
     * @param vertexToVertexConnection "true" if vertex features are being used to compute new vertex embeddings else, "false"
     * @return the current builder instance
     */
    public GraphWiseConvLayerConfigBuilder useVertexToVertexConnection(boolean vertexToVertexConnection) {
        convLayerConfig.useVertexToVertexConnection(vertexToVertexConnection);
        return this;
    }

    /**
     * Generate features for vertices by aggregating edge features. For each vertex, a subset of the
     * neighboring edge features are aggregated using the same aggregation function of this layer.
     * The resulting aggregated vectors are then transformed for every edge using a set of trainable
     * weights and a non-linear transformation (Tanh/ReLu).
     *
     * @param edgeToVertexConnection "true" if edge features are being used to compute the new vertex embeddings else, "false"
     * @return the current builder instance
     */
    public GraphWiseConvLayerConfigBuilder useEdgeToVertexConnection(boolean edgeToVertexConnection) {
        convLayerConfig.useEdgeToVertexConnection(edgeToVertexConnection);
        return this;
    }

    /**
     * Generate features for edges by aggregating edge features. For each edge, a subset of the
     * overall edge features is aggregated using the same aggregation function of this layer. The
     * resulting aggregated vectors are then transformed for every edge using a set of trainable
     * weights and a non-linear transformation (Tanh/ReLu).
     *
     * @param edgeToEdgeConnection "true" if edge features are being used to compute edge embeddings else, "false"
     * @return the current builder instance
     */
    public GraphWiseConvLayerConfigBuilder useEdgeToEdgeConnection(boolean edgeToEdgeConnection) {
        convLayerConfig.useEdgeToEdgeConnection(edgeToEdgeConnection);
        return this;
    }

    /**
     * Build the {@code GraphWiseConvLayerConfig}
     *
     * @return The {@code GraphWiseConvLayerConfig}
     */
    public GraphWiseConvLayerConfig build() {
        // Returns the live config, not a copy, so repeated builds return the same object.
        return convLayerConfig;
    }
}
