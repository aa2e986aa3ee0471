/*
 * Adds the database keys to the shared entity provider builder. Each setter calls the inherited
 * set with the snake_case key of the matching Field. parse turns the collected map into a config
 * in strict mode with no parent path.
 */
package oracle.pgx.config;

import java.util.Map;

/**
 * Builds a {@link RdbmsEntityProviderConfig}.
 */
public class RdbmsEntityProviderConfigBuilder
    extends AbstractEntityProviderConfigBuilder<RdbmsEntityProviderConfigBuilder, RdbmsEntityProviderConfig> {

  public RdbmsEntityProviderConfigBuilder setDataSourceId(String dataSourceId) {
    // These literal keys must match Field.toKey() of RdbmsEntityProviderConfig; a misspelt key
    // would reach the parser as a key no Field names.
    return set("data_source_id", dataSourceId);
  }

  public RdbmsEntityProviderConfigBuilder setDatabaseTableName(String tableName) {
    return set("database_table_name", tableName);
  }

  public RdbmsEntityProviderConfigBuilder setJdbcUrl(String jdbcUrl) {
    return set("jdbc_url", jdbcUrl);
  }

  public RdbmsEntityProviderConfigBuilder setUsername(String username) {
    return set("username", username);
  }

  public RdbmsEntityProviderConfigBuilder setPassword(String password) {
    return set("password", password);
  }

  public RdbmsEntityProviderConfigBuilder setKeystoreAlias(String keystoreAlias) {
    return set("keystore_alias", keystoreAlias);
  }

  public RdbmsEntityProviderConfigBuilder setSchema(String schema) {
    return set("schema", schema);
  }

  public RdbmsEntityProviderConfigBuilder setNumConnections(int numConnections) {
    // The int is boxed to Integer, the type NUM_CONNECTIONS is declared with.
    return set("num_connections", numConnections);
  }

  @Override
  protected RdbmsEntityProviderConfig parse(Map<String, Object> values) {
    return RdbmsEntityProviderConfig.parse(values, true, null);
  }
}
