/*
 * Assembles a partitioned graph config by writing raw values under their keys into the map
 * inherited from AbstractGraphConfigBuilder, then parsing that map strictly at build time.
 * Providers are built and added one at a time or set as a whole list, and every list passed in is
 * copied into a new ArrayList.
 */
package oracle.pgx.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Builds a {@link PartitionedGraphConfig}.
 */
public class PartitionedGraphConfigBuilder
    extends AbstractGraphConfigBuilder<PartitionedGraphConfigBuilder, PartitionedGraphConfig> {

  public PartitionedGraphConfigBuilder copyFrom(PartitionedGraphConfig config) {
    return copyFromConfig(config);
  }

  public PartitionedGraphConfigBuilder addVertexProvider(AbstractEntityProviderConfigBuilder<?, ?> provider) {
    // provider.build() runs at add time, so the list holds finished provider configs.
    return addProvider("vertex_providers", provider.build());
  }

  public PartitionedGraphConfigBuilder addEdgeProvider(AbstractEntityProviderConfigBuilder<?, ?> provider) {
    return addProvider("edge_providers", provider.build());
  }

  @SuppressWarnings("unchecked")
  private PartitionedGraphConfigBuilder addProvider(String key, EntityProviderConfig provider) {
    ((List<Object>) raw.computeIfAbsent(key, k -> new ArrayList<>())).add(provider);
    return this;
  }

  public PartitionedGraphConfigBuilder setVertexProviders(List<EntityProviderConfig> providers) {
    // Replaces any providers added earlier. The copy keeps the stored list appendable for later
    // addVertexProvider calls, even when the caller passed an unmodifiable list.
    return set("vertex_providers", new ArrayList<>(providers));
  }

  public PartitionedGraphConfigBuilder setEdgeProviders(List<EntityProviderConfig> providers) {
    return set("edge_providers", new ArrayList<>(providers));
  }

  public PartitionedGraphConfigBuilder setJdbcUrl(String jdbcUrl) {
    return set("jdbc_url", jdbcUrl);
  }

  public PartitionedGraphConfigBuilder setDataSourceId(String dataSourceId) {
    return set("data_source_id", dataSourceId);
  }

  public PartitionedGraphConfigBuilder setUsername(String username) {
    return set("username", username);
  }

  public PartitionedGraphConfigBuilder setPassword(String password) {
    return set("password", password);
  }

  public PartitionedGraphConfigBuilder setKeystoreAlias(String keystoreAlias) {
    return set("keystore_alias", keystoreAlias);
  }

  public PartitionedGraphConfigBuilder setSchema(String schema) {
    return set("schema", schema);
  }

  public PartitionedGraphConfigBuilder setNumConnections(int numConnections) {
    return set("num_connections", numConnections);
  }

  public PartitionedGraphConfigBuilder setPgViewName(String pgViewName) {
    return set("pg_view_name", pgViewName);
  }

  public PartitionedGraphConfigBuilder setQueries(List<String> queries) {
    // Copied for the same reason as the provider lists, so the caller's list and the builder's
    // list stay apart.
    return set("queries", new ArrayList<>(queries));
  }

  public PartitionedGraphConfigBuilder setPreparedQueries(List<PreparedQueryConfig> preparedQueries) {
    return set("prepared_queries", new ArrayList<>(preparedQueries));
  }

  public PartitionedGraphConfigBuilder setErrorHandlingOnDuplicateEntityId(OnMismatch onMismatch) {
    return set("error_handling_on_duplicate_entity_id", onMismatch);
  }

  @Override
  protected PartitionedGraphConfig parse(Map<String, Object> values) {
    // Strict parsing with no parent path, through the same public parse entry that other callers
    // use.
    return PartitionedGraphConfig.parse(values, true, null);
  }
}
