package oracle.pgx.api.internal.mllib;

import oracle.pgx.config.mllib.ModelKind;
import oracle.pgx.config.mllib.UnsupervisedGraphWiseModelConfig;

/**
 * A Graphwise model metadata associated with a Graphwise model.
 */
public class UnsupervisedGraphWiseModelMetadata extends GraphWiseModelMetadata<UnsupervisedGraphWiseModelConfig> {

  /**
   * Constructor for Self serializer.
   */
  private UnsupervisedGraphWiseModelMetadata() {
    // Private, so only reflection-based construction can use it; the name and configuration stay
    // null.
    super(ModelKind.UNSUPERVISED_GRAPHWISE);
  }


  /**
   * Creation of metadata object
   */
  public UnsupervisedGraphWiseModelMetadata(String modelName, UnsupervisedGraphWiseModelConfig config) {
    // Fixes the model kind to UNSUPERVISED_GRAPHWISE whatever the configuration is.
    super(ModelKind.UNSUPERVISED_GRAPHWISE, modelName, config);
  }
}
