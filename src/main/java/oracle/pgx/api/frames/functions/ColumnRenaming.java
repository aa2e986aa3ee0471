package oracle.pgx.api.frames.functions;

/**
 * A specific column, for which we want to make a "renaming".
 * <p>
 * This object represents a column (by its column name), for which you want to rename the column name to
 * a new column name (the "new" column name must be also specified).
 */
public class ColumnRenaming {

  /**
   * Neither name is checked, so null names or a column renamed to its own name pass through to the
   * rename operation.
   */
  private final String columnName;
  private final String newColumnName;

  /**
   * Create a {@link ColumnRenaming}, when you want to rename a single column.
   * <p>
   * Note that a {@link ColumnRenaming} can only rename a column name to a new name.
   *
   * @param columnName
   *    The original column name
   * @param newColumnName
   *    The new column name we want to rename to
   *
   * @return a new {@link ColumnRenaming} object
   */
  public static ColumnRenaming renaming(String columnName, String newColumnName) {
    return new ColumnRenaming(columnName, newColumnName);
  }

  /**
   * Private, so instances come only from renaming().
   */
  private ColumnRenaming(String columnName, String newColumnName) {
    this.columnName= columnName;
    this.newColumnName = newColumnName;
  }

  public String getColumnName() {
    return columnName;
  }

  public String getNewColumnName() {
    return newColumnName;
  }

}
