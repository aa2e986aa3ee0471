/*
 * Presets supply a characteristic array; the defaults wrap it as a list or build a set, which
 * rejects two in one category.
 */
package oracle.pgx.api.internal.characteristic;

import java.util.Arrays;
import java.util.List;

public interface WorkloadCharacteristicPreset {
  WorkloadCharacteristic[] getCharacteristics();

  default List<WorkloadCharacteristic> toList() {
    return Arrays.asList(getCharacteristics());
  }

  default WorkloadCharacteristicSet toCharacteristicsSet() {
    return WorkloadCharacteristicSet.of(getCharacteristics());
  }
}
