package oracle.pgx.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Settings fixed for the life of the process. Each is read once, on first use, from the system
 * property <code>pgx_static.&lt;key&gt;</code>, else it has its default.
 */
public class StaticConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
    ENABLE_PLUGIN_VERSION_CHECKS(FieldSpec.of(Boolean.class, true)),
    /** Release builds log internals at a lower level. */
    RELEASE(FieldSpec.of(Boolean.class, true));

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }

  private static final String PROPERTY_PREFIX = "pgx_static.";

  /**
   * An initialization-on-demand holder: the JVM runs load() once, on the first get(), and does so
   * thread-safely.
   */
  private static final class Holder {
    private static final StaticConfig INSTANCE = load();
  }

  /**
   * Returns the static configuration.
   */
  public static StaticConfig get() {
    return Holder.INSTANCE;
  }

  private static StaticConfig load() {
    Map<String, Object> raw = new HashMap<>();
    for (Field field : Field.values()) {
      // Read only once, so a property set after the first get() has no effect.
      String value = System.getProperty(PROPERTY_PREFIX + field.toKey());
      if (value != null) {
        // Only set properties go into the map, so missing ones take their field's default.
        raw.put(field.toKey(), value);
      }
    }
    // The string values are converted to each field's type by ConfigParser.
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), true, null);
    return new StaticConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  private StaticConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public boolean isEnablePluginVersionChecks() {
    return (Boolean) get(Field.ENABLE_PLUGIN_VERSION_CHECKS);
  }

  public boolean isRelease() {
    return (Boolean) get(Field.RELEASE);
  }
}
