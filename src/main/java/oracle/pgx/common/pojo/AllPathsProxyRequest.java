package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import oracle.pgx.common.PgxId;

/**
 * Holds parameters used for the establishment of an in-memory proxy for partial all-paths computations.
 */
public class AllPathsProxyRequest extends UnsafeHttpMethodRequest {

  /**
   * The source node of the path in its pgx id representation
   *
   */
  @ApiModelProperty(value = "The source node of the path.")
  @JsonInclude
  public IdTypedObject src;

  /**
   * Indicates whether the source node is wrapped
   *
   */
  @ApiModelProperty(value = "Whether or not the source is wrapped")
  @JsonInclude
  public Boolean srcValWrapped;

  /**
   * The ID of the edge property which specifies the edge cost.
   *
   */
  @ApiModelProperty(value = "The ID of the edge property which specifies the edge cost.")
  @JsonInclude
  public PgxId costId;

  /**
   * The ID of the node property which contains the accumulated cost.
   *
   */
  @ApiModelProperty(value = "The ID of the node property which contains the accumulated cost.")
  @JsonInclude
  public PgxId distId;

  /**
   * The ID of the node property which will store the parent node information.
   *
   */
  @ApiModelProperty(value = "The ID of the node property which will store the parent node information.")
  @JsonInclude
  public PgxId parentId;

  /**
   * The ID of the node property which will store the parent edge information.
   *
   */
  @ApiModelProperty(value = "The ID of the node property which will store the parent edge information.")
  @JsonInclude
  public PgxId parentEdgeId;


  /**
   * The name of the graph to run the path analysis on.
   *
   */
  @ApiModelProperty(value = "the name of the graph to run the path analysis on.")
  @JsonInclude
  public PgxId graphId;
}
