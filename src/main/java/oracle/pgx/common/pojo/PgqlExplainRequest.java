/*
 * Request body with a PGQL query string and the id of the graph it refers to.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

public class PgqlExplainRequest extends UnsafeHttpMethodRequest  {

  @JsonInclude
  public String pgqlQuery;

  @JsonInclude
  public PgxId graphId;
}
