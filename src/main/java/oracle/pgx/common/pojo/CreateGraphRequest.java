/*
 * Graph-loading request that adds the name the loaded graph gets to the configuration inherited
 * from GraphConfigRequest.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

@ApiModel(value = "Create-Graph-Request",
          description = "Holds the parameters of a load graph or get available snapshots request.")
public class CreateGraphRequest extends GraphConfigRequest {

  /**
   * Always written out, even when null, because JsonInclude defaults to ALWAYS.
   */
  @ApiModelProperty("Name the graph should have in the system. Graph names are session private and have to be unique per session.")
  @JsonInclude
  public String graphName;

}
