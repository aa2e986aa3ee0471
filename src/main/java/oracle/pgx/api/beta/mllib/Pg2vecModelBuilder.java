package oracle.pgx.api.beta.mllib;

import java.util.Collection;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.config.mllib.Pg2vecModelConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@code Pg2vecModelBuilder} is used to configure a Pg2vec model.
 * Default values will be used for all parameters if no additional
 * configuration is done.
 * <p>
 * The model can be configured by calling the corresponding set methods of the builder.
 * Each setter method will return the {@code Pg2vecModelBuilder} itself to enable
 * method chaining.
 * <p>
 * After all config values are set (or untouched to use the defaults value), the model can
 * be constructed by building the model based on the configurations.
 *
 * <pre>{@code
 * Pg2vecModelBuilder builder = session.createPg2vecModelBuilder()
 *                                         .setNumEpochs(5);
 * Pg2vecModel model = builder.build();
 * }</pre>
 */
public class Pg2vecModelBuilder {

  /**
   * Used only for the debug message in build().
   */
  private static final Logger LOG = LoggerFactory.getLogger(Pg2vecModelBuilder.class);

  private final PgxSession session;
  private final Core core;

  /**
   * Every setter writes straight into this one config. The builder itself checks nothing before
   * build().
   */
  private final Pg2vecModelConfig pg2vecModelConfig;

  /**
   * A fresh config supplies the defaults for every parameter left unset.
   */
  public Pg2vecModelBuilder(PgxSession session, Core core) {
    this.session = session;
    this.core = core;
    pg2vecModelConfig=new Pg2vecModelConfig();
  }

  /**
   * Sets the parameter use graphlet size of this model. Input indicating whether the model uses graphlet size property
   * value
   *
   * @param useGraphletSize
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setUseGraphletSize(Boolean useGraphletSize) {
    // Boxed Boolean, so null is passed through as is.
    pg2vecModelConfig.setUseGraphletSize(useGraphletSize);
    return this;
  }

  /**
   *
   * @return useGraphletSize property value for this model
   */
  public Boolean getUseGraphletSize() {
    return pg2vecModelConfig.getUseGraphletSize();
  }

  /**
   * Sets the name of the graphlet id property of this model.
   *
   * @param graphLetIdName
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setGraphLetIdPropertyName(String graphLetIdName) {
    // This property must exist on every graph given to fit or infer. Its type is read there and
    // sent to the server.
    pg2vecModelConfig.setGraphLetIdPropertyName(graphLetIdName);
    return this;
  }

  /**
   *
   * @return graphLetId property name for this model
   */
  public String getGraphLetIdPropertyName() {
    return pg2vecModelConfig.getGraphLetIdPropertyName();
  }

  /**
   * Sets the vertexPropertyNames of this model
   *
   * @param vertexPropertyNames
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setVertexPropertyNames(Collection<String> vertexPropertyNames) {
    pg2vecModelConfig.setVertexPropertyNames(vertexPropertyNames);
    return this;
  }

  /**
   *
   * @return vertex PropertyNames for this model
   */
  public Collection<String> getVertexPropertyNames() {
    return pg2vecModelConfig.getVertexPropertyNames();
  }

  /**
   * Sets the minWordFreq of this model
   *
   * @param minWordFrequency
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setMinWordFrequency(int minWordFrequency) {
    pg2vecModelConfig.setMinWordFrequency(minWordFrequency);
    return this;
  }

  /**
   *
   * @return minWordFreq for this model
   */
  public int getMinWordFrequency() {
    return pg2vecModelConfig.getMinWordFrequency();
  }

  /**
   * Sets the batchSize of this model
   *
   * @param batchSize
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setBatchSize(int batchSize) {
    pg2vecModelConfig.setBatchSize(batchSize);
    return this;
  }

  /**
   *
   * @return BatchSize for this model
   */
  public int getBatchSize() {
    return pg2vecModelConfig.getBatchSize();
  }

  /**
   * Sets the epoch of this model
   *
   * @param numEpochs
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setNumEpochs(int numEpochs) {
    pg2vecModelConfig.setNumEpochs(numEpochs);
    return this;
  }

  /**
   *
   * @return epoch for this model
   */
  public int getNumEpochs() {
    return pg2vecModelConfig.getNumEpochs();
  }

  /**
   * Sets the layerSize of the neural embeddings of this model.
   *
   * @param layerSize
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setLayerSize(int layerSize) {
    pg2vecModelConfig.setLayerSize(layerSize);
    return this;
  }

  /**
   *
   * @return layerSize for this model
   */
  public int getLayerSize() {
    return pg2vecModelConfig.getLayerSize();
  }

  /**
   * Sets the learningRate of this model.
   *
   * @param lr
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setLearningRate(double lr) {
    pg2vecModelConfig.setLearningRate(lr);
    return this;
  }

  /**
   *
   * @return learningRate for this model
   */
  public double getLearningRate() {
    return pg2vecModelConfig.getLearningRate();
  }

  /**
   * Sets the minLearningRate of this model.
   *
   * @param minLr
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setMinLearningRate(double minLr) {
    pg2vecModelConfig.setMinLearningRate(minLr);
    return this;
  }

  /**
   *
   * @return minLearningRate for this model
   */
  public double getMinLearningRate() {
    return pg2vecModelConfig.getMinLearningRate();
  }

  /**
   * Sets the windowSize of this model.
   *
   * @param windowSize
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setWindowSize(int windowSize) {
    pg2vecModelConfig.setWindowSize(windowSize);
    return this;
  }

  /**
   *
   * @return windowSize for this model
   */
  public int getWindowSize() {
    return pg2vecModelConfig.getWindowSize();
  }

  /**
   * Sets the walkLength of this model.
   *
   * @param walkLength
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setWalkLength(int walkLength) {
    pg2vecModelConfig.setWalkLength(walkLength);
    return this;
  }

  /**
   *
   * @return walkLength for this model
   */
  public int getWalkLength() {
    return pg2vecModelConfig.getWalkLength();
  }

  /**
   * Sets the walksPerVertex of this model.
   *
   * @param walksPerVertex
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setWalksPerVertex(int walksPerVertex) {
    pg2vecModelConfig.setWalksPerVertex(walksPerVertex);
    return this;
  }

  /**
   *
   * @return walksPerVertex for this model
   */
  public int getWalksPerVertex() {
    return pg2vecModelConfig.getWalksPerVertex();
  }

  /**
   * Set the fraction of the provided data to be used for validation (value between 0 and 1).
   *
   * @param validationFraction the fraction to be used for validation
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setValidationFraction(double validationFraction) {
    // The documented range is 0 to 1, and this builder does not enforce it.
    pg2vecModelConfig.setValidationFraction(validationFraction);
    return this;
  }

  /**
   * @return the fraction of the provided data used for validation
   */
  public double getValidationFraction() {
    return pg2vecModelConfig.getValidationFraction();
  }

  /**
   * Sets the name of the vertex property used for storing the graphlet size
   *
   * @param graphletSizePropertyName
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setGraphletSizePropertyName(String graphletSizePropertyName) {
    // This name must not already exist on the graph at fit time, because Pg2vecModel.fitAsync
    // fails with PROPERTY_EXISTS. Inference creates the property too.
    pg2vecModelConfig.setGraphletSizePropertyName(graphletSizePropertyName);
    return this;
  }

  /**
   * @return graphletSizePropertyName
   */
  public String getGraphletSizePropertyName() {
    return pg2vecModelConfig.getGraphletSizePropertyName();
  }

  /**
   * @param seed
   * @return this Pg2vec Model Builder
   */
  public Pg2vecModelBuilder setSeed(Long seed) {
    // Boxed Long, so null is accepted here.
    pg2vecModelConfig.setSeed(seed);
    return this;
  }

  /**
   * @return seed of this model
   */
  public Long getSeed() {
    return pg2vecModelConfig.getSeed();
  }

  /**
   * Pg2vecModel has no matching getter, so the value is visible only through this builder.
   */
  public Pg2vecModelBuilder setShuffle(boolean shuffle) {
    pg2vecModelConfig.setShuffle(shuffle);
    return this;
  }

  public boolean isShuffle() {
    return pg2vecModelConfig.isShuffle();
  }

  /**
   * Builds a Pg2vec Model based on the configuration of this Pg2vecModelBuilder. The building
   * process is done server-side. After the build process has finished, an instance of
   * Pg2vecModel is returned.
   *
   * @return an instance of {@linkplain Pg2vecModel}
   * @throws InterruptedException
   * @throws ExecutionException
   */
  public Pg2vecModel build() throws InterruptedException, ExecutionException {
    // Build blocks on the server call. The model wraps the metadata returned by createPg2vecModel,
    // not the one built here with a null name, so later calls use the name that call returns. The
    // builder can be reused, because each call wraps the same config in new metadata.
    LOG.debug("Building Model...");
    return core.createPg2vecModel(session.getSessionContext(),
        new Pg2vecModelMetadata(null, pg2vecModelConfig))
        .thenApply(metaData -> new Pg2vecModel(session, core, metaData)).get();
  }
}
