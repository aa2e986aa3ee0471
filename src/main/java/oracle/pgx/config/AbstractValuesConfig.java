package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * A configuration made of the parsed values of its Field enum. Values are immutable and read through
 * the typed getters of the subclasses. As JSON, a config is the object of its non-default values.
 */
public abstract class AbstractValuesConfig extends AbstractConfig {

  private final Map<? extends ConfigField, Object> values;
  private final Set<? extends ConfigField> defaults;
  private final Map<String, Object> leftoverValues;

  protected AbstractValuesConfig(Map<? extends ConfigField, Object> values, Set<? extends ConfigField> defaults,
      Map<String, Object> leftoverValues) {
    this.values = values;
    this.defaults = defaults;
    // A null argument becomes an immutable empty map.
    this.leftoverValues = leftoverValues == null ? Collections.emptyMap() : leftoverValues;
    // Runs in the base constructor, before the subclass's field initializers and constructor body;
    // overrides must not rely on subclass fields.
    initialize();
  }

  public Map<? extends ConfigField, Object> getValues() {
    return values;
  }

  public Map<String, Object> getLeftoverValues() {
    return leftoverValues;
  }

  public boolean hasDefaultValue(ConfigField field) {
    return defaults.contains(field);
  }

  /** Whether all values are defaults. */
  public boolean isEmpty() {
    // A config with no values counts as empty too.
    return values.keySet().stream().allMatch(defaults::contains);
  }

  protected Object get(ConfigField field) {
    return values.get(field);
  }

  /** The value of the field with the given key, for base classes shared by several Field enums. */
  protected Object get(String key) {
    // Linear scan; the first field with the key wins. Null when no field matches or its value is
    // null.
    for (Map.Entry<? extends ConfigField, Object> entry : values.entrySet()) {
      if (entry.getKey().toKey().equals(key)) {
        return entry.getValue();
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  protected <T> List<T> getList(ConfigField field) {
    return getList(field.toKey());
  }

  @SuppressWarnings("unchecked")
  protected <T> List<T> getList(String key) {
    Object value = get(key);
    // The cast is unchecked, so a wrong element type fails only where an element is used.
    return value == null ? Collections.emptyList() : (List<T>) value;
  }

  /**
   * The values that were not filled from defaults, by key, as raw input for a builder or the JSON
   * form of this config.
   */
  @JsonValue
  public Map<String, Object> toRawMap() {
    // A new map on each call, in the order of values, so callers may change it.
    Map<String, Object> raw = new LinkedHashMap<>();
    values.forEach((field, value) -> {
      if (!defaults.contains(field)) {
        raw.put(field.toKey(), value);
      }
    });
    return raw;
  }

  @Override
  public String toString() {
    return toString(true);
  }

  /**
   * Returns this config as JSON; values of sensitive fields are masked when asked.
   */
  public String toString(boolean hideSensitiveData) {
    Map<String, Object> raw = toRawMap();
    if (hideSensitiveData) {
      // Only values present in the output are masked, and every masked value shows the same seven
      // asterisks.
      values.keySet().stream().filter(f -> f.isSensitive() && raw.containsKey(f.toKey()))
          .forEach(f -> raw.put(f.toKey(), "*******"));
    }
    try {
      return ConfigJsonUtil.toJson(raw);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }

  @Override
  public boolean equals(Object o) {
    // Compares parsed values only: defaults and leftover values are ignored. The classes must
    // match exactly, so a subclass never equals its base.
    return o != null && o.getClass() == getClass() && values.equals(((AbstractValuesConfig) o).values);
  }

  @Override
  public int hashCode() {
    // Uses the same values as equals, so the two stay consistent.
    return values.hashCode();
  }
}
