/*
 * Request body for model repository calls, carrying a repository configuration whose concrete
 * class ModelRepositoryConfigurationDeserializer picks from its "datasource" field.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.annotations.ApiModel;

import oracle.pgx.config.mllib.ModelRepositoryConfiguration;

@ApiModel(value = "ModelRepository-Request", description = "Holds the parameters of a model repository request")
public class ModelRepositoryRequestWithConfig extends UnsafeHttpMethodRequest {

  @JsonInclude
  @JsonDeserialize(using = ModelRepositoryConfigurationDeserializer.class)
  public ModelRepositoryConfiguration config;
}
