package oracle.pgx.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.util.ConfigJsonUtil;

/**
 * Base of all configurations.
 */
public abstract class AbstractConfig {

  /**
   * Called by subclasses once their values are set. Subclasses check or derive values here.
   */
  protected void initialize() {
  }

  /**
   * Whether all values of this config can be written as JSON.
   */
  public boolean canSerialize() {
    return true;
  }

  /**
   * Returns the values without the ones filled from defaults.
   */
  protected static <F extends ConfigField> Map<F, Object> withoutDefaults(Map<F, Object> values, Set<F> defaults) {
    Map<F, Object> result = new HashMap<>(values);
    result.keySet().removeAll(defaults);
    return result;
  }

  /**
   * Writes the non-default values as JSON; sensitive values are masked when asked.
   */
  protected static <F extends ConfigField> String toJsonString(Map<F, Object> values, Set<F> defaults,
      boolean hideSensitiveData) {
    Map<F, Object> out = withoutDefaults(values, defaults);
    if (hideSensitiveData) {
      for (F f : values.keySet()) {
        if (f.isSensitive()) {
          out.put(f, "*******");
        }
      }
    }
    try {
      return ConfigJsonUtil.toJson(out);
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
  }
}
