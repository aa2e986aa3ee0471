package oracle.pgx.api.internal.mllib;

import oracle.pgx.common.Self;
import oracle.pgx.config.mllib.ModelKind;

/**
 * A Model Metadata associated with a model.
 */
public class ModelMetadata extends Self {

  /**
   * The kind of model
   */
  private ModelKind modelKind;

  /**
   * Constructor for Self serializer.
   */
  public ModelMetadata() {
  }

  /**
   * Creation of model metadata object
   */
  public ModelMetadata(ModelKind modelKind) {
    // Goes through the setter, so a subclass that overrides setModelKind is involved in
    // construction.
    setModelKind(modelKind);
  }

  public ModelKind getModelKind() {
    return modelKind;
  }

  public void setModelKind(ModelKind modelKind) {
    this.modelKind = modelKind;
  }
}
