/*
 * Request body naming a pool type and an int parallelism, which is 0 when omitted.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.api.PoolType;

public class PoolRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public PoolType poolType;

  @JsonInclude
  public int parallelism;
}
