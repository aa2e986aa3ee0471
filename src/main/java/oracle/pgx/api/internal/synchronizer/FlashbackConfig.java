/*
 * Holds, in final fields, everything one flashback fetch needs: the SCN range, the target table
 * with an optional schema, the key, endpoint and property column mapping, and the parallel degree.
 * Query factories read it to build SQL, and printTableName supplies the quoted table reference
 * they embed.
 */
package oracle.pgx.api.internal.synchronizer;

import java.util.List;

import oracle.pgx.common.util.SqlSanitizationUtils;

public final class FlashbackConfig {
  private final Long startScn;
  /**
   * End of the SCN range; FlashbackConfigBuilder fills it from its endScn.
   */
  private final Long lastScn;
  private final String graphName;
  private final String username;
  private final String databaseTableName;
  private final int dop;
  private final String keyColumn;
  private final String sourceColumn;
  private final String destinationColumn;
  /**
   * Stored as given, not copied, so later changes to the caller's list show through here.
   */
  private final List<FlashbackPropertyConfig> properties;
  private final String schema;

  public FlashbackConfig(
      Long startScn,
      Long lastScn,
      String graphName,
      String username,
      int dop,
      String databaseTableName,
      List<FlashbackPropertyConfig> properties,
      String keyColumn,
      String sourceColumn,
      String destinationColumn,
      String schema) {
    this.lastScn = lastScn;
    this.startScn = startScn;
    this.graphName = graphName;
    this.username = username;
    this.dop = dop;
    this.properties = properties;
    this.databaseTableName = databaseTableName;
    this.keyColumn = keyColumn;
    this.destinationColumn = destinationColumn;
    this.sourceColumn = sourceColumn;
    this.schema = schema;
  }

  public int getDop() {
    return dop;
  }

  public String getGraphName() {
    return graphName;
  }

  public Long getLastScn() {
    return lastScn;
  }

  public Long getStartScn() {
    return startScn;
  }

  public String getUsername() {
    return username;
  }

  public String getDatabaseTableName() {
    return databaseTableName;
  }

  public String getKeyColumn() {
    return keyColumn;
  }

  public String getDestinationColumn() {
    return destinationColumn;
  }

  public String getSourceColumn() {
    return sourceColumn;
  }

  public List<FlashbackPropertyConfig> getProperties() {
    return properties;
  }

  public String getSchema() { return schema; }

  /**
   * A null or empty schema gives only the quoted table name. Otherwise the schema is quoted by the
   * user-name rule and the table by the identifier rule, joined by a dot: schema HR and table
   * EDGES give quoted HR, a dot, then quoted EDGES.
   */
  public String printTableName() {
    if (schema != null && !schema.isEmpty()) {
      return SqlSanitizationUtils.escapeAndEnquoteOracleUserName(schema)
          + "."
          + SqlSanitizationUtils.escapeAndEnquoteIdentifier(databaseTableName);
    }
    return SqlSanitizationUtils.escapeAndEnquoteIdentifier(databaseTableName);
  }
}
