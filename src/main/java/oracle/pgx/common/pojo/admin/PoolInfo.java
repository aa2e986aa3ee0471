package oracle.pgx.common.pojo.admin;

import java.util.List;

import javax.xml.bind.annotation.XmlRootElement;

import oracle.pgx.api.PoolType;

/**
 * POJO for explicit thread pool info.
 */
@XmlRootElement
public final class PoolInfo {
  /**
   * Pool type.
   */
  public PoolType type;

  /**
   * The parallelism.
   */
  public int parallelism;

  /**
   * Session ids for which the pool is private.
   */
  public List<String> sessionIds;

  /**
   * Is a task is currently being executed on the pool.
   */
  public boolean busy;

  /**
   * Accumulated cpu time on pool.
   */
  public int cpuTime;

  /**
   * Accumulated alive time on pool.
   */
  public int aliveTime;

  /**
   * Accumulated busy time on pool.
   */
  public int busyTime;

  /**
   * String representation.
   */
  public String toString;
}
