package oracle.pgx.api.internal.mllib;

import oracle.pgx.config.mllib.GraphWiseModelConfig;
import oracle.pgx.config.mllib.ModelKind;

/**
 * A Graphwise model metadata associated with a model.
 */
public abstract class GraphWiseModelMetadata<ConfigType extends GraphWiseModelConfig> extends ModelMetadata {
  /**
   * Model name.
   */
  private String modelName;

  /**
   * Config
   */
  private ConfigType config;

  /**
   * Create new GraphWise model metadata object.
   * @param modelKind     Model kind.
   * @param modelName     Name.
   * @param config Graphwise model configuration.
   */
  GraphWiseModelMetadata(ModelKind modelKind, String modelName, ConfigType config) {
    // The configuration and name are stored as given; either may be null.
    super(modelKind);
    this.config = config;
    this.modelName = modelName;
  }

  /**
   * Leaves the configuration and name null; they must be set through the setters.
   */
  GraphWiseModelMetadata(ModelKind modelKind) {
    super(modelKind);
  }

  public void setConfig(ConfigType config) {
    this.config = config;
  }

  public ConfigType getConfig() {
    return config;
  }

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }
}
