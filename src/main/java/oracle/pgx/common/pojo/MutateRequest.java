/*
 * Request body with two collections of property ids, nodePropIds and edgePropIds, and a
 * newGraphName string.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Collection;

import oracle.pgx.common.PgxId;

public class MutateRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public Collection<PgxId> nodePropIds;

  @JsonInclude
  public Collection<PgxId> edgePropIds;

  @JsonInclude
  public String newGraphName;
}
