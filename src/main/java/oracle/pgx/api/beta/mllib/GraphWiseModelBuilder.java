package oracle.pgx.api.beta.mllib;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.mllib.GraphWiseConvLayerConfig;
import oracle.pgx.config.mllib.GraphWiseModelConfig;

/**
 * Self is the concrete builder type, so chained setters keep the subclass type.
 */
public abstract class GraphWiseModelBuilder<
        Model extends GraphWiseModel,
        Config extends GraphWiseModelConfig,
        Self extends GraphWiseModelBuilder> {

    /**
     * Subclasses must set this before any setter runs, otherwise setters throw
     * NullPointerException.
     */
    Config modelConfig;

    /**
     * @param batchSize The size of the batches used during training (and inference).
     * @return This instance of GraphWiseModelBuilder
     */
    public Self setBatchSize(int batchSize) {
        modelConfig.setBatchSize(batchSize);
        return getThis();
    }

    /**
     * @param numEpochs The number of epochs (i.e. full training data passes) to use for model fitting.
     * @return This instance of GraphWiseModelBuilder
     */
    public Self setNumEpochs(int numEpochs) {
        modelConfig.setNumEpochs(numEpochs);
        return getThis();
    }

    /**
     * @param learningRate Initial learning rate.
     * @return This instance of GraphWiseModelBuilder
     */
    public Self setLearningRate(double learningRate) {
        modelConfig.setLearningRate(learningRate);
        return getThis();
    }

    /**
     * @param embeddingDim The dimensionality of the final embeddings.
     * @return This instance of GraphWiseModelBuilder
     */
    public Self setEmbeddingDim(int embeddingDim) {
        modelConfig.setEmbeddingDim(embeddingDim);
        return getThis();
    }

    /**
     * @param shuffle If true the order of training data is shuffled at each
     *                epoch (i.e. iteration of the whole set of training data).
     * @return This instance of GraphWiseModelBuilder
     */
    public Self setShuffle(boolean shuffle) {
        modelConfig.setShuffle(shuffle);
        return getThis();
    }

    /**
     * @param seed Seed used for the deterministic random number generator that is involved in the model, i.e. for
     *             weight initialization, neighbor sampling, and training data shuffling.
     * @return This instance of GraphWiseModelBuilder
     */
    public Self setSeed(Integer seed) {
        modelConfig.setSeed(seed);
        return getThis();
    }

    /**
     * @param layerConfigs layerConfigs Varargs array of per-hop convolution layers. Array element i (zero-based) is
     *                     the convolution layer applied to vertices that are i hops away from the mini-batch
     *                     seeds. The provided layer configurations must match the number of hops of the model.
     * @return This instance of GraphWiseModelBuilder
     */
    public Self setConvLayerConfigs(GraphWiseConvLayerConfig... layerConfigs) {
        modelConfig.setConvLayerConfigs(layerConfigs);
        return getThis();
    }

    /**
     * @param vertexInputPropertyNames List of property names to use for the vertex input feature vector. All numerical
     *                                 properties will be concatenated into one float array.
     * @return This instance of GraphWiseModelBuilder
     */
    public Self setVertexInputPropertyNames(List<String> vertexInputPropertyNames) {
        modelConfig.setVertexInputPropertyNames(vertexInputPropertyNames);
        return getThis();
    }

    /**
     * @param vertexInputPropertyNames Array of property names to use for the vertex input feature vector.
     *                                 All numerical properties will be concatenated into one float array.
     * @return This instance of GraphWiseModelBuilder
     */
    public Self setVertexInputPropertyNames(String... vertexInputPropertyNames) {
        // Arrays.asList gives a fixed-size view backed by the varargs array.
        modelConfig.setVertexInputPropertyNames(Arrays.asList(vertexInputPropertyNames));
        return getThis();
    }

    /**
     * @param standardize Standardize input features?
     * @return This instance of {@link GraphWiseModelBuilder}
     */
    public Self setStandardize(boolean standardize) {
        modelConfig.setStandardize(standardize);
        return getThis();
    }

    /**
     * Build the model with the properties specified in this builder.
     * <p>
     *
     * @return The built model.
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public abstract Model build() throws InterruptedException, ExecutionException;

    /**
     * Returns the concrete builder so the shared setters chain with the right type.
     */
    protected abstract Self getThis();

    /**
     * Subclasses call this before building; it throws IllegalArgumentException for the first rule
     * broken.
     */
    protected void validateAll() {
        // Input properties must be set; an empty list passes this check.
        if (modelConfig.getVertexInputPropertyNames() == null) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("NO_INPUT_PROPERTIES"));
        }

        // Layer checks run before the scalar checks, so a bad layer is reported first.
        this.validateConvLayerConfigs();
        this.validateSimpleParams();
    }

    private void validateSimpleParams() {
        // Each of these values must be at least 1; zero is rejected as well as negatives.
        if (modelConfig.getEmbeddingDim() <= 0) {
            throw new IllegalArgumentException(ErrorMessages.getMessage(
                    "INVALID_EMBEDDING_DIMENSION",
                    modelConfig.getEmbeddingDim()
            ));
        }

        if (modelConfig.getNumEpochs() <= 0) {
            throw new IllegalArgumentException(ErrorMessages.getMessage(
                    "INVALID_NUM_EPOCHS",
                    modelConfig.getNumEpochs()
            ));
        }

        if (modelConfig.getBatchSize() <= 0) {
            throw new IllegalArgumentException(ErrorMessages.getMessage(
                    "INVALID_BATCH_SIZE",
                    modelConfig.getBatchSize()
            ));
        }
    }

    private void validateConvLayerConfigs() {
        // Throws NullPointerException if no layer configs were set, or if an element is null.
        for (GraphWiseConvLayerConfig convLayerConfig : modelConfig.getConvLayerConfigs()) {
            // Every layer must sample at least one neighbor, for example 0 is rejected and 1 is
            // accepted.
            if (convLayerConfig.getNumSampledNeighbors() < 1) {
                throw new IllegalArgumentException(ErrorMessages.getMessage(
                        "ENCODER_MUST_SAMPLE_AT_LEAST_ONE_NEIGHBOR",
                        convLayerConfig.getNumSampledNeighbors()
                ));
            }
        }
    }
}
