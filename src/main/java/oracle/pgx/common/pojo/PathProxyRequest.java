/*
 * Request body for a path proxy. To the fields of AllPathsProxyRequest it adds the ids of a vertex
 * sequence and an edge sequence, a typed destination, whether that destination value is wrapped,
 * and a fromSequence flag.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import oracle.pgx.common.PgxId;

/** Parameters for the path proxy request. */
@ApiModel(value = "Path-Proxy-Request", description = "Holds parameters specific to the path proxy request.")
public class PathProxyRequest extends AllPathsProxyRequest {

  /**
   * nodeSeqName and edgeSeqName are PgxId values, not plain strings.
   */
  @ApiModelProperty("Name the graph should have in the system. Graph names are session private and have to be unique per session.")
  @JsonInclude
  public PgxId nodeSeqName;

  @ApiModelProperty("Name the graph should have in the system. Graph names are session private and have to be unique per session.")
  @JsonInclude
  public PgxId edgeSeqName;

  @ApiModelProperty("Name the graph should have in the system. Graph names are session private and have to be unique per session.")
  @JsonInclude
  public IdTypedObject dst;

  /**
   * Boxed Boolean, so null is possible as well as true and false.
   */
  @ApiModelProperty("Whether or not the source is wrapped")
  @JsonInclude
  public Boolean dstValWrapped;

  /**
   * A primitive with an initializer, so a request that omits it reads as false.
   */
  @ApiModelProperty("Name the graph should have in the system. Graph names are session private and have to be unique per session.")
  @JsonInclude
  public boolean fromSequence = false;
}
