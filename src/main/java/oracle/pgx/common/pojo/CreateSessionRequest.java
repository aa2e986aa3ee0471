/*
 * Request body for opening a session; the timeouts are boxed Longs, so an omitted value stays null
 * rather than zero.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class CreateSessionRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public String source;

  @JsonInclude
  public Long idleTimeout;

  @JsonInclude
  public Long taskTimeout;

  @JsonInclude
  public String timeUnitName;
}
