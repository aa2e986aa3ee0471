package oracle.pgx.common.pojo.admin;

/**
 * Statistics after a cache has been cleared.
 */
@SuppressWarnings("WeakerAccess")
public class CacheStatistics {
  /**
   * Freed memory.
   */
  private long freedMemory;

  /**
   * No-arg constructor.
   */
  public CacheStatistics() {
  }

  /**
   * Constructor.
   * @param freedMemory freed memory
   */
  public CacheStatistics(long freedMemory) {
    this.freedMemory = freedMemory;
  }

  /**
   * Amount of memory freed by the clear. It is zero when the no-arg constructor is used.
   */
  public long getFreedMemory() {
    return freedMemory;
  }
}
