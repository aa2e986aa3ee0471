package oracle.pgx.config;

import com.fasterxml.jackson.annotation.JsonValue;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The configuration of the engine (<code>pgx.conf</code>).
 */
public class PgxConfig extends AbstractEngineConfig {

  public enum Field implements FieldSpec.Spec {
    /**
     * Access to the local filesystem is off by default. The memory ratios default to 1.0, which
     * disables their checks.
     */
    ALLOW_LOCAL_FILESYSTEM(FieldSpec.of(Boolean.class, false)),
    DATASOURCE_DIR_WHITELIST(FieldSpec.of(String.class).array()),
    PRELOAD_GRAPHS(FieldSpec.of(PreloadGraphConfig.class).array()),
    /** The fraction of memory in use above which cached memory is released. */
    RELEASE_MEMORY_THRESHOLD(FieldSpec.of(Double.class, 0.85)),
    /** The memory usage ratio below which the engine counts as running; 1.0 disables the check. */
    RUNNING_MEMORY_USAGE_RATIO(FieldSpec.of(Double.class, 1.0)),
    /** The memory usage ratio below which the engine counts as ready; 1.0 disables the check. */
    READINESS_MEMORY_USAGE_RATIO(FieldSpec.of(Double.class, 1.0)),
    IN_PLACE_UPDATE_CONSISTENCY_MODEL(
        FieldSpec.of(UpdateConsistencyModel.class, UpdateConsistencyModel.ALLOW_INCONSISTENCIES));

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }

    /** The key also names the field when a map of values is written as JSON. */
    @JsonValue
    @Override
    public String toKey() {
      // Locale.ROOT keeps keys the same under any default locale; for example,
      // ALLOW_LOCAL_FILESYSTEM is written as allow_local_filesystem.
      return name().toLowerCase(Locale.ROOT);
    }
  }

  /**
   * The configuration made of defaults only, created on first use.
   */
  private static final class DefaultHolder {
    /**
     * The JVM initializes this holder class once, on the first getInstance call, with no explicit
     * locking.
     */
    private static final PgxConfig INSTANCE = parse(Collections.emptyMap(), true, null);
  }

  /**
   * Returns the configuration made of the defaults.
   */
  public static PgxConfig getInstance() {
    return DefaultHolder.INSTANCE;
  }

  public static PgxConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  /**
   * Parses a raw configuration map.
   *
   * @throws IllegalArgumentException when values are incorrect, or a key is unknown and strict is set
   */
  public static PgxConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new PgxConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected PgxConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Map<Field, Object> getValues() {
    return (Map<Field, Object>) super.getValues();
  }

  /**
   * The values that were set, without those filled from defaults.
   */
  public Map<Field, Object> getValuesWithoutDefaults() {
    // An EnumMap keeps the result in the declaration order of Field.
    Map<Field, Object> result = new EnumMap<>(Field.class);
    getValues().forEach((field, value) -> {
      // Fields filled from defaults are left out.
      if (!hasDefaultValue(field)) {
        result.put(field, value);
      }
    });
    return result;
  }

  public List<PreloadGraphConfig> getPreloadGraphs() {
    return getList(Field.PRELOAD_GRAPHS);
  }

  public double getReleaseMemoryThreshold() {
    // Unboxes the value. A config made only of defaults returns 0.85.
    return (Double) get(Field.RELEASE_MEMORY_THRESHOLD);
  }

  public Double getRunningMemoryUsageRatio() {
    return (Double) get(Field.RUNNING_MEMORY_USAGE_RATIO);
  }

  public Double getReadinessMemoryUsageRatio() {
    return (Double) get(Field.READINESS_MEMORY_USAGE_RATIO);
  }
}
