/*
 * Builds a provider config by filling a key-ordered map of raw values that a subclass turns into
 * the config in parse. Each setter writes one snake_case key and returns the builder for chaining.
 * Properties accumulate as built property configs in a list under props. build hands parse a
 * shallow copy of the map.
 */
package oracle.pgx.config;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

/**
 * Collects the values of a provider config by key; {@link #build()} parses them strictly.
 *
 * @param <B> the builder type
 * @param <C> the config type built
 */
public abstract class AbstractEntityProviderConfigBuilder<B extends AbstractEntityProviderConfigBuilder<B, C>,
    C extends EntityProviderConfig> {

  protected final Map<String, Object> raw = new LinkedHashMap<>();

  protected AbstractEntityProviderConfigBuilder() {
  }

  /** Starts from the given raw values. */
  protected AbstractEntityProviderConfigBuilder(Map<String, Object> values) {
    // The props list is copied, so properties added through this builder leave the list of the map
    // it started from unchanged. A props value that is not a List fails the cast with
    // ClassCastException.
    raw.putAll(values);
    if (raw.get("props") != null) {
      raw.put("props", new ArrayList<>((List<?>) raw.get("props")));
    }
  }

  @SuppressWarnings("unchecked")
  protected B set(String key, Object value) {
    // A later value for the same key replaces the earlier one but keeps the key's first position
    // in the LinkedHashMap.
    raw.put(key, value);
    return (B) this;
  }

  public B setName(String name) {
    return set("name", name);
  }

  public B setLabel(String label) {
    return set("label", label);
  }

  public B setHasKeys(boolean hasKeys) {
    return set("has_keys", hasKeys);
  }

  public B setKeyType(IdType keyType) {
    return set("key_type", keyType);
  }

  public B setSourceVertexProvider(String provider) {
    return set("source_vertex_provider", provider);
  }

  public B setDestinationVertexProvider(String provider) {
    return set("destination_vertex_provider", provider);
  }

  /** Whether the engine keeps a mapping from the keys of this provider to its internal ids. */
  public B createKeyMapping(boolean createKeyMapping) {
    // A new loading map replaces any earlier one as a whole, so afterwards it holds only
    // create_key_mapping.
    Map<String, Object> loading = new LinkedHashMap<>();
    loading.put(EntityProviderLoadingConfig.Field.CREATE_KEY_MAPPING.toKey(), createKeyMapping);
    return set("loading", loading);
  }

  public B addProperty(String name, PropertyType type) {
    return addProperty(new GraphPropertyConfigBuilder().setName(name).setType(type));
  }

  public B addProperty(String name, PropertyType type, Object defaultValue, int column) {
    return addProperty(new GraphPropertyConfigBuilder().setName(name).setType(type).setDefault(defaultValue)
        .setColumn(column));
  }

  public B addVectorProperty(String name, PropertyType type, int dimension) {
    return addVectorProperty(name, type, dimension, null);
  }

  public B addVectorProperty(String name, PropertyType type, int dimension, Object defaultValue) {
    return addProperty(new GraphPropertyConfigBuilder().setName(name).setType(type).setDimension(dimension)
        .setDefault(defaultValue));
  }

  public B addVectorProperty(String name, PropertyType type, int dimension, Object defaultValue, String column) {
    return addProperty(new GraphPropertyConfigBuilder().setName(name).setType(type).setDimension(dimension)
        .setDefault(defaultValue).setColumn(column));
  }

  @SuppressWarnings("unchecked")
  private B addProperty(GraphPropertyConfigBuilder property) {
    ((List<Object>) raw.computeIfAbsent("props", k -> new ArrayList<>())).add(property.build());
    return (B) this;
  }

  public B clearProperties() {
    // Stores an empty list instead of removing the key, so parse sees props present and empty.
    return set("props", new ArrayList<>());
  }

  /** Parses the collected values into the config. */
  protected abstract C parse(Map<String, Object> values);

  public C build() {
    return parse(new LinkedHashMap<>(raw));
  }
}
