/*
 * Names fixed pairs of one duration and one parallelism characteristic as presets. Each constant
 * keeps its own array, and the interface's default methods turn it into a list or a set.
 */
package oracle.pgx.api.internal.characteristic;

/** Some of the most useful combinations of workload characteristics as presets. */
public enum CharacteristicPreset implements WorkloadCharacteristicPreset {
  ANALYSIS(DurationCharacteristic.LONG_RUNNING, ParallelismCharacteristic.PARALLEL),
  FAST_ANALYSIS(DurationCharacteristic.INTERACTIVE, ParallelismCharacteristic.PARALLEL),
  VERY_LONG_ANALYSIS(DurationCharacteristic.VERY_LONG_RUNNING, ParallelismCharacteristic.PARALLEL),
  SEQUENTIAL_ANALYSIS(DurationCharacteristic.LONG_RUNNING, ParallelismCharacteristic.SEQUENTIAL),
  FAST_SEQUENTIAL_ANALYSIS(DurationCharacteristic.INTERACTIVE, ParallelismCharacteristic.SEQUENTIAL);

  private final WorkloadCharacteristic[] workloadCharacteristics;

  CharacteristicPreset(WorkloadCharacteristic... workloadCharacteristics) {
    this.workloadCharacteristics = workloadCharacteristics;
  }

  @Override
  public WorkloadCharacteristic[] getCharacteristics() {
    // Returns the stored array itself, so callers must not modify its elements.
    return workloadCharacteristics;
  }
}
