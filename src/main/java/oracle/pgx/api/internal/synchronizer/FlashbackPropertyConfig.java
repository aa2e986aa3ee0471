/*
 * Pairs a graph property name with its source column; EdgeQueryFactory reads a null column name as
 * the property's own name.
 */
package oracle.pgx.api.internal.synchronizer;

public class FlashbackPropertyConfig {
  private final String columnName;
  private final String name;

  public FlashbackPropertyConfig(String columnName, String name) {
    this.columnName = columnName;
    this.name = name;
  }

  public String getColumnName() {
    return columnName;
  }

  public String getName() {
    return name;
  }
}
