/*
 * Request body carrying the declaration from which a graph is built out of frames.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import oracle.pgx.api.frames.internal.GraphFrameDeclaration;

public class GraphFromFramesRequest extends UnsafeHttpMethodRequest {
    @ApiModelProperty(value = "Graph declaration object" )
    @JsonInclude
    
    public GraphFrameDeclaration declaration;
}
