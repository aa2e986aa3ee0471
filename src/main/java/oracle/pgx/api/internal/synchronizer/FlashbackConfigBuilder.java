/*
 * Collects flashback settings through chained setters and hands them to the FlashbackConfig
 * constructor in build. Setters may be called in any order and repeated, with the last value
 * winning. Any field never set falls back to its Java default, except dop, which defaults to 1.
 */
package oracle.pgx.api.internal.synchronizer;

import java.util.List;

/**
 * Builder for {@link FlashbackConfig}
 */
public final class FlashbackConfigBuilder {
  /**
   * Primitive, so an unset start or end SCN is 0, and a built config never holds a null SCN.
   */
  private long startScn;
  private long endScn;
  private String graphName;
  private String username;
  private String tableName;
  private String keyColumn;
  private String sourceColumn;
  private String destinationColumn;
  private String schema;
  private List<FlashbackPropertyConfig> properties;
  private int dop = 1;

  public FlashbackConfigBuilder setStartScn(long startScn) {
    this.startScn = startScn;
    return this;
  }

  public FlashbackConfigBuilder setEndScn(long endScn) {
    this.endScn = endScn;
    return this;
  }

  public FlashbackConfigBuilder setTableName(String tableName) {
    this.tableName = tableName;
    return this;
  }

  public FlashbackConfigBuilder setGraphName(String graphName) {
    this.graphName = graphName;
    return this;
  }

  public FlashbackConfigBuilder setUsername(String username) {
    this.username = username;
    return this;
  }

  public FlashbackConfigBuilder setDop(int dop) {
    this.dop = dop;
    return this;
  }

  public FlashbackConfigBuilder setProperties(List<FlashbackPropertyConfig> properties) {
    this.properties = properties;
    return this;
  }

  public FlashbackConfigBuilder setSourceColumn(String sourceColumn) {
    this.sourceColumn = sourceColumn;
    return this;
  }

  public FlashbackConfigBuilder setDestinationColumn(String destinationColumn) {
    this.destinationColumn = destinationColumn;
    return this;
  }

  public FlashbackConfigBuilder setKeyColumn(String keyColumn) {
    this.keyColumn = keyColumn;
    return this;
  }

  public FlashbackConfigBuilder setSchema(String schema) {
    this.schema = schema;
    return this;
  }

  public FlashbackConfig build() {
    // endScn is passed in the lastScn slot. The constructor's argument order (dop before table
    // name, properties before key column) differs from the field order here.
    return new FlashbackConfig(startScn, endScn, graphName, username, dop, this.tableName, properties, keyColumn,
                               sourceColumn, destinationColumn, schema);
  }
}
