package oracle.pgx.api.internal.characteristic;

/**
 * We distinguish between INTERACTIVE tasks and LONG_RUNNING tasks. If a workload is INTERACTIVE,
 * PGX will try to run the workload in an as synchronous way as possible. That is, we will try to
 * move the workload back to the calling thread to improve latencies whenever possible. If a
 * workload is LONG_RUNNING, PGX will try to throughput rather than latency, and may, if required
 * and allowed, move tasks to other threads. The VERY_LONG_RUNNING characteristic covers some edge
 * cases where it is beneficial to have a more fine-grained categorization of the long running
 * category. By default, PGX handles very long running tasks as if they where long running.
 */
public enum DurationCharacteristic implements WorkloadCharacteristic {
  /**
   * Prefers latency: the workload may run on the calling thread.
   */
  INTERACTIVE,
  LONG_RUNNING,
  /**
   * Handled like LONG_RUNNING unless a component distinguishes it.
   */
  VERY_LONG_RUNNING;

  @Override
  public WorkloadCharacteristicCategory getCategory() {
    return WorkloadCharacteristicCategory.DURATION;
  }
}
