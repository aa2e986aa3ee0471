/*
 * Request body carrying the metadata for creating a supervised GraphWise model, decoded by its own
 * deserializer.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import oracle.pgx.api.internal.mllib.SupervisedGraphWiseModelMetadata;

/**
 * This is a POJO for the HTTP request to create a new supervised GraphWise model.
 */
@ApiModel(value = "Create-SupervisedGraphWiseModel-Request",
          description = "Holds the parameters of a SupervisedGraphWiseModel create request")
public class CreateSupervisedGraphWiseModelRequest extends UnsafeHttpMethodRequest {

  /**
   * Read by SupervisedGraphWiseModelMetadataDeserializer instead of Jackson's bean binding, and
   * written out even when null.
   */
  @ApiModelProperty("SupervisedGraphWise model metadata")
  @JsonDeserialize(using = SupervisedGraphWiseModelMetadataDeserializer.class)
  @JsonInclude
  public SupervisedGraphWiseModelMetadata modelMetadata;

}
