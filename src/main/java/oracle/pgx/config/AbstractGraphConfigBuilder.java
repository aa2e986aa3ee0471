/*
 * Builds a graph config by collecting values in a key-ordered raw map that a subclass turns into
 * the config in parse. Plain setters write one key each. The vector adders append built property
 * configs to the vertex_props or edge_props list. The loading setters merge one field into a
 * nested loading map. copyFromConfig seeds the map from an existing config, so a caller can change
 * a few values and build again.
 */
package oracle.pgx.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

/**
 * Collects the values of a graph config by key; {@link #build()} parses them strictly.
 *
 * @param <B> the builder type
 * @param <C> the config type built
 */
public abstract class AbstractGraphConfigBuilder<B extends AbstractGraphConfigBuilder<B, C>, C extends GraphConfig> {

  protected final Map<String, Object> raw = new LinkedHashMap<>();

  @SuppressWarnings("unchecked")
  protected B set(String key, Object value) {
    raw.put(key, value);
    return (B) this;
  }

  /** Starts over from the non-default values of the given config. */
  protected B copyFromConfig(C config) {
    // Clearing first drops values set before the copy. List values are copied, so later appends
    // leave the source config's lists unchanged.
    raw.clear();
    config.toRawMap().forEach((key, value) -> raw.put(key, value instanceof List ? new ArrayList<>((List<?>) value)
        : value));
    @SuppressWarnings("unchecked")
    B self = (B) this;
    return self;
  }

  public B setName(String name) {
    return set("name", name);
  }

  public B setVertexIdType(IdType idType) {
    return set("vertex_id_type", idType);
  }

  public B setEdgeIdType(IdType idType) {
    return set("edge_id_type", idType);
  }

  public B setVertexIdStrategy(IdStrategy idStrategy) {
    return set("vertex_id_strategy", idStrategy);
  }

  public B setEdgeIdStrategy(IdStrategy idStrategy) {
    return set("edge_id_strategy", idStrategy);
  }

  public B addVertexVectorProperty(String name, PropertyType type, int dimension, Object defaultValue) {
    return addProperty("vertex_props", name, type, dimension, defaultValue);
  }

  public B addEdgeVectorProperty(String name, PropertyType type, int dimension, Object defaultValue) {
    return addProperty("edge_props", name, type, dimension, defaultValue);
  }

  @SuppressWarnings("unchecked")
  private B addProperty(String key, String name, PropertyType type, int dimension, Object defaultValue) {
    // The property is built before it is added, so the list holds property configs, not builders.
    GraphPropertyConfig property = new GraphPropertyConfigBuilder().setName(name).setType(type)
        .setDimension(dimension).setDefault(defaultValue).build();
    ((List<Object>) raw.computeIfAbsent(key, k -> new ArrayList<>())).add(property);
    return (B) this;
  }

  public B setLoadVertexLabels(boolean load) {
    return setLoading(GraphLoadingConfig.Field.LOAD_VERTEX_LABELS, load);
  }

  public B setLoadEdgeLabel(boolean load) {
    return setLoading(GraphLoadingConfig.Field.LOAD_EDGE_LABEL, load);
  }

  public B setSnapshotsSource(SnapshotsSource source) {
    return setLoading(GraphLoadingConfig.Field.SNAPSHOTS_SOURCE, source);
  }

  private B setLoading(GraphLoadingConfig.Field field, Object value) {
    // loading may be a parsed GraphLoadingConfig after copyFromConfig, or a plain map after an
    // earlier loading setter. Both are flattened to raw keys, and anything else starts an empty
    // map. For example, setLoadVertexLabels(true) followed by setLoadEdgeLabel(false) leaves both
    // keys in the loading map.
    Object loading = raw.get("loading");
    Map<String, Object> loadingRaw = new LinkedHashMap<>();
    if (loading instanceof GraphLoadingConfig) {
      loadingRaw.putAll(((GraphLoadingConfig) loading).toRawMap());
    } else if (loading instanceof Map) {
      ((Map<?, ?>) loading).forEach((k, v) -> loadingRaw.put(k.toString(), v));
    }
    loadingRaw.put(field.toKey(), value);
    return set("loading", loadingRaw);
  }

  /** Parses the collected values into the config. */
  protected abstract C parse(Map<String, Object> values);

  public C build() {
    // parse receives a shallow copy of the map, so setters called after build replace keys only in
    // this builder's own map.
    return parse(new LinkedHashMap<>(raw));
  }
}
