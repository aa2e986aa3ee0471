/*
 * Request body wrapping a table config in an EntityProviderConfigContainer. LoadFrameRequest
 * reuses it unchanged when loading frames.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

public class FrameConfigRequest extends UnsafeHttpMethodRequest {
    @ApiModelProperty(value = "Table config specifying the frame and its properties. See the table config reference for more information.")
    @JsonInclude
    public EntityProviderConfigContainer configContainer;
}
