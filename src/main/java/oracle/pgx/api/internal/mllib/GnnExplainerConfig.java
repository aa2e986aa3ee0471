package oracle.pgx.api.internal.mllib;

/**
 * GNN explainer config
 */
public class GnnExplainerConfig {

  /**
   * Default number of optimization steps to run to compute explanations
   */
  protected int numOptimizationSteps = 200;

  /**
   * Default learning rate
   */
  protected double learningRate = 0.05;

  /**
   * Default setting for whether to apply marginalize feature masking
   */
  protected boolean marginalize = false;

  /**
   * Defaults to 200 unless set.
   */
  public int getNumOptimizationSteps() {
    return numOptimizationSteps;
  }

  /**
   * No range check is done; any int is stored as given.
   */
  public void setNumOptimizationSteps(int numOptimizationSteps) {
    this.numOptimizationSteps = numOptimizationSteps;
  }

  public double getLearningRate() {
    return learningRate;
  }

  public void setLearningRate(double learningRate) {
    this.learningRate = learningRate;
  }

  /**
   * Defaults to false.
   */
  public boolean getMarginalize() {
    return marginalize;
  }

  public void setMarginalize(boolean marginalize) {
    this.marginalize = marginalize;
  }
}
