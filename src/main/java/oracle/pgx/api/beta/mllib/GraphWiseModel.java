package oracle.pgx.api.beta.mllib;

import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.GraphWiseModelMetadata;
import oracle.pgx.config.mllib.GraphWiseConvLayerConfig;
import oracle.pgx.config.mllib.GraphWiseModelConfig;

/**
 * Base for GraphWise models; all getters read from the metadata's config, so they reflect whatever
 * the server returned.
 */
public abstract class GraphWiseModel<
        Config extends GraphWiseModelConfig,
        Metadata extends GraphWiseModelMetadata<Config>> {

    final PgxSession session;
    final Core core;
    /**
     * Not final, so subclasses in this package may replace the metadata, for example after
     * fitting.
     */
    Metadata modelMetadata;

    /**
     * The Model constructor.
     * Do not call this directly from outside the class and its builder. Use a {@link GraphWiseModelBuilder}.
     *
     * @param core          the internal interface
     * @param session       the session the model belongs to
     * @param modelMetadata the internal model metadata
     */
    public GraphWiseModel(PgxSession session, Core core, Metadata modelMetadata) {
        this.core = core;
        this.session = session;
        this.modelMetadata = modelMetadata;
    }

    /**
     * Destroy the model.
     *
     * @return A {@link PgxFuture} ranging over nothing
     */
    public PgxFuture<Void> destroyAsync() {
        return core.destroyMlModel(session.getSessionContext(), this.modelMetadata.getModelName());
    }

    /**
     * Synchronous wrapper around {@link #destroyAsync}. Destroys the model.
     *
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public void destroy() throws ExecutionException, InterruptedException {
        destroyAsync().get();
    }

    /**
     * @return Full iterations over the training data
     */
    public int getNumEpochs() {
        return this.modelMetadata.getConfig().getNumEpochs();
    }

    /**
     * @return Initial learning rate
     */
    public double getLearningRate() {
        return this.modelMetadata.getConfig().getLearningRate();
    }

    /**
     * @return Batch size
     */
    public int getBatchSize() {
        return this.getConfig().getBatchSize();
    }

    /**
     * @return Dimension of the output embedding
     */
    public int getEmbeddingDim() {
        return this.getConfig().getEmbeddingDim();
    }

    /**
     * @return Seed used for the deterministic random number generator
     */
    public int getSeed() {
        // Unlike DeepWalkModel, the seed here is an int.
        return this.getConfig().getSeed();
    }

    /**
     * @return Configuration array of per-hop convolution layers
     */
    public GraphWiseConvLayerConfig[] getConvLayerConfigs() {
        // Element i is the layer for vertices i hops from the mini-batch seeds.
        return this.getConfig().getConvLayerConfigs();
    }

    /**
     * @return List of names of vertex properties used as model inputs
     */
    public List<String> getVertexInputPropertyNames() {
        return this.getConfig().getVertexInputPropertyNames();
    }

    /**
     * @return True if the model was trained/fitted on some graph data
     */
    public boolean isFitted() {
        // Reads the cached flag, which only changes if the metadata is replaced.
        return this.getConfig().isFitted();
    }

    /**
     * @return Training loss
     */
    public double getTrainingLoss() {
        return this.getConfig().getTrainingLoss();
    }

    /**
     * @return Dimension of the input features
     */
    public int getInputFeatureDim() {
        return this.getConfig().getInputFeatureDim();
    }

    /**
     * @return Configuration of this model
     */
    public Config getConfig() {
        return modelMetadata.getConfig();
    }
}
