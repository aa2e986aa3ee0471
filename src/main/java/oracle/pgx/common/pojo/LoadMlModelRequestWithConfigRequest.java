/*
 * Request body holding the configuration used to load an ML model.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.annotations.ApiModel;

import oracle.pgx.config.mllib.ModelLoadingConfiguration;

@ApiModel(value = "Load-MlModel-Request-Config",
    description = "Holds the parameters of an Ml model load request")
public class LoadMlModelRequestWithConfigRequest extends UnsafeHttpMethodRequest {

  /**
   * Jackson binds this field through ModelLoadingConfigurationDeserializer instead of default bean
   * binding.
   */
  @JsonInclude
  @JsonDeserialize(using = ModelLoadingConfigurationDeserializer.class)
  public ModelLoadingConfiguration config;
}
