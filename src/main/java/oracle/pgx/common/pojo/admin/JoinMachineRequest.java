package oracle.pgx.common.pojo.admin;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.pojo.UnsafeHttpMethodRequest;

/**
 * Request to join machine.
 */
public class JoinMachineRequest extends UnsafeHttpMethodRequest {
  /**
   * Hostname.
   */
  @JsonInclude
  public String hostname;
}
