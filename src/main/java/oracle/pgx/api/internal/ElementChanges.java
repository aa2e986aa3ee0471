/*
 * Tracks pending property updates for a graph element in a key-to-value map. The map is created on
 * the first setPropertyValue call and stays null until then. Readers get a read-only view through
 * getPropertyUpdates, and writers go through setPropertyValue. fixProperties rewrites values whose
 * runtime class differs from the class of their expected PropertyType, converting each one through
 * JsonUtil. Equality treats a null map and an empty map as the same state.
 */
package oracle.pgx.api.internal;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.common.util.JsonUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common base class for changes to graph elements.
 */
abstract class ElementChanges {
  private static final Logger LOG = LoggerFactory.getLogger(ElementChanges.class);
  private static final Map<String, Object> EMPTY_PROPERTY_UPDATES = Collections.emptyMap();
  /**
   * Null means no updates were recorded; readers go through getPropertyUpdates, so they never see
   * null.
   */
  private Map<String, Object> propertyUpdates;

  /**
   * Every key in the updates must be present in expectedPropertyTypes, or the lookup yields null
   * and dereferencing it throws NullPointerException. Values whose class already equals the type
   * class are left untouched.
   */
  void fixProperties(Map<String, PropertyType> expectedPropertyTypes) throws IOException {
    final Map<String, Object> updatedValues = new HashMap<>();
    for (Map.Entry<String, Object> entry : getPropertyUpdates().entrySet()) {
      final PropertyType expectedPropertyType = expectedPropertyTypes.get(entry.getKey());
      final Object propertyValue = entry.getValue();
      if (propertyValue != null && propertyValue.getClass() != expectedPropertyType.getTypeClass()) {
        // convert the property value to the class expected for the property type
        final Object updatedPropertyValue =
            JsonUtil.reparseObject(propertyValue, expectedPropertyType.getTypeClass());
        if (LOG.isTraceEnabled()) {
          LOG.trace(
              "Fixing {} of type {} to {} of type {}",
              propertyValue,
              propertyValue.getClass(),
              updatedPropertyValue,
              expectedPropertyType.getTypeClass());
        }
        updatedValues.put(entry.getKey(), updatedPropertyValue);
      }
    }
    // Converted values are collected first and written back after the loop, so the map behind the
    // iterated view is not changed mid-iteration. Each key already exists, so this only replaces
    // values.
    updatedValues.forEach(this::setPropertyValue);
  }

  public Map<String, Object> getPropertyUpdates() {
    if (propertyUpdates == null) {
      return EMPTY_PROPERTY_UPDATES;
    }

    // The wrapper is a live read-only view: later setPropertyValue calls show through it, but
    // callers cannot modify it.
    return Collections.unmodifiableMap(propertyUpdates);
  }

  private void setPropertyUpdates(Map<String, Object> propertyUpdates) {
    if (propertyUpdates == null || propertyUpdates.isEmpty()) {
      this.propertyUpdates = null;
    }
    this.propertyUpdates = propertyUpdates;
  }

  /**
   * Sets a single property value on the element.
   *
   * @param key the key of the property to set
   * @param value value of this property; must not be {@code null}
   * @throws IllegalArgumentException if the value is {@code null}
   */
  public void setPropertyValue(String key, Object value) {
    if (value == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_PROPERTY_VALUE"));
    }

    if (propertyUpdates == null) {
      propertyUpdates = new HashMap<>();
    }
    // A repeated key overwrites the earlier value.
    propertyUpdates.put(key, value);
  }

  @Override
  public String toString() {
    return "ElementChanges{" + "propertyUpdates=" + getPropertyUpdates() + '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    ElementChanges that = (ElementChanges) o;

    if (propertyUpdates != null && !propertyUpdates.isEmpty()) {
      return Objects.equals(propertyUpdates, that.propertyUpdates);
    } else {
      return (that.propertyUpdates == null || that.propertyUpdates.isEmpty());
    }
  }

  @Override
  public int hashCode() {
    return Objects.hash(propertyUpdates);
  }
}
