/*
 * Frame operation request giving how many rows to extract. Because numRows is a boxed Long, it can
 * be null when omitted.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

public class FrameExtractionRequest extends FrameOperationRequest {
    /**
     * Number of rows to extract
     */
    @ApiModelProperty(value = "the number of rows to extract")
    @JsonInclude
    public Long numRows;
}
