package oracle.pgx.config;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.types.IdType;

/**
 * Configuration of a vertex or edge provider of a partitioned graph. The subclasses add the fields of
 * their source (files or a database); the fields shared by all providers are read here by key.
 */
public abstract class EntityProviderConfig extends AbstractValuesConfig {

  protected EntityProviderConfig(Map<? extends ConfigField, Object> values, Set<? extends ConfigField> defaults,
      Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  /**
   * Parses a provider config, choosing its class from its format.
   */
  public static EntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    return AnyFormatEntityProviderConfigFactory.parse(raw, strict, parentPath, false);
  }

  public String getName() {
    return (String) get("name");
  }

  public ProviderFormat getFormat() {
    return (ProviderFormat) get("format");
  }

  public String getLabel() {
    return (String) get("label");
  }

  public IdType getKeyType() {
    return (IdType) get("key_type");
  }

  public String getSourceVertexProvider() {
    return (String) get("source_vertex_provider");
  }

  public String getDestinationVertexProvider() {
    return (String) get("destination_vertex_provider");
  }

  public List<GraphPropertyConfig> getProps() {
    return getList("props");
  }

  public EntityProviderLoadingConfig getLoading() {
    return (EntityProviderLoadingConfig) get("loading");
  }
}
