package oracle.pgx.config.mllib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Where a model of a given kind is loaded from. As JSON it carries its {@link ModelDatasource}
 * under "datasource".
 */
@JsonIgnoreProperties(value = "datasource", allowGetters = true)
public abstract class ModelLoadingConfiguration {

  private ModelKind modelKind;

  /**
   * Leaves the model kind null; used by the subclasses' private constructors.
   */
  protected ModelLoadingConfiguration() {
  }

  protected ModelLoadingConfiguration(ModelKind modelKind) {
    this.modelKind = modelKind;
  }

  /**
   * Each subclass fixes this value; it is written to JSON but ignored when read.
   */
  public abstract ModelDatasource getDatasource();

  public ModelKind getModelKind() {
    return modelKind;
  }

  public void setModelKind(ModelKind modelKind) {
    this.modelKind = modelKind;
  }
}
