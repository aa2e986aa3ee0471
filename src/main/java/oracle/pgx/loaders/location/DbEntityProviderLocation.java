/*
 * Describes where one provider's rows come from in a database table. The connection is given as a
 * JDBC URL or a data source id, alongside schema, credentials and table name. The kind is fixed to
 * DB, which the JSON carries as locationKind.
 */
package oracle.pgx.loaders.location;

import com.fasterxml.jackson.annotation.JsonProperty;

import oracle.pgx.common.types.EntityType;
import oracle.pgx.config.ProviderFormat;

/**
 * Provider data in a database table.
 */
public class DbEntityProviderLocation extends EntityProviderLocation {

  @JsonProperty
  private String jdbcUrl;
  @JsonProperty
  private String dataSourceId;
  @JsonProperty
  private String schema;
  @JsonProperty
  private String username;
  @JsonProperty
  private String password;
  @JsonProperty
  private String tableName;

  private DbEntityProviderLocation() {
    super(LocationKind.DB, null, null);
  }

  public DbEntityProviderLocation(EntityType entityType, ProviderFormat format, String jdbcUrl, String dataSourceId,
      String schema, String username, String password, String tableName) {
    super(LocationKind.DB, entityType, format);
    this.jdbcUrl = jdbcUrl;
    this.dataSourceId = dataSourceId;
    this.schema = schema;
    this.username = username;
    this.password = password;
    this.tableName = tableName;
  }
}
