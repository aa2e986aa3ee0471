/*
 * Mutation request that adds one double value to those MutateRequest carries.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class CreateSparsifiedSubgraphRequest extends MutateRequest {
  @JsonInclude
  public double e;
}
