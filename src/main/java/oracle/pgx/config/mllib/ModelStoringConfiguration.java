package oracle.pgx.config.mllib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Where a model of a given kind is stored, and whether an existing model there is overwritten. As
 * JSON it carries its {@link ModelDatasource} under "datasource".
 */
@JsonIgnoreProperties(value = "datasource", allowGetters = true)
public abstract class ModelStoringConfiguration {

  private ModelKind modelKind;
  /**
   * False unless set; neither constructor changes it.
   */
  private boolean overwrite;

  protected ModelStoringConfiguration() {
  }

  protected ModelStoringConfiguration(ModelKind modelKind) {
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

  public boolean isOverwrite() {
    return overwrite;
  }

  public void setOverwrite(boolean overwrite) {
    this.overwrite = overwrite;
  }
}
