/*
 * Query request that adds an optional newGraphName, which may be null, to PgqlQueryRequest.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import javax.annotation.Nullable;

public class PgqlCloneAndExecuteRequest extends PgqlQueryRequest {
  @Nullable
  @JsonInclude
  public String newGraphName;
}
