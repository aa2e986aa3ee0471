/*
 * Request body for creating a map, with its key and value types, its name, its owning graph and
 * whether it is a session map.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.PropertyType;

public class CreateMapRequest extends UnsafeHttpMethodRequest {

  @ApiModelProperty("The type of keys this map should have")
  @JsonInclude
  public PropertyType keyType;

  @ApiModelProperty("The type of values this map should have")
  @JsonInclude
  public PropertyType valType;

  @ApiModelProperty("The name the newly created map should have")
  @JsonInclude
  public String mapName;

  /**
   * Holds the PgxId of the graph the map belongs to.
   */
  @ApiModelProperty("The name of the graph")
  @JsonInclude
  public PgxId graphId;

  /**
   * Stays false when the JSON omits the field, because Jackson leaves the initializer value in
   * place.
   */
  @ApiModelProperty("a flag specifying if the map to be created is a session map")
  @JsonInclude
  public boolean isSessionMap = false;
}
