package oracle.pgx.config.mllib;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Where models are kept: the base of the repository configurations. As JSON it carries its
 * {@link ModelDatasource} under "datasource".
 */
@JsonIgnoreProperties(value = "datasource", allowGetters = true)
public abstract class ModelRepositoryConfiguration {

  /**
   * Each subclass returns a fixed value; on reading JSON the datasource is skipped.
   */
  public abstract ModelDatasource getDatasource();
}
