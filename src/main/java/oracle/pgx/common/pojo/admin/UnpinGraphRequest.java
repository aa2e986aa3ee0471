package oracle.pgx.common.pojo.admin;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.pojo.UnsafeHttpMethodRequest;

/**
 * Request to unpin graph.
 */
public class UnpinGraphRequest extends UnsafeHttpMethodRequest {
  /**
   * Graph name.
   */
  @JsonInclude
  public String graphName;

  /**
   * Creation timestamp of the graph.
   */
  @JsonInclude
  public Long creationTimestamp;
}
