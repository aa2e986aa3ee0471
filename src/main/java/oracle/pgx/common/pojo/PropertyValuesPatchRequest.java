package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

import oracle.pgx.api.internal.PropertyValue;
import oracle.pgx.common.types.EntityType;

/**
 * JSON bean encapsulating a PATCH request for vertex/edge property values
 */
public class PropertyValuesPatchRequest extends UnsafeHttpMethodRequest {
  /**
   * Says whether the items and the default value refer to vertices or edges.
   */
  @JsonInclude
  public EntityType entityType;

  @JsonInclude
  public List<PropertyValue> items;

  @JsonInclude
  public PropertyValue defaultValue;
}
