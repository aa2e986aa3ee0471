package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.types.PropertyType;

/**
 * Adds the type, name and dimension of a new property to the fields of AbstractPropertyRequest.
 */
public class CreatePropertyRequest extends AbstractPropertyRequest {
  /**
   * The type that the new property is supposed to have
   */
  @JsonInclude
  public PropertyType type;

  /**
   * The name of the new property
   */
  @JsonInclude
  public String name;

  @JsonInclude
  public boolean hardName;

  /**
   * The dimension this property is supposed to have
   */
  @JsonInclude
  public int dimension;
}
