package oracle.pgx.api.mllib;

import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.config.mllib.DeepWalkModelConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * {@linkplain DeepWalkModelBuilder} <p>
 * A configuration builder for a DeepWalk model. The builder configuration
 * is used as a base to create different DeepWalk models with
 * identical hyper-parameters.
 */
public class DeepWalkModelBuilder {

    /**
     * Used only for the debug message in build.
     */
    private static final Logger LOG = LoggerFactory.getLogger(DeepWalkModelBuilder.class);
    
    private final PgxSession session;
    private final Core core;
    private final Supplier<String> keystorePathSupplier;
    private final Supplier<char[]> keystorePasswordSupplier;
    /**
     * One config is shared by every model built from this builder, so setter changes apply to
     * later builds.
     */
    private final DeepWalkModelConfig deepWalkModelConfig;

    public DeepWalkModelBuilder(PgxSession session, Core core, Supplier<String> keystorePathSupplier,
                                Supplier<char[]> keystorePasswordSupplier) {
        this.session = session;
        this.core = core;
        this.keystorePathSupplier = keystorePathSupplier;
        this.keystorePasswordSupplier = keystorePasswordSupplier;
        // Starts from the config's defaults; any setter not called keeps its default.
        this.deepWalkModelConfig = new DeepWalkModelConfig();
    }

    /**
     * Set the min number of occurrence of words in the vocabulary list for a vertex to be considered
     * rare or distinct.
     *
     * @param minWordFrequency the min number of occurrence
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setMinWordFrequency(int minWordFrequency) {
        deepWalkModelConfig.setMinWordFrequency(minWordFrequency);
        return this;
    }

    /**
     * Set Whether to shuffle the training before each epoch to avoid repeated mini-batches
     * @param shuffle To shuffle before each epoch
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setShuffle(boolean shuffle) {
        deepWalkModelConfig.setShuffle(shuffle);
        return this;
    }

    /**
     * Get whether to shuffle the training before each epoch to avoid repeat mini-batches.
     * @return shuffle value
     */
    public boolean isShuffle() {
        return deepWalkModelConfig.isShuffle();
    }

    /**
     * Return the min frequency below which a word would be considered rare or distinct.
     * @return word minimum frequency
     */
    public int getMinWordFrequency() {
        return deepWalkModelConfig.getMinWordFrequency();
    }

    /**
     * Set the random number generator's seed for DeepWalk model. It is recommended to set the seed
     * for each call to ensure deterministic behavior of the training procedure.
     *
     * @param seed the random number generator's seed
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setSeed(Long seed) {
        // A null seed is passed through as is, which the boxed Long type allows.
        deepWalkModelConfig.setSeed(seed);
        return this;
    }

    /**
     * Get the random number generator's seed for DeepWalk model
     *
     * @return the random number generator's seed
     */
    public Long getSeed() {
        return deepWalkModelConfig.getSeed();
    }

    /**
     * Specify the number of walks to be used per mini batch execution during the training
     *
     * @param batchSize the number of walks per batch
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setBatchSize(int batchSize) {
        deepWalkModelConfig.setBatchSize(batchSize);
        return this;
    }

    /**
     * Gets the number of walks per mini batch execution.
     *
     * @return the batch size
     */
    public int getBatchSize() {
        return deepWalkModelConfig.getBatchSize();
    }

    /**
     * Set the number of iteration over all the graph vertices for the skip-gram model fitting
     *
     * @param numEpochs the number of iterations per training
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setNumEpochs(int numEpochs) {
        deepWalkModelConfig.setNumEpochs(numEpochs);
        return this;
    }

    /**
     * Gets the number of iteration over all the graph vertices for the skip-gram model fitting.
     *
     * @return the number of iteration per training
     */
    public int getNumEpochs() {
        return deepWalkModelConfig.getNumEpochs();
    }

    /**
     * Set the dimensionality of the output  vertex  vectors or the layer size.
     *
     * @param layerSize the number of expected dimensions for the vertex vectors
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setLayerSize(int layerSize) {
        deepWalkModelConfig.setLayerSize(layerSize);
        return this;
    }

    /**
     * Return the fixed size of the output vertex  vectors or the layer size.
     *
     * @return the layer size
     */
    public int getLayerSize() {
        return deepWalkModelConfig.getLayerSize();
    }

    /**
     * Set the initial learning rate for the skip-gram architecture fit.
     *
     * @param lr the learning rate
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setLearningRate(double lr) {
        deepWalkModelConfig.setLearningRate(lr);
        return this;
    }

    /**
     * Return the initial learning rate for the skip-gram model.
     *
     * @return the learning rate
     */
    public double getLearningRate() {
        return deepWalkModelConfig.getLearningRate();
    }

    /**
     * Set the minimum learning rate for the skip-gram model.
     *
     * @param minLr the minimum learning rate
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setMinLearningRate(double minLr) {
        deepWalkModelConfig.setMinLearningRate(minLr);
        return this;
    }

    /**
     * Return the  minimum learning rate for the skip-gram model.
     *
     * @return the minimum learning rate
     */
    public double getMinLearningRate() {
        return deepWalkModelConfig.getMinLearningRate();
    }

    /**
     * Set the maximum context or window size of the skip-gram model. The context is a contiguous
     * sequence of vertices in a generated walk. The skip-gram model uses pairs of vertices
     * <tt>(target,context)</tt> to train the next layer of the model. The context is a bag of word
     * used to predict target vertex. A setting for a maximum context size, words to either side of a
     * given vertex, used in the skip-gram model training.  The actual context size will then be
     * uniformly sampled from range [1, windowSize].
     *
     * @param windowSize the maximum context size
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setWindowSize(int windowSize) {
        deepWalkModelConfig.setWindowSize(windowSize);
        return this;
    }

    /**
     * Return the maximum context or window size of the skip-gram model.
     *
     * @return the window size
     */
    public int getWindowSize() {
        return deepWalkModelConfig.getWindowSize();
    }

    /**
     * Set the length of the random walk on the graph, i.e. the number of vertices in a random walk
     *
     * @param walkLength the number of graph vertices in a graph random walk
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setWalkLength(int walkLength) {
        deepWalkModelConfig.setWalkLength(walkLength);
        return this;
    }

    /**
     * Return  the length of the random walk on the graph.
     *
     * @return random walk length
     */
    public int getWalkLength() {
        return deepWalkModelConfig.getWalkLength();
    }

    /**
     * Set the number  of random walks to start from each graph vertex.
     *
     * <p>The total number or walks executed by the model is
     * <tt>walk_per_vertex X number_of_vertices</tt></p>
     *
     * @param walksPerVertex the number of walks per vertex
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setWalksPerVertex(int walksPerVertex) {
        deepWalkModelConfig.setWalksPerVertex(walksPerVertex);
        return this;
    }

    /**
     * Return the number of random walks to start from each graph vertex.
     *
     * @return number of walks per vertex
     */
    public int getWalksPerVertex() {
        return deepWalkModelConfig.getWalksPerVertex();
    }

    /**
     * Determine how often a word occurring in the corpus should be down-sampled for the graph
     * vertices (words) pruning.
     *
     * <p>The frequencies vector used to sampled from are used to determine
     * the probabilities of keeping vertices from the graph</p>
     *
     * @param sampleRate the threshold for occurrence of words. Those that appear with higher
     *            frequency in the training data will be randomly down-sampled.
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setSampleRate(double sampleRate) {
        deepWalkModelConfig.setSampleRate(sampleRate);
        return this;
    }

    /**
     * Return the sample rate for the walks sampling.
     *
     * @return the sample rate
     */
    public double getSampleRate() {
        return deepWalkModelConfig.getSampleRate();
    }

    /**
     * Configure how many words to sample during negative sampling.
     *
     * <p>The false words used  which are want to discriminate against during the training of the
     * skip-gram model</p>
     *
     * @param negativeSample how many words to sample during negative sampling
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setNegativeSample(int negativeSample) {
        deepWalkModelConfig.setNegativeSample(negativeSample);
        return this;
    }

    /**
     * Return the number of false words used to discriminate.
     *
     * @return number of false words used
     */
    public int getNegativeSample() {
        return deepWalkModelConfig.getNegativeSample();
    }

    /**
     * Set the fraction of data that will be used for the validation of the trained model.
     *
     * <p>This is different from the {@link #setNumEpochs} number
     * of epochs which represent how many time should the model be trained on the entire training
     * data, whereas the validation fraction represents the fraction of training data used during the
     * validation process</p>
     *
     *
     * @param validationFraction The fraction of training data used during the validation process,
     *            value between 0 and 1.
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setValidationFraction(double validationFraction) {
        deepWalkModelConfig.setValidationFraction(validationFraction);
        return this;
    }

    /**
     * Sets whether to ignore isolated vertices in the graph during training.
     * A vertex is called isolated if it has no outgoing edge.
     *
     * @param ignoreIsolated "true"  if isolated vertices should be ignored during training and "false" if a shuffled
     *                        ( to avoid order bias) version
     *                        of the vertex ID list should be used to determine the next vertex to start the walk
     *
     * @return the current builder instance
     */
    public DeepWalkModelBuilder setIgnoreIsolated(boolean ignoreIsolated) {
        // No getter exists for this setting.
        deepWalkModelConfig.setIgnoreIsolated(ignoreIsolated);
        return this;
    }

    /**
     * Return the fraction of data that will be used for the validation of the trained model.
     *
     * @return the fraction of data that will be used for the validation of the trained model
     */
    public double getValidationFraction() {
        return deepWalkModelConfig.getValidationFraction();
    }

    /**
     * Builds the DeepWalk model.
     *
     * @return the newly created DeepWalk model
     * @throws InterruptedException InterruptedException
     * @throws ExecutionException ExecutionException
     */
    public DeepWalkModel build() throws InterruptedException, ExecutionException {
        LOG.debug("Building Model...");
        // The name is left null so the server assigns one and returns it in the metadata.
        return core.createDeepWalkModel(session.getSessionContext(),
                        new DeepWalkModelMetadata(null, deepWalkModelConfig))
                .thenApply(metaData -> new DeepWalkModel(session, core, keystorePathSupplier, keystorePasswordSupplier, metaData))
                .get();
    }
}
