package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;

/**
 * This request is sent to the server to register/retrieve a Property node,
 * identified by its graphId and propertyId.
 */
public class CreatePropertyProxyRequest extends UnsafeHttpMethodRequest {
  /**
   * The ID of the graph that this node's property belongs to
   */
  @JsonInclude
  public PgxId graphId;

  /**
   * The ID of the property
   */
  @JsonInclude
  public PgxId propertyId;

  /**
   * The entity type of the property (vertexProperty or edgeProperty)
   */
  @JsonInclude
  public EntityType entityType;

  /**
   * If the property is of labelType
   */
  @JsonInclude
  public boolean labelFlag;
}
