package oracle.pgx.api.internal.mllib;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.mllib.DeepWalkModelConfig;
import oracle.pgx.config.mllib.ModelKind;

/**
 * A DeepWalk model metadata associated with a DeepWalk model.
 */
// @formatter:off
public class DeepWalkModelMetadata extends ModelMetadata {
  /**
   * Model name.
   */
  private String modelName;
  /**
   * Minimum word frequency
   */
  private int minWordFrequency = 1;
  /**
   * Batch size
   */
  private int batchSize = 128;
  /**
   * The number of epochs
   */
  private int numEpochs = 2;
  /**
   * Layer size
   */
  private int layerSize = 200;
  /**
   * Initial learning rate
   */
  private double learningRate = 0.025d;
  /**
   * Final learning rate
   */
  private double minLearningRate = 0.001d;
  /**
   * Window size
   */
  private int windowSize = 5;
  /**
   * the length of the random walk
   */
  private int walkLength = 5;

  /**
   * the number of walks per vertex
   */
  private int walksPerVertex = 4;

  /**
   * threshold for occurrence of words
   */
  private double sampleRate = 1e-5;

  /**
   * Number of negative sample
   */
  private int negativeSample = 10;

  /**
   * Training loss.
   */
  private Double trainingLoss = null;

  /**
   * Fraction of validation graph
   */
  private double validationFraction = 0.05;

  /**
   * Vertex id property type
   */
  private PropertyType vertexIdPropertyType = PropertyType.STRING;

  /**
   * the random number generator's seed
   */
  private Long seed = null;

  /**
   * Indicates whether the input data should be shuffled or not
   */
  private boolean shuffle = false;

  /**
   * Indicates whether isolated vertices will be ignored.
   */
  private boolean ignoreIsolated = true;

  /**
   * Constructor for Self serializer.
   */
  public DeepWalkModelMetadata() {
    super(ModelKind.DEEPWALK);
  }

  /**
   * Creation of deepwalk model metadata object from the model configuration object {@code configMetaData}
   * @param modelName the name of the model. It can be null.
   * @param configMetaData model configuration.
   */
  public DeepWalkModelMetadata(String modelName, DeepWalkModelMetadata configMetaData) {
    // Values are copied field by field from another metadata object; only the model name comes
    // from the caller.
    super(ModelKind.DEEPWALK);
    this.modelName = modelName;
    // Copies the walk length and walks per vertex from the source object.
    this.walkLength = configMetaData.getWalkLength();
    this.walksPerVertex = configMetaData.getWalksPerVertex();
    this.minWordFrequency = configMetaData.getMinWordFrequency();
    this.batchSize = configMetaData.getBatchSize();
    this.numEpochs = configMetaData.getNumEpochs();
    this.layerSize = configMetaData.getLayerSize();
    this.learningRate = configMetaData.getLearningRate();
    this.minLearningRate = configMetaData.getMinLearningRate();
    this.windowSize = configMetaData.getWindowSize();
    this.sampleRate = configMetaData.getSampleRate();
    this.negativeSample = configMetaData.getNegativeSample();
    // The training loss is copied too, so a source object that has been trained carries its loss
    // into the new one; it stays null if the source has none.
    this.trainingLoss = configMetaData.getLoss();
    this.validationFraction = configMetaData.getValidationFraction();
    // The vertex id type is copied as is and may be null if the source holds null.
    this.vertexIdPropertyType = configMetaData.getVertexIdPropertyType();
    // A null seed is kept null rather than replaced by a default.
    this.seed = configMetaData.getSeed();
    this.shuffle = configMetaData.isShuffle();
    // Reads the field directly rather than through isIgnoreIsolated; both give the same value.
    this.ignoreIsolated = configMetaData.ignoreIsolated;
  }

  /**
   * Creation of deepwalk model metadata object from the model configuration file
   * @param modelName the name of the model. It can be null.
   * @param modelConfig model configuration file.
   */
  public DeepWalkModelMetadata(String modelName, DeepWalkModelConfig modelConfig) {
    // Fills the fields from a configuration file rather than from existing metadata.
    super(ModelKind.DEEPWALK);
    this.modelName = modelName;
    this.walkLength = modelConfig.getWalkLength();
    this.walksPerVertex = modelConfig.getWalksPerVertex();
    this.minWordFrequency = modelConfig.getMinWordFrequency();
    this.batchSize = modelConfig.getBatchSize();
    this.numEpochs = modelConfig.getNumEpochs();
    this.layerSize = modelConfig.getLayerSize();
    this.learningRate = modelConfig.getLearningRate();
    this.minLearningRate = modelConfig.getMinLearningRate();
    this.windowSize = modelConfig.getWindowSize();
    this.sampleRate = modelConfig.getSampleRate();
    this.negativeSample = modelConfig.getNegativeSample();
    // The loss comes from the configuration and may be null.
    this.trainingLoss = modelConfig.getLoss();
    this.validationFraction = modelConfig.getValidationFraction();
    this.vertexIdPropertyType = modelConfig.getVertexIdPropertyType();
    // A null seed is kept null rather than replaced by a default.
    this.seed = modelConfig.getSeed();
    this.shuffle = modelConfig.isShuffle();
    this.ignoreIsolated = modelConfig.isIgnoreIsolated();
  }

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  /**
   * Returns the same field as getTrainingLoss.
   */
  public Double getLoss() {
    return trainingLoss;
  }

  /**
   * Null clears the stored loss.
   */
  public void setLoss(Double trainingLoss) {
    this.trainingLoss = trainingLoss;
  }

  public int getWalkLength() {
    return walkLength;
  }

  public void setWalkLength(int walkLength) {
    this.walkLength = walkLength;
  }

  public int getWalksPerVertex() {
    return walksPerVertex;
  }

  public void setWalksPerVertex(int walksPerVertex) {
    this.walksPerVertex = walksPerVertex;
  }

  public int getMinWordFrequency() {
    return minWordFrequency;
  }

  public void setMinWordFrequency(int minWordFrequency) {
    this.minWordFrequency = minWordFrequency;
  }

  public int getBatchSize() {
    return batchSize;
  }

  public void setBatchSize(int batchSize) {
    this.batchSize = batchSize;
  }

  public int getNumEpochs() {
    return numEpochs;
  }

  public void setNumEpochs(int numEpochs) {
    this.numEpochs = numEpochs;
  }

  public int getLayerSize() {
    return layerSize;
  }

  public void setLayerSize(int layerSize) {
    this.layerSize = layerSize;
  }

  public double getLearningRate() {
    return learningRate;
  }

  public void setLearningRate(double learningRate) {
    this.learningRate = learningRate;
  }

  public double getMinLearningRate() {
    return minLearningRate;
  }

  public void setMinLearningRate(double minLearningRate) {
    this.minLearningRate = minLearningRate;
  }

  public int getWindowSize() {
    return windowSize;
  }

  public void setWindowSize(int windowSize) {
    this.windowSize = windowSize;
  }

  public double getSampleRate() {
    return sampleRate;
  }

  public void setSampleRate(double sampleRate) {
    this.sampleRate = sampleRate;
  }

  public int getNegativeSample() {
    return negativeSample;
  }

  public void setNegativeSample(int negativeSample) {
    this.negativeSample = negativeSample;
  }

  public double getValidationFraction() {
    return validationFraction;
  }

  public void setValidationFraction(double validationFraction) {
    this.validationFraction = validationFraction;
  }

  public PropertyType getVertexIdPropertyType() {
    return vertexIdPropertyType;
  }

  public void setVertexIdPropertyType(PropertyType vertexIdPropertyType) {
    this.vertexIdPropertyType = vertexIdPropertyType;
  }

  /**
   * Same value as getLoss.
   */
  public Double getTrainingLoss() {
    return trainingLoss;
  }

  /**
   * Null when no seed was set.
   */
  public Long getSeed() {
    return seed;
  }

  public void setSeed(Long seed) {
    this.seed = seed;
  }

  public boolean isShuffle() {
    return shuffle;
  }

  public void setShuffle(boolean shuffle) {
    this.shuffle = shuffle;
  }

  public boolean isIgnoreIsolated() {
    return ignoreIsolated;
  }

  public void setIgnoreIsolated(boolean ignoreIsolated) {
    this.ignoreIsolated = ignoreIsolated;
  }
}
// @formatter:on
