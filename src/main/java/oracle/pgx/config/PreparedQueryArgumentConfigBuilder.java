/*
 * Collects the type and value of a bind argument in a raw map under the keys of the config's Field
 * enum. It then builds the config by parsing that map in strict mode, the same path a map read
 * from elsewhere takes.
 */
package oracle.pgx.config;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import oracle.pgx.common.types.QueryArgumentType;

/**
 * Builds a {@link PreparedQueryArgumentConfig}.
 */
public class PreparedQueryArgumentConfigBuilder {

  /**
   * Insertion-ordered and keyed by Field.toKey(); setting a field twice keeps only the last value.
   */
  private final Map<String, Object> raw = new LinkedHashMap<>();

  /**
   * Runs the setup callback on a fresh builder and builds at once, so the builder never leaves
   * this method.
   */
  public static PreparedQueryArgumentConfig buildPreparedQueryArgumentConfig(
      Consumer<PreparedQueryArgumentConfigBuilder> setup) {
    PreparedQueryArgumentConfigBuilder builder = new PreparedQueryArgumentConfigBuilder();
    setup.accept(builder);
    return builder.build();
  }

  public PreparedQueryArgumentConfigBuilder setType(QueryArgumentType type) {
    raw.put(PreparedQueryArgumentConfig.Field.TYPE.toKey(), type);
    return this;
  }

  public PreparedQueryArgumentConfigBuilder setValue(Object value) {
    raw.put(PreparedQueryArgumentConfig.Field.VALUE.toKey(), value);
    return this;
  }

  public PreparedQueryArgumentConfig build() {
    // Parses a copy, so setter calls made on this builder after build do not reach the map handed
    // to the config.
    return PreparedQueryArgumentConfig.parse(new LinkedHashMap<>(raw), true, null);
  }
}
