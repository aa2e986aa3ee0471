/*
 * Request body wrapping a model storing configuration.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.annotations.ApiModel;

import oracle.pgx.config.mllib.ModelStoringConfiguration;

@ApiModel(value = "Store-MlModel-Request", description = "Holds the parameters of a MlModel storing request")
public class StoreMlModelRequestWithConfig extends UnsafeHttpMethodRequest {
  /**
   * Bound through ModelStoringConfigurationDeserializer rather than default bean binding, so the
   * JSON form of the config is decided there.
   */
  @JsonInclude
  @JsonDeserialize(using = ModelStoringConfigurationDeserializer.class)
  public ModelStoringConfiguration config;

}
