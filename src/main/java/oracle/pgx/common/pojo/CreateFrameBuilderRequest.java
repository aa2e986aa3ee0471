/*
 * Request body for creating a frame builder, holding only the schema of the frame.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "Create-Frame-Builder-Request",
    description = "Holds the parameters of a create frame builder request.")

public class CreateFrameBuilderRequest extends UnsafeHttpMethodRequest {

  /**
   * The container's own deserializer accepts either a plain config object or a protected string.
   */
  @ApiModelProperty("Schema of frame to be created.")
  @JsonInclude
  public EntityProviderConfigContainer schema;
}
