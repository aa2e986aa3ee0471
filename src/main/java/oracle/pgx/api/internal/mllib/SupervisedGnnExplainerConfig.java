package oracle.pgx.api.internal.mllib;

/**
 * Supervised GNN explainer config
 */
public class SupervisedGnnExplainerConfig extends GnnExplainerConfig {

  /**
   * All defaults come from GnnExplainerConfig.
   */
  public SupervisedGnnExplainerConfig() {
  }

}
