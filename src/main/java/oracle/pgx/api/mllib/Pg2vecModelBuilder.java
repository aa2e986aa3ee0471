package oracle.pgx.api.mllib;

import java.util.Collection;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.config.mllib.Pg2vecModelConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Builder for Pg2vec models.
 * Sequence of graph-let ids is an input, and we will be able to compute top-k similar graphlet Ids.
 */
public class Pg2vecModelBuilder {

    /**
     * Used only for the debug message in build.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Pg2vecModelBuilder.class);

    private final PgxSession session;
    private final Core core;
    private final Supplier<String> keystorePathSupplier;
    private final Supplier<char[]> keystorePasswordSupplier;

    private final Pg2vecModelConfig pg2vecModelConfig;

    /**
     * Every builder starts from a fresh config, so fields left unset keep the config's default
     * values.
     */
    public Pg2vecModelBuilder(
        PgxSession session,
        Core core,
        Supplier<String> keyStorePathSupplier,
        Supplier<char[]> keystorePasswordSupplier
    ) {
        this.session = session;
        this.core = core;
        this.keystorePathSupplier = keyStorePathSupplier;
        this.keystorePasswordSupplier = keystorePasswordSupplier;
        this.pg2vecModelConfig = new Pg2vecModelConfig();
    }

    /**
     * Set true if we use graph let size for training
     * @param useGraphletSize true if we use graph let size for training
     * @return this Pg2vecModel builder
     *
     * @deprecated Pg2vec populates graphlet size property.
     */
    @Deprecated
    public Pg2vecModelBuilder setUseGraphletSize(Boolean useGraphletSize) {
         // A null here is passed on to the config unchanged; use the primitive overload to avoid
         // that.
         pg2vecModelConfig.setUseGraphletSize(useGraphletSize);
         return this;
    }

    /**
     * Setter for if we use graph let size for training or not
     *
     * @param useGraphletSize set ture if we use graph let size for traing
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setUseGraphletSize(boolean useGraphletSize) {
        pg2vecModelConfig.setUseGraphletSize(useGraphletSize);
        return this;
    }

    /**
     * Getter for if we use graph let size for training or not
     *
     * @return true if we use graph let size for training otherwise false
     */
    public Boolean getUseGraphletSize() {
        return pg2vecModelConfig.getUseGraphletSize();
    }

    /**
     * Setter for graphlet Id property name
     *
     * @param graphLetIdName graphlet Id property name
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setGraphLetIdPropertyName(String graphLetIdName) {
        pg2vecModelConfig.setGraphLetIdPropertyName(graphLetIdName);
        return this;
    }

    /**
     * Getter for the graphlet Id property name.
     *
     * @return the graphlet Id property name
     **/
    public String getGraphLetIdPropertyName() {
        return pg2vecModelConfig.getGraphLetIdPropertyName();
    }

    /**
     * Setter for vertex property names.
     *
     * @param vertexPropertyNames set of vertex property names
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setVertexPropertyNames(Collection<String> vertexPropertyNames) {
        // The collection is handed to the config as given.
        pg2vecModelConfig.setVertexPropertyNames(vertexPropertyNames);
        return this;
    }

    /**
     * Getter for the vertex property names.
     *
     * @return the vertex property names
     */
    public Collection<String> getVertexPropertyNames() {
        return pg2vecModelConfig.getVertexPropertyNames();
    }

    /**
     * Setter for minimum word frequency.
     *
     * @param minWordFrequency minimum word frequency
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setMinWordFrequency(int minWordFrequency) {
        pg2vecModelConfig.setMinWordFrequency(minWordFrequency);
        return this;
    }

    /**
     * Getter for the minimum word frequency.
     * @return the minimum word frequency
     */
    public int getMinWordFrequency() {
        return pg2vecModelConfig.getMinWordFrequency();
    }

    /**
     * Setter for the batch size.
     *
     * @param batchSize batch size
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setBatchSize(int batchSize) {
        pg2vecModelConfig.setBatchSize(batchSize);
        return this;
    }

    /**
     * Getter for the batch size.
     *
     * @return the batch size
     */
    public int getBatchSize() {
        return pg2vecModelConfig.getBatchSize();
    }

    /**
     * Setter for the number of epochs.
     *
     * @param numEpochs number of epochs
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setNumEpochs(int numEpochs) {
        pg2vecModelConfig.setNumEpochs(numEpochs);
        return this;
    }

    /**
     * Getter for the number of epochs.
     *
     * @return the number of epochs
     */
    public int getNumEpochs() {
        return pg2vecModelConfig.getNumEpochs();
    }

    /**
     * Setter for the layer size.
     *
     * @param layerSize the layerSize
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setLayerSize(int layerSize) {
        pg2vecModelConfig.setLayerSize(layerSize);
        return this;
    }

    /**
     * Getter for the layer size.
     *
     * @return the layer size
     */
    public int getLayerSize() {
        return pg2vecModelConfig.getLayerSize();
    }

    /**
     * Setter for the learning rate.
     *
     * @param lr learning rate
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setLearningRate(double lr) {
        pg2vecModelConfig.setLearningRate(lr);
        return this;
    }

    /**
     * Getter for the learning rate.
     *
     * @return the learning rate
     */
    public double getLearningRate() {
        return pg2vecModelConfig.getLearningRate();
    }

    /**
     * Setter for the min learning rate.
     *
     * @param minLr min learning rate
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setMinLearningRate(double minLr) {
        pg2vecModelConfig.setMinLearningRate(minLr);
        return this;
    }

    /**
     * Getter for the min learning rate.
     *
     * @return the min learning rate
     */
    public double getMinLearningRate() {
        return pg2vecModelConfig.getMinLearningRate();
    }

    /**
     * Setter for the window size.
     *
     * @param windowSize window size
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setWindowSize(int windowSize) {
        pg2vecModelConfig.setWindowSize(windowSize);
        return this;
    }

    /**
     * Getter for the window size.
     *
     * @return the window size
     */
    public int getWindowSize() {
        return pg2vecModelConfig.getWindowSize();
    }

    /**
     * Setter for the walk length.
     *
     * @param walkLength - walkLength
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setWalkLength(int walkLength) {
        pg2vecModelConfig.setWalkLength(walkLength);
        return this;
    }

    /**
     * Getter for  the walk length.
     *
     * @return the walk length
     */
    public int getWalkLength() {
        return pg2vecModelConfig.getWalkLength();
    }

    /**
     * Setter for walks per vertex
     *
     * @param walksPerVertex walk per vertex
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setWalksPerVertex(int walksPerVertex) {
        pg2vecModelConfig.setWalksPerVertex(walksPerVertex);
        return this;
    }

    /**
     * Getter for  walks per vertex
     *
     * @return walk per vertex
     */
    public int getWalksPerVertex() {
        return pg2vecModelConfig.getWalksPerVertex();
    }

    /**
     * Setter for validation fraction
     *
     * @param validationFraction validation fraction
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setValidationFraction(double validationFraction) {
        pg2vecModelConfig.setValidationFraction(validationFraction);
        return this;
    }

    /**
     * Getter for validation fraction
     *
     * @return validation fraction
     */
    public double getValidationFraction() {
        return pg2vecModelConfig.getValidationFraction();
    }

    /**
     * Setter for graphlet size property name
     *
     * @param graphletSizePropertyName graphlet size property name
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setGraphletSizePropertyName(String graphletSizePropertyName) {
        pg2vecModelConfig.setGraphletSizePropertyName(graphletSizePropertyName);
        return this;
    }

    /**
     * Getter for graphlet size property name
     *
     * @return graphlet size property name
     */
    public String getGraphletSizePropertyName() {
        return pg2vecModelConfig.getGraphletSizePropertyName();
    }

    /**
     * Setter for seed
     *
     * @param seed seed
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setSeed(Long seed) {
        // A null seed is passed through; the getter returns it unchanged.
        pg2vecModelConfig.setSeed(seed);
        return this;
    }

    /**
     * Getter for seed
     *
     * @return seed
     */
    public Long getSeed() {
        return pg2vecModelConfig.getSeed();
    }

    /**
     * Setter for shuffle
     *
     * @param shuffle shuffle
     * @return this Pg2vecModel builder
     */
    public Pg2vecModelBuilder setShuffle(boolean shuffle) {
        pg2vecModelConfig.setShuffle(shuffle);
        return this;
    }

    /**
     * Getter for shuffle
     *
     * @return shuffle
     */
    public boolean isShuffle() {
        return pg2vecModelConfig.isShuffle();
    }

    /**
     * Builds a Pg2vec model.
     *
     * @return Pg2vec model
     * @throws InterruptedException if the current thread is interrupted while waiting
     * @throws ExecutionException if an exception occurs while building this Pg2vec model
     */
    public Pg2vecModel build() throws InterruptedException, ExecutionException {
        // The metadata starts with a null first argument, and the server fills in what it creates,
        // such as the model name.
        LOG.debug("Building Model...");
        // Blocks until the server has created the model; the returned model wraps the server's
        // metadata, not this builder's config.
        return core.createPg2vecModel(
                session.getSessionContext(),
                new Pg2vecModelMetadata(null, pg2vecModelConfig)
             ).thenApply(
                metaData -> new Pg2vecModel(session, core, keystorePathSupplier, keystorePasswordSupplier, metaData))
             .get();
        }

}
