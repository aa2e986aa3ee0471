package oracle.pgx.api.internal.mllib;

/**
 * Unsupervised GNN explainer config
 */
public class UnsupervisedGnnExplainerConfig extends GnnExplainerConfig {

  /**
   * Default number of clusters
   */
  private int numClusters = 50;

  /**
   * Default number of samples
   */
  private int numSamples = 10000;

  /**
   * Defaults to 50 unless set.
   */
  public int getNumClusters() {
    return numClusters;
  }

  public void setNumClusters(int numClusters) {
    this.numClusters = numClusters;
  }

  /**
   * Defaults to 10000 unless set.
   */
  public int getNumSamples() {
    return numSamples;
  }

  public void setNumSamples(int numSamples) {
    this.numSamples = numSamples;
  }
}
