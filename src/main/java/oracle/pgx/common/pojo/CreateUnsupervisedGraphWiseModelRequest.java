/*
 * Request body carrying the metadata for creating an unsupervised GraphWise model, decoded by its
 * own deserializer.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import oracle.pgx.api.internal.mllib.UnsupervisedGraphWiseModelMetadata;

/**
 * This is a POJO for the HTTP request to create a new unsupervised GraphWise model.
 */
@ApiModel(value = "Create-UnsupervisedGraphWiseModel-Request",
          description = "Holds the parameters of a UnsupervisedGraphWiseModel create request")
public class CreateUnsupervisedGraphWiseModelRequest extends UnsafeHttpMethodRequest {

  /**
   * Read by UnsupervisedGraphWiseModelMetadataDeserializer instead of Jackson's bean binding, and
   * written out even when null.
   */
  @ApiModelProperty("UnsupervisedGraphWise model metadata")
  @JsonDeserialize(using = UnsupervisedGraphWiseModelMetadataDeserializer.class)
  @JsonInclude
  public UnsupervisedGraphWiseModelMetadata modelMetadata;

}
