/*
 * Request body naming the map a proxy should be created for.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class CreateMapProxyRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public String mapName;

}
