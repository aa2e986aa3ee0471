package oracle.pgx.api.beta.mllib;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.config.mllib.DeepWalkModelConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A utility class for creating DeepWalk models.
 * <p/>
 *
 */
public class DeepWalkModelBuilder {
    /**
     * Used only for the debug line in build.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DeepWalkModelBuilder.class);

    private final PgxSession session;
    private final Core core;
    /**
     * One config is created per builder and changed in place by every setter; build passes this
     * same object to the metadata, so a builder reused after build still refers to it.
     */
    private final DeepWalkModelConfig deepWalkModelConfig;

    /**
     * Builder constructor.
     *
     * @param session   the PGX session
     * @param core      the interface to the internal deepwalk model implementation
     */
    public DeepWalkModelBuilder(PgxSession session, Core core) {
        this.session = session;
        this.core = core;
        // Every value not set explicitly keeps the config class's default.
        deepWalkModelConfig = new DeepWalkModelConfig();
    }

    /**
     * Minimum word frequency.
     * <p/>
     *
     * @param minWordFrequency This discards all words that appear less than minWordFrequency times during the training.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setMinWordFrequency(int minWordFrequency) {
        deepWalkModelConfig.setMinWordFrequency(minWordFrequency);
        return this;
    }

    /**
     * Shuffle the random walks during training.
     * <p/>
     *
     * @param shuffle Reshuffle the random walks at the beginning of each iteration.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setShuffle(boolean shuffle) {
        deepWalkModelConfig.setShuffle(shuffle);
        return this;
    }

    /**
      * Shuffle the random walks during training?
      * <p/>
      *
      * @return true if you want to shuffle, otherwise false
      */
     public boolean isShuffle() {
         return deepWalkModelConfig.isShuffle();
     }

    /**
     * Minimum word frequency.
     * <p/>
     *
     * @return the minimum word frequency
     */
    public int getMinWordFrequency() {
        return deepWalkModelConfig.getMinWordFrequency();
    }

    /**
     * Set the seed for the random number generator.
     * <p/>
     *
     * @param seed The seed used for the random number generator.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setSeed(Long seed) {
        // Takes a boxed Long, so null can be passed and is stored as is.
        deepWalkModelConfig.setSeed(seed);
        return this;
    }

    /**
     * Seed for the random number generator.
     * <p/>
     *
     * @return The seed used for the random number generator.
     */
    public Long getSeed() {
        return deepWalkModelConfig.getSeed();
    }

    /**
     * Set the batchSize for training.
     * <p/>
     *
     * @param batchSize Size of the batch used for training.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setBatchSize(int batchSize) {
        deepWalkModelConfig.setBatchSize(batchSize);
        return this;
    }

    /**
     * Size of the batch used for training.
     * <p/>
     *
     * @return Size of the batch used for training.
     */
    public int getBatchSize() {
        return deepWalkModelConfig.getBatchSize();
    }

    /**
     * Number of epochs (full iterations of the training data).
     * <p/>
     *
     * @param numEpochs Number of epochs (full iterations of the training data) to perform.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setNumEpochs(int numEpochs) {
        deepWalkModelConfig.setNumEpochs(numEpochs);
        return this;
    }

    /**
     * Number of epochs (full iterations of the training data).
     * <p/>
     *
     * @return Number of epochs (full iterations of the training data)
     */
    public int getNumEpochs() {
        return deepWalkModelConfig.getNumEpochs();
    }

    /**
     * Set the size of the word embeddings.
     * <p/>
     *
     * @param layerSize Word embedding layer size.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setLayerSize(int layerSize) {
        deepWalkModelConfig.setLayerSize(layerSize);
        return this;
    }

    /**
     * Size of word embedding layer.
     * <p/>
     *
     * @return Word embedding layer size.
     */
    public int getLayerSize() {
        return deepWalkModelConfig.getLayerSize();
    }

    /**
     * Initial learning rate.
     * <p/>
     *
     * @param lr Initial learning rate of the model.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setLearningRate(double lr) {
        deepWalkModelConfig.setLearningRate(lr);
        return this;
    }

    /**
     * Initial learning rate.
     * <p/>
     *
     * @return Initial learning rate.
     */
    public double getLearningRate() {
        return deepWalkModelConfig.getLearningRate();
    }

    /**
     * Minimum learning rate.
     * <p/>
     *
     * @param minLr Minimum learning rate.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setMinLearningRate(double minLr) {
        deepWalkModelConfig.setMinLearningRate(minLr);
        return this;
    }

    /**
     * Minimum learning rate.
     * <p/>
     *
     * @return Minimum learning rate.
     *
     */
    public double getMinLearningRate() {
        return deepWalkModelConfig.getMinLearningRate();
    }

    /**
     * Window size for the word2vec training algorithm.
     * <p/>
     *
     * @param windowSize Window size of the word2vec training algorithm.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setWindowSize(int windowSize) {
        deepWalkModelConfig.setWindowSize(windowSize);
        return this;
    }

    /**
     * Window size for the word2vec training algorithm.
     * <p/>
     *
     * @return Window size of the word2vec training algorithm.
     */
    public int getWindowSize() {
        return deepWalkModelConfig.getWindowSize();
    }

    /**
     * Length of individual random walks performed during training.
     * <p/>
     *
     * @param walkLength Length of individual random walks performed during training.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setWalkLength(int walkLength) {
        deepWalkModelConfig.setWalkLength(walkLength);
        return this;
    }

    /**
     * Length of individual random walks performed during training.
     * <p/>
     *
     * @return Length of individual random walks performed during training.
     */
    public int getWalkLength() {
        return deepWalkModelConfig.getWalkLength();
    }

    /**
     * This specifies the number of walks per vertex.
     * <p/>
     *
     * @param walksPerVertex This specifies the number of walks per vertex.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setWalksPerVertex(int walksPerVertex) {
        deepWalkModelConfig.setWalksPerVertex(walksPerVertex);
        return this;
    }

    /**
     * This specifies the number of walks per vertex.
     * <p/>
     *
     * @return This specifies the number of walks per vertex.
     */
    public int getWalksPerVertex() {
        return deepWalkModelConfig.getWalksPerVertex();
    }

    /**
     * Set the sample rate for the word2vec algorithm.
     * <p/>
     *
     * @param sampleRate Set sample rate for word2vec algorithm.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setSampleRate(double sampleRate) {
        deepWalkModelConfig.setSampleRate(sampleRate);
        return this;
    }

    /**
     * Sample rate for the word2vec algorithm.
     * <p/>
     *
     * @return Sample rate for word2vec algorithm.
     */
    public double getSampleRate() {
        return deepWalkModelConfig.getSampleRate();
    }


    /**
     * Set the negative sample size for the word2vec algorithm.
     * <p/>
     *
     * @param negativeSample Negative sample size for word2vec algorithm.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setNegativeSample(int negativeSample) {
        deepWalkModelConfig.setNegativeSample(negativeSample);
        return this;
    }

    /**
    * Negative sample size for the word2vec algorithm.
    * <p/>
    *
    * @return Negative sample size for word2vec algorithm.
    */
    public int getNegativeSample() {
        return deepWalkModelConfig.getNegativeSample();
    }

    /**
     * Set the validation data fraction for the model.
     * <p/>
     *
     * @param validationFraction The fraction of vertices kept for validation.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setValidationFraction(double validationFraction) {
        // No range check is made here; any value is passed straight to the config.
        deepWalkModelConfig.setValidationFraction(validationFraction);
        return this;
    }

    /**
     * Whether to exclude isolated vertices from training.
     * <p/>
     *
     * @param ignoreIsolated Set to "true" if isolated vertices should be excluded from the walk generation.
     * @return This instance of DeepWalkModelBuilder
     */
    public DeepWalkModelBuilder setIgnoreIsolated(boolean ignoreIsolated) {
        // The config exposes no getter for this value through the builder.
        deepWalkModelConfig.setIgnoreIsolated(ignoreIsolated);
        return this;
    }

    /**
     * Validation data fraction for the model.
     * <p/>
     *
     * @return The fraction of vertices kept for validation.
     */
    public double getValidationFraction() {
        return deepWalkModelConfig.getValidationFraction();
    }

    /**
     * Build the DeepWalk model with the properties specified in this class.
     * <p/>
     *
     * @return The DeepWalk model.
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public DeepWalkModel build() throws InterruptedException, ExecutionException {
        // Blocks the caller until the server has created the model, even though the core call is
        // asynchronous.
        LOG.debug("Building Model...");
        // The model name starts as null in the metadata; the server's returned metadata is what
        // the model keeps.
        return core.createDeepWalkModel(session.getSessionContext(), new DeepWalkModelMetadata(null, deepWalkModelConfig)).thenApply(
                metaData -> new DeepWalkModel(session, core, metaData)
        ).get();
    }
}
