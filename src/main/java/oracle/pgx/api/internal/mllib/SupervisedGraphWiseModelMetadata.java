package oracle.pgx.api.internal.mllib;

import oracle.pgx.config.mllib.ModelKind;
import oracle.pgx.config.mllib.SupervisedGraphWiseModelConfig;

/**
 * A Supervised Graphwise model metadata associated with a supervised model.
 */
public class SupervisedGraphWiseModelMetadata extends GraphWiseModelMetadata<SupervisedGraphWiseModelConfig> {

  /**
   * Constructor for Self serializer.
   */
  private SupervisedGraphWiseModelMetadata() {
    // Private, so only reflection-based construction can use it; the name and configuration stay
    // null.
    super(ModelKind.SUPERVISED_GRAPHWISE);
  }

  /**
   * Creation of metadata object
   */
  public SupervisedGraphWiseModelMetadata(String modelName, SupervisedGraphWiseModelConfig config) {
    // Fixes the model kind to SUPERVISED_GRAPHWISE whatever the configuration is.
    super(ModelKind.SUPERVISED_GRAPHWISE, modelName, config);
  }
}
