/*
 * Request body carrying a graph's new name and the inherited CSRF token.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class RenameGraphRequest extends UnsafeHttpMethodRequest {
  @JsonInclude
  public String newGraphName;
}
