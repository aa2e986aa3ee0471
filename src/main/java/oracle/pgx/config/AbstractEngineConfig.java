package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

/**
 * Base of the configurations an engine is started with.
 */
public abstract class AbstractEngineConfig extends AbstractValuesConfig {

  protected AbstractEngineConfig(Map<? extends ConfigField, Object> values, Set<? extends ConfigField> defaults,
      Map<String, Object> leftoverValues) {
    // leftoverValues may be null; the base class stores an empty map instead.
    super(values, defaults, leftoverValues);
  }
}
