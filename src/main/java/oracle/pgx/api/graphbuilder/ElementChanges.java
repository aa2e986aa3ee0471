package oracle.pgx.api.graphbuilder;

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

abstract class ElementChanges {
  private static final Logger LOG = LoggerFactory.getLogger(ElementChanges.class);

  private Map<String, Object> propertyUpdates = new HashMap<>();

  /**
   * Replace all property values whose conversion to the property type, declared
   * in expectedPropertyTypes, is incomplete.
   *
   * @param expectedPropertyTypes map assigning the expected property type to each
   *                              property name present in the property updates. It must contain all
   *                              properties defined by the contents of the updates
   * @throws IOException if the conversion fails
   */
  void fixProperties(Map<String, PropertyType> expectedPropertyTypes) throws IOException {
    // Conversions are collected here and written back only after the loop, because the loop
    // iterates over a view of propertyUpdates and putting into it mid-iteration could fail.
    Map<String, Object> updatedValues = new HashMap<>();
    for (Map.Entry<String, Object> entry : getPropertyUpdates().entrySet()) {
      PropertyType expectedPropertyType = expectedPropertyTypes.get(entry.getKey());
      Object propertyValue = entry.getValue();
      // Null values and values already of the expected class are left alone. A key missing from
      // expectedPropertyTypes gives a NullPointerException here for any non-null value.
      if (propertyValue != null && propertyValue.getClass() != expectedPropertyType.getTypeClass()) {
        Object updatedPropertyValue =
            JsonUtil.reparseObject(propertyValue, expectedPropertyType.getTypeClass());
        if (LOG.isTraceEnabled()) {
          LOG.trace("Fixing {} of type {} to {} of type {}", propertyValue, propertyValue.getClass(),
              updatedPropertyValue, expectedPropertyType.getTypeClass());
        }
        updatedValues.put(entry.getKey(), updatedPropertyValue);
      }
    }
    // Replacing values for keys that already exist does not change the key set, so the other
    // entries stay as they were.
    updatedValues.forEach(propertyUpdates::put);
  }

  public Map<String, Object> getPropertyUpdates() {
    // Callers get a read-only view, so every write goes through setPropertyValue and its null
    // check.
    return Collections.unmodifiableMap(propertyUpdates);
  }

  /**
   * Needed by Jackson to set non-existing properties.
   *
   * @param propertyUpdates  the new map of property name to property value
   */
  private void setPropertyUpdates(Map<String, Object> propertyUpdates) {
    this.propertyUpdates = propertyUpdates;
  }

  public void setPropertyValue(String key, Object value) {
    // Null is rejected so fixProperties never has to tell a removal apart from a missing value.
    if (value == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("NULL_PROPERTY_VALUE"));
    }
    propertyUpdates.put(key, value);
  }

  @Override
  public String toString() {
    return "ElementChanges{" +
        "propertyUpdates=" + propertyUpdates +
        '}';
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
    return Objects.equals(propertyUpdates, that.propertyUpdates);
  }

  @Override
  public int hashCode() {
    return Objects.hash(propertyUpdates);
  }
}
