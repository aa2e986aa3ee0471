package oracle.pgx.common.pojo.admin;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Memory information of the pgx server.
 */
@XmlRootElement
public final class MemoryInfo {
  /**
   * Free on-heap memory.
   */
  public int freeOnHeapMemory;

  /**
   * Total on-heap memory.
   */
  public int totalOnHeapMemory;

  /**
   * Used on-heap memory.
   */
  public int usedOnHeapMemory;

  /**
   * Max on-heap memory.
   */
  public int maxOnHeapMemory;

  /**
   * Used off-heap memory.
   */
  public int usedOffHeapMemory;

  /**
   * Free off-heap memory.
   */
  public int freeOffHeapMemory;

  /**
   * Available off-heap memory.
   */
  public int availableOffHeapMemory;

  /**
   * String representation.
   */
  public String toString;
}
