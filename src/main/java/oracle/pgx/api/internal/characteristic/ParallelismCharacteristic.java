/*
 * Two parallelism choices, each reporting the PARALLELISM category, which becomes its prefix when
 * serialized.
 */
package oracle.pgx.api.internal.characteristic;

public enum ParallelismCharacteristic implements WorkloadCharacteristic {
  PARALLEL,
  SEQUENTIAL;

  @Override
  public WorkloadCharacteristicCategory getCategory() {
    return WorkloadCharacteristicCategory.PARALLELISM;
  }
}
