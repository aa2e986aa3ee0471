package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.api.internal.ScalarValue;

/**
 * JSON bean encapsulating a request to set a scalar value
 */
public class SetScalarValueRequest extends UnsafeHttpMethodRequest {
  /**
   * The scalar value to set.
   */
  @JsonInclude
  public ScalarValue value;
}
