/*
 * Common contract for the characteristic enums. Jackson writes each one as its category name, a
 * dot and its constant name, and parses that form back.
 */
package oracle.pgx.api.internal.characteristic;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.util.regex.Pattern;

public interface WorkloadCharacteristic {

  /**
   * Category of the workload characteristic type.
   *
   * @return Category of this characteristic
   */
  WorkloadCharacteristicCategory getCategory();

  String name();

  @JsonValue
  default String toFullyQualifiedString() {
    return getCategory().name() + "." + name();
  }

  @JsonCreator
  static WorkloadCharacteristic fromFullyQualifiedString(String fullyQualified) {
    // A limit of 2 splits at the first dot only, so "DURATION.INTERACTIVE" yields DURATION and
    // INTERACTIVE.
    String[] names = fullyQualified.split(Pattern.quote("."), 2);
    WorkloadCharacteristicCategory category = WorkloadCharacteristicCategory.valueOf(names[0]);
    return category.parseCharacteristic(names[1]);
  }
}
