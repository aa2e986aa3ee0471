package oracle.pgx.common.pojo;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.types.EntityType;

/**
 *
 * This pojo is necessary to pass back key type with the request. The type is required to reconstruct
 * the key.
 *
 */
@XmlRootElement
public class PropertyValueRequest extends UnsafeHttpMethodRequest {
  /**
   * The key is carried with its id type so the receiver can rebuild it as the right class.
   */
  public IdTypedObject key;
  public EntityType entityType;
}
