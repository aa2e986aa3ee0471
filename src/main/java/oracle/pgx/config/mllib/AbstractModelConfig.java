package oracle.pgx.config.mllib;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import oracle.pgx.config.AbstractValuesConfig;
import oracle.pgx.config.ConfigField;
import oracle.pgx.config.ParseResult;

/**
 * A model or layer configuration made of the values of its Field enums. It starts from the parsed
 * values (the defaults, for a new config) and the model builders change it in place through its
 * setters.
 */
abstract class AbstractModelConfig extends AbstractValuesConfig {

  private final Map<ConfigField, Object> values;
  private final Set<ConfigField> defaults;

  AbstractModelConfig(ParseResult<?>... parsed) {
    // Starts from empty collections that the parse results fill.
    this(new HashMap<>(), new HashSet<>(), parsed);
  }

  private AbstractModelConfig(Map<ConfigField, Object> values, Set<ConfigField> defaults, ParseResult<?>[] parsed) {
    // The same map and set go to the super class and are kept here, and set changes them in place.
    super(values, defaults, null);
    this.values = values;
    this.defaults = defaults;
    // When results share a field, the later result's value wins. The defaults of all results are
    // merged.
    for (ParseResult<?> pr : parsed) {
      values.putAll(pr.getValues());
      defaults.addAll(pr.getDefaults());
    }
  }

  protected void set(ConfigField field, Object value) {
    values.put(field, value);
    // A field that has been set explicitly no longer counts as a default.
    defaults.remove(field);
  }

  /** Sets the field with the given key, for base classes shared by several Field enums. */
  protected void set(String key, Object value) {
    // Only fields already present in the values can be set by key. An unknown key is ignored
    // without error.
    for (ConfigField field : values.keySet()) {
      if (field.toKey().equals(key)) {
        set(field, value);
        return;
      }
    }
  }
}
