/*
 * Collects property settings in an insertion-ordered map keyed by each field's toKey(). It builds
 * by running that map through GraphPropertyConfig.parse strictly, the same path a config file
 * takes.
 */
package oracle.pgx.config;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.pgx.common.types.PropertyType;

/**
 * Builds a {@link GraphPropertyConfig}.
 */
public class GraphPropertyConfigBuilder {

  /**
   * Setting the same field twice overwrites the earlier value.
   */
  private final Map<String, Object> raw = new LinkedHashMap<>();

  public GraphPropertyConfigBuilder setName(String name) {
    raw.put(GraphPropertyConfig.Field.NAME.toKey(), name);
    return this;
  }

  public GraphPropertyConfigBuilder setType(PropertyType type) {
    raw.put(GraphPropertyConfig.Field.TYPE.toKey(), type);
    return this;
  }

  public GraphPropertyConfigBuilder setDimension(int dimension) {
    raw.put(GraphPropertyConfig.Field.DIMENSION.toKey(), dimension);
    return this;
  }

  public GraphPropertyConfigBuilder setDefault(Object defaultValue) {
    raw.put(GraphPropertyConfig.Field.DEFAULT.toKey(), defaultValue);
    return this;
  }

  public GraphPropertyConfigBuilder setColumn(Object column) {
    raw.put(GraphPropertyConfig.Field.COLUMN.toKey(), column);
    return this;
  }

  public GraphPropertyConfig build() {
    // Parses a copy, so setter calls after build do not change the map handed to the built config.
    return GraphPropertyConfig.parse(new LinkedHashMap<>(raw), true, null);
  }
}
