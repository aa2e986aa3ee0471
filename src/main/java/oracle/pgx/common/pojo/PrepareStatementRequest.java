/*
 * Request body holding a query with bind variables and the id of the graph it is prepared against.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

public class PrepareStatementRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public String queryWithBindVariables;

  @JsonInclude
  public PgxId graphId;
}
