package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

public class GraphConfigRequest extends UnsafeHttpMethodRequest {
    @ApiModelProperty(value = "Graph config specifying the graph and its properties. See the graph config reference for more information.")
    @JsonInclude
    public GraphConfigContainer graphConfig;
}
