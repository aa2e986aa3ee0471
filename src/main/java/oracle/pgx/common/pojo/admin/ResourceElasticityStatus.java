package oracle.pgx.common.pojo.admin;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Status of resource elasticity.
 */
@XmlRootElement
public final class ResourceElasticityStatus {
  /**
   * Memory that is currently reserved.
   */
  public long reservedMemory;

  /**
   * Memory that is not reserved.
   */
  public long unreservedMemory;

  /**
   * Available memory.
   */
  public long availableMemory;

  /**
   * Are there currently wildcard requests.
   */
  public boolean wildcardRequest;
}
