/*
 * Gives the random-walk model configs typed getters and setters for their shared hyper-parameters.
 * Each accessor works by a literal key: the getters read the value stored under it. The setters
 * call the inherited set, which looks for a field with that key among the current values, replaces
 * its value and drops it from the defaults. A getter that unboxes to a primitive throws
 * NullPointerException if the value is null.
 */
package oracle.pgx.config.mllib;

import oracle.pgx.config.ParseResult;

/**
 * The hyper-parameters that the random-walk models (DeepWalk and Pg2vec) share, read and set by key
 * in the Field enum of each model.
 */
abstract class AbstractWalkModelConfig extends AbstractModelConfig {

  /**
   * Takes one parse result, whose values and defaults become the starting state.
   */
  AbstractWalkModelConfig(ParseResult<?> parsed) {
    super(parsed);
  }

  public int getWalkLength() {
    // Unboxes to int, so a null value under this key throws NullPointerException.
    return (Integer) get("walk_length");
  }

  /**
   * If no field with this key is among the values, set changes nothing and raises no error.
   */
  public void setWalkLength(int walkLength) {
    set("walk_length", walkLength);
  }

  public int getWalksPerVertex() {
    return (Integer) get("walks_per_vertex");
  }

  public void setWalksPerVertex(int walksPerVertex) {
    set("walks_per_vertex", walksPerVertex);
  }

  public int getMinWordFrequency() {
    return (Integer) get("min_word_frequency");
  }

  public void setMinWordFrequency(int minWordFrequency) {
    set("min_word_frequency", minWordFrequency);
  }

  public int getBatchSize() {
    return (Integer) get("batch_size");
  }

  public void setBatchSize(int batchSize) {
    set("batch_size", batchSize);
  }

  public int getNumEpochs() {
    return (Integer) get("num_epochs");
  }

  public void setNumEpochs(int numEpochs) {
    set("num_epochs", numEpochs);
  }

  public int getLayerSize() {
    return (Integer) get("layer_size");
  }

  public void setLayerSize(int layerSize) {
    set("layer_size", layerSize);
  }

  /**
   * Values under these keys must be Double; an Integer stored there would fail the cast with
   * ClassCastException.
   */
  public double getLearningRate() {
    return (Double) get("learning_rate");
  }

  public void setLearningRate(double learningRate) {
    set("learning_rate", learningRate);
  }

  public double getMinLearningRate() {
    return (Double) get("min_learning_rate");
  }

  public void setMinLearningRate(double minLearningRate) {
    set("min_learning_rate", minLearningRate);
  }

  public int getWindowSize() {
    return (Integer) get("window_size");
  }

  public void setWindowSize(int windowSize) {
    set("window_size", windowSize);
  }

  public double getValidationFraction() {
    return (Double) get("validation_fraction");
  }

  public void setValidationFraction(double validationFraction) {
    set("validation_fraction", validationFraction);
  }

  public Long getSeed() {
    return (Long) get("seed");
  }

  /**
   * Seed is a boxed Long, so null can be set and read back, unlike the int and double fields.
   */
  public void setSeed(Long seed) {
    set("seed", seed);
  }

  public boolean isShuffle() {
    return (Boolean) get("shuffle");
  }

  public void setShuffle(boolean shuffle) {
    set("shuffle", shuffle);
  }

  /**
   * Returns a boxed Double, so an unset loss can come back as null without failing here.
   */
  public Double getLoss() {
    return (Double) get("loss");
  }
}
