package oracle.pgx.api.internal.mllib;

import java.util.Collection;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.mllib.ModelKind;
import oracle.pgx.config.mllib.Pg2vecModelConfig;

/**
 * A Pg2vec model metadata associated with a pg2vec model.
 */
// @formatter:off
public class Pg2vecModelMetadata extends ModelMetadata {

  /**
   * Model name.
   */
  private String modelName;

  /**
   * the length of the random walk
   */
  private int walkLength = 5;

  /**
   * the number of walks per vertex
   */
  private int walksPerVertex = 4;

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
   * Vertex property names to embed
   */
  private Collection<String> vertexPropertyNames = null;

  /**
   * Graphlet Id name
   */
  private String graphLetIdName = null;

  /**
   * Graphlet Id property type
   */
  private PropertyType graphIdPropertyType;

  /**
   * Training loss.
   */
  private Double trainingLoss = null;

  /**
   * Fraction of validation graph
   */
  private double validationFraction = 0.05;

  /**
   * Indicates whether graphlet size is used
   */
  private boolean useGraphletSize = true;

  /**
   * the random number generator's seed
   */
  private Long seed = null;

  /**
   * Indicates whether the input data should be shuffled or not
   */
  private boolean shuffle = false;

  /**
   * The property name for graphlet size
   */
  private String graphletSizePropertyName  = "graphletSize-Pg2vec";

  /**
   * Constructor for Self serializer.
   */
  public Pg2vecModelMetadata() {
    // Sets the model kind even though no other fields are filled; the field defaults apply.
    super(ModelKind.PG2VEC);
  }

  /**
   * Creation of pg2vec model metadata object from the model configuration object {@code configMetaData}
   * @param modelName the name of the model. It can be null.
   * @param configMetaData model configuration.
   */
  public Pg2vecModelMetadata(String modelName, Pg2vecModelMetadata configMetaData) {
    // Values are copied field by field from another metadata object; only the model name comes
    // from the caller.
    super(ModelKind.PG2VEC);
    this.modelName = modelName;
    this.walkLength = configMetaData.getWalkLength();
    this.walksPerVertex = configMetaData.getWalksPerVertex();
    this.minWordFrequency = configMetaData.getMinWordFrequency();
    this.batchSize = configMetaData.getBatchSize();
    this.numEpochs = configMetaData.getNumEpochs();
    this.layerSize = configMetaData.getLayerSize();
    this.learningRate = configMetaData.getLearningRate();
    this.minLearningRate = configMetaData.getMinLearningRate();
    this.windowSize = configMetaData.getWindowSize();
    // Shares the same collection instance as the source rather than copying it.
    this.vertexPropertyNames = configMetaData.getVertexPropertyNames();
    this.graphLetIdName = configMetaData.getGraphLetIdPropertyName();
    this.graphIdPropertyType = configMetaData.getGraphIdPropertyType();
    // Unboxed into a boolean field, so a null from the getter would throw a NullPointerException.
    this.useGraphletSize = configMetaData.getUseGraphletSize();
    // The training loss is copied too, so a source object that has been trained carries its loss
    // into the new one.
    this.trainingLoss = configMetaData.getLoss();
    this.validationFraction = configMetaData.getValidationFraction();
    this.seed = configMetaData.getSeed();
    // Replaces the default graphlet size property name with the one from the source, even if the
    // source holds null.
    this.graphletSizePropertyName = configMetaData.getGraphletSizePropertyName();
    this.shuffle = configMetaData.isShuffle();
  }

  /**
   * Creation of pg2vec model metadata object from the model configuration file
   * @param modelName the name of the model. It can be null.
   * @param modelConfig model configuration file.
   */
  public Pg2vecModelMetadata(String modelName, Pg2vecModelConfig modelConfig) {
    // Fills the fields from a configuration file.
    super(ModelKind.PG2VEC);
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
    // Stores the configuration's collection instance directly rather than copying it.
    this.vertexPropertyNames = modelConfig.getVertexPropertyNames();
    // Unboxed into a boolean field, so a null value from the configuration would throw a
    // NullPointerException.
    this.useGraphletSize = modelConfig.getUseGraphletSize();
    this.trainingLoss = modelConfig.getLoss();
    this.graphLetIdName = modelConfig.getGraphLetIdPropertyName();
    this.graphIdPropertyType = modelConfig.getGraphIdPropertyType();
    this.validationFraction = modelConfig.getValidationFraction();
    this.seed = modelConfig.getSeed();
    this.graphletSizePropertyName = modelConfig.getGraphletSizePropertyName();
    this.shuffle = modelConfig.isShuffle();
  }

  /**
   * Boxes the primitive field, so this getter never returns null.
   */
  public Boolean getUseGraphletSize() {
    return useGraphletSize;
  }

  /**
   * Passing null throws a NullPointerException when the value is unboxed.
   */
  public void setUseGraphletSize(Boolean useGraphletSize) {
    this.useGraphletSize = useGraphletSize;
  }

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  public Double getLoss() {
    return trainingLoss;
  }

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

  /**
   * Returns the stored collection itself, so changes made through it affect this metadata.
   */
  public Collection<String> getVertexPropertyNames() {
    return vertexPropertyNames;
  }

  public void setVertexPropertyNames(Collection<String> vertexPropertyNames) {
    this.vertexPropertyNames = vertexPropertyNames;
  }

  /**
   * Returns the graphletIdName field.
   */
  public String getGraphLetIdPropertyName() {
    return graphLetIdName;
  }

  public void setGraphLetIdPropertyName(String graphLetIdName) {
    this.graphLetIdName = graphLetIdName;
  }

  public PropertyType getGraphIdPropertyType() {
    return graphIdPropertyType;
  }

  public void setGraphIdPropertyType(PropertyType graphIdPropertyType) {
    this.graphIdPropertyType = graphIdPropertyType;
  }

  /**
   * Defaults to graphletSize-Pg2vec unless a constructor or the setter replaces it.
   */
  public String getGraphletSizePropertyName() {
    return graphletSizePropertyName;
  }

  public void setGraphletSizePropertyName(String graphletSizePropertyName) {
    this.graphletSizePropertyName = graphletSizePropertyName;
  }

  public double getValidationFraction() {
    return validationFraction;
  }

  public void setValidationFraction(double validationFraction) {
    this.validationFraction = validationFraction;
  }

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
}
// @formatter:on
