/*
 * Request body carrying the metadata for creating a DeepWalk model; the metadata field is read by
 * a dedicated deserializer instead of Jackson's default bean binding.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;

/**
 * This is a POJO for the HTTP request to create a new DeepWalkModel.
 */
@ApiModel(value = "Create-DeepWalkModel-Request",
          description = "Holds the parameters of a DeepWalkModel create request")
public class CreateDeepWalkModelRequest extends UnsafeHttpMethodRequest {

  /**
   * Parsed by DeepWalkModelMetadataDeserializer, which hands the raw JSON to GenericMarshaler.
   */
  @ApiModelProperty("DeepWalk model metadata")
  @JsonDeserialize(using = DeepWalkModelMetadataDeserializer.class)
  @JsonInclude
  public DeepWalkModelMetadata modelMetadata;

}
