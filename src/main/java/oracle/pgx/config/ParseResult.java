package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

/**
 * The values read from a configuration, and the fields among them that were filled with defaults.
 *
 * @param <F> the field type
 */
public class ParseResult<F extends ConfigField> {

  private final Map<F, Object> values;
  private final Set<F> defaults;

  /**
   * Stores the given map and set themselves, so later changes to them show through the getters.
   */
  public ParseResult(Map<F, Object> values, Set<F> defaults) {
    this.values = values;
    this.defaults = defaults;
  }

  public Map<F, Object> getValues() {
    return values;
  }

  public Set<F> getDefaults() {
    return defaults;
  }
}
