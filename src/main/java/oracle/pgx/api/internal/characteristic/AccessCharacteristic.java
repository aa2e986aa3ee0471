package oracle.pgx.api.internal.characteristic;

/**
 * Describes whether a workload reads or writes to a variable. Do not use READ_WRITE if the workload
 * reads and writes *within* the workload. It is currently *not* allowed to write during READ_ONLY
 * workloads. Setting this characteristic to READ_WRITE in other words means that the workload and
 * other workloads cannot run in parallel.
 */
public enum AccessCharacteristic implements WorkloadCharacteristic {
  /**
   * Allows the workload to run in parallel with other READ_ONLY workloads. Writing is not
   * permitted.
   */
  READ_ONLY,
  /**
   * Excludes the workload from running in parallel with any other workload.
   */
  READ_WRITE;

  @Override
  public WorkloadCharacteristicCategory getCategory() {
    return WorkloadCharacteristicCategory.ACCESS_TYPE;
  }
}
