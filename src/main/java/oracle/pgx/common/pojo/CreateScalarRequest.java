package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.PropertyType;

/**
 * Request to create a scalar of a given type and dimension on a graph.
 */
public class CreateScalarRequest extends UnsafeHttpMethodRequest {

  /**
   * The type of the scalar to be created
   */
  @JsonInclude
  public PropertyType type;

  /**
   * the name of the scalar to be created
   */
  @JsonInclude
  public String scalarName;

  /**
   * the dimension of the scalar
   */
  @JsonInclude
  public int dimension;

  /**
   * The Graph this Scalar belongs to.
   */
  @JsonInclude
  public PgxId graphId;
}
