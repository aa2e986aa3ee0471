/*
 * Request body with a single blockIfFull flag, false when omitted.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class RefreshGraphRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public boolean blockIfFull;
}
