/*
 * Request body with a pin target from CoreGraphPersistenceApi and a boolean value to set for it.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.api.internal.CoreGraphPersistenceApi;

public class PinGraphRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public CoreGraphPersistenceApi.PinTarget target;

  @JsonInclude
  public boolean value;
}
