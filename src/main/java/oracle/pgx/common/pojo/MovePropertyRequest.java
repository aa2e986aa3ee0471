/*
 * Request body that adds a single newName string to the fields of AbstractPropertyRequest.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class MovePropertyRequest extends AbstractPropertyRequest {

  @JsonInclude
  public String newName;
}
