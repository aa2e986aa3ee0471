/*
 * Maps each category to the enum class that holds its characteristics, so a constant name can be
 * parsed within the right enum.
 */
package oracle.pgx.api.internal.characteristic;

public enum WorkloadCharacteristicCategory {
  PARALLELISM(ParallelismCharacteristic.class),
  TARGET_POOL(TargetPoolCharacteristic.class),
  DURATION(DurationCharacteristic.class),
  ACCESS_TYPE(AccessCharacteristic.class);

  private final Class<? extends Enum> characteristicsClass;

  WorkloadCharacteristicCategory(Class<? extends Enum> characteristicsClass) {
    this.characteristicsClass = characteristicsClass;
  }

  public WorkloadCharacteristic parseCharacteristic(String name) {
    // Enum.valueOf throws IllegalArgumentException for a name not in that enum.
    return (WorkloadCharacteristic) Enum.valueOf(characteristicsClass, name);
  }
}
