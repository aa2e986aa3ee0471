package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * This request is sent to the server to register/retrieve a PgqlResultSet node,
 * identified by its resultSetId.
 */
public class CreatePgqlResultProxyRequest extends UnsafeHttpMethodRequest {

  /**
   * The ID of the result set this proxy is targeted at.
   */
  @JsonInclude
  public String resultSetId;
}
