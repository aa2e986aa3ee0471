/*
 * Pairs an existing column name with the name it should get, kept in final fields. It can only be
 * created through the static renaming factory because the constructor is private.
 * PgxFrameImpl.renameColumnsAsync consumes these pairs.
 */
package oracle.pgx.api.beta.frames.functions;

public class ColumnRenaming {

    private final String columnName;
    private final String newColumnName;

    public static ColumnRenaming renaming(String columnName, String newColumnName) {
        return new ColumnRenaming(columnName, newColumnName);
    }

    private ColumnRenaming(String columnName, String newColumnName) {
        this.columnName = columnName;
        this.newColumnName = newColumnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public String getNewColumnName() {
        return newColumnName;
    }
}
