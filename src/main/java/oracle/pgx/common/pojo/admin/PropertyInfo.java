package oracle.pgx.common.pojo.admin;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.common.types.PropertyType;

/**
 * POJO for sending property info to the client.
 */
@XmlRootElement
public final class PropertyInfo {
  /**
   * Property name.
   */
  public String name;

  /**
   * Property type.
   */
  public PropertyType type;

  /**
   * Is node property.
   */
  public boolean nodeProperty;

  /**
   * Is private.
   */
  public boolean pprivate;

  /**
   * Memory size.
   */
  public long memSize;

  /**
   * String representation.
   */
  public String toString;
}
