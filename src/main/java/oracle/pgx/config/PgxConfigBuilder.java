package oracle.pgx.config;

import java.util.HashMap;
import java.util.Map;

import oracle.pgx.config.PgxConfig.Field;

/**
 * A builder of {@link PgxConfig} objects. Values go through the same parsing as a config file.
 */
public class PgxConfigBuilder {

  private final Map<Field, Object> values = new HashMap<>();

  public PgxConfigBuilder(Map<Field, Object> values) {
    // Copied, so later changes to the caller's map do not affect the builder.
    this.values.putAll(values);
  }

  /**
   * Builds the config; fields never set get their defaults.
   *
   * @throws IllegalArgumentException when a value is incorrect
   */
  public PgxConfig build() {
    Map<String, Object> raw = new HashMap<>();
    // Keys are turned back into text, so the values go through the same parsing as a file.
    values.forEach((field, value) -> raw.put(field.toKey(), value));
    return PgxConfig.parse(raw, true, null);
  }
}
