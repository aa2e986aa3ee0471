package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

/**
 * Runs a prepared statement. The bind values fill its parameters.
 */
public class ExecutePreparedStatementRequest extends UnsafeHttpMethodRequest {

  /**
   * The bindValues object
   */
  @JsonInclude
  public BindValueImpl[] bindValues;

  /**
   * the id of the Graph for which the PreparedStatement exists
   */
  @JsonInclude
  public PgxId graphId;
}
