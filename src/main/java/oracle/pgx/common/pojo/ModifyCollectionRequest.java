/*
 * Request body for changing a collection: the element type, the values as a single string, and a
 * Boolean remove flag.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.types.PropertyType;

public class ModifyCollectionRequest extends UnsafeHttpMethodRequest {

  @JsonInclude
  public PropertyType valueType;

  @JsonInclude
  public String values;

  /**
   * Boxed Boolean, so it can be null as well as true or false.
   */
  @JsonInclude
  public Boolean remove;
}
