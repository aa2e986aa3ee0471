/*
 * Immutable pairing of a column name with its DataType. The constructor is private, so callers
 * build it through the static factory. Neither value is checked, so a null name or type is stored
 * as given.
 */
package oracle.pgx.api.frames.schema;

import oracle.pgx.api.frames.schema.datatypes.DataType;

/**
 * Describes one column of a frame: its name and data type.
 */
public final class ColumnDescriptor {

    private final String columnName;
    private final DataType columnType;

    private ColumnDescriptor(String columnName, DataType columnType) {
        this.columnName = columnName;
        this.columnType = columnType;
    }

    public static ColumnDescriptor columnDescriptor(String columnName, DataType columnType) {
        return new ColumnDescriptor(columnName, columnType);
    }

    public String getColumnName() {
        return columnName;
    }

    public DataType getColumnType() {
        return columnType;
    }
}
