/*
 * Request body with the options for printing a frame: row count, start offset, truncation flag and
 * line separator. Every field is a reference type, so Jackson leaves any option the JSON omits as
 * null.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

public class FramePrintingRequest extends UnsafeHttpMethodRequest {

    @ApiModelProperty(value = "the number of rows to print")
    @JsonInclude
    public Long numResults;

    @ApiModelProperty(value = "the offset at which to start printing")
    @JsonInclude
    public Long from;

    @ApiModelProperty(value = "whether or not to truncate the output")
    @JsonInclude
    public Boolean truncate;

    @ApiModelProperty(value = "the lineSeparator to use")
    @JsonInclude
    public String lineSeparator;
}
