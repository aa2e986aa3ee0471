package oracle.pgx.common.types.internal;

import java.util.Set;

import oracle.pgx.common.types.PropertyType;

/**
 * Helpers to find the property type of values.
 */
public final class PropertyTypeUtils {

  private PropertyTypeUtils() {
  }

  /**
   * The property type of a single property value, e.g. DOUBLE for 2.5; a set of strings gives
   * RO_STRING_SET.
   *
   * @throws IllegalArgumentException if the value's class belongs to no property type
   */
  public static PropertyType getElementPropertyType(Object value) {
    // This is checked first, so any Set gives RO_STRING_SET, whatever its element type.
    if (value instanceof Set) {
      return PropertyType.RO_STRING_SET;
    }
    // A null value throws NullPointerException here.
    return PropertyType.getTypeFor(value.getClass());
  }
}
