package oracle.pgx.api.internal.characteristic;

public enum TargetPoolCharacteristic implements WorkloadCharacteristic {
  /**
   * Each constant reports TARGET_POOL, so a set can hold only one of these at a time.
   */
  IO_BOUND,
  CPU_BOUND,

  /**
   * Pin a workload to the executing thread in the server. The caller of the workload shall block
   * and wait for the result, like the current version. This is useful for synchronous calls where
   * low latency is important.
   */
  SYNCHRONIZED,

  /**
   * Run the job (if possible) in the client thread instead of going to the server. Jobs scheduled
   * in this way must consist only of client side requests, e.g. get value from property. The
   * intended use is to release the server thread again, and avoid blocking on getProperty calls.
   */
  CALLER_THREAD;

  @Override
  public WorkloadCharacteristicCategory getCategory() {
    return WorkloadCharacteristicCategory.TARGET_POOL;
  }
}
