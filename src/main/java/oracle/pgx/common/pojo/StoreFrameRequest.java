/*
 * Frame config request adding a boxed overwrite flag that may be null.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class StoreFrameRequest extends FrameConfigRequest {
  @JsonInclude
  public Boolean overwrite;

}
