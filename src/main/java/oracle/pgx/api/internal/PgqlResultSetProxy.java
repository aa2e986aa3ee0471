/*
 * Defines the source of a PGQL result: its id, its graph id, its column descriptions, its rows
 * (all at once or one by index) and the row count. It doubles as ResultSetMetaData through 1-based
 * column defaults built on the result elements. Two static helpers check whether a column's value
 * type (vertex or edge) fits a filter type: one throws a message for each failure, the other
 * returns a boolean.
 */
package oracle.pgx.api.internal;

import java.util.List;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultSetMetaData;
import oracle.pgx.api.PgqlResultElement;
import oracle.pgx.api.filter.FilterType;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.internal.ValueType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.GraphConfig;

public interface PgqlResultSetProxy extends ResultSetMetaData {
    String getId();

    PgxId getGraphId();

    List<? extends PgqlResultElement> getResultElements();

    Iterable<List<Object>> getResults();

    List<Object> getResultRow(long rowIndex) throws PgqlException;

    long getNumResults();

    /**
     * Retrieve graph configuration for creating a property graph from this PGQL query result.
     *
     * @return graph configuration
     */
    GraphConfig getCreatePropertyGraphConfig();

    /**
     * Column count is the number of result elements.
     */
    default int getColumnCount(){
        return getResultElements().size();
    }

    /**
     * Columns are 1-based: column 1 maps to element 0. i outside 1 to the element count fails in
     * List.get.
     */
    default String getColumnName(int i){
        return getResultElements().get(i-1).getVarName();
    }

    /**
     * Non-vertex, non-edge columns fail first with INVALID_COLUMN_FOR_COLLECTION_GENERATION. A
     * vertex or edge column paired with the other filter type fails with
     * WRONG_COLUMN_FOR_FILTER_TYPE.
     */
    static void checkValidColumnName(ValueType nodeType, FilterType filterType, String columnName) {
        if (nodeType != ValueType.EDGE && nodeType != ValueType.VERTEX) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_COLUMN_FOR_COLLECTION_GENERATION"
                , columnName));
        } else if ((nodeType == ValueType.EDGE && filterType != FilterType.EDGE) || (nodeType == ValueType.VERTEX && filterType != FilterType.VERTEX)) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("WRONG_COLUMN_FOR_FILTER_TYPE", columnName));
        }
    }

    /**
     * Applies the same rule as checkValidColumnName but returns false in place of throwing.
     */
    static boolean checkColumnTypeForFilter(ValueType nodeType, FilterType filterType) {
        if (nodeType != ValueType.EDGE && nodeType != ValueType.VERTEX) {
            return false;
        } else if ((nodeType == ValueType.EDGE && filterType != FilterType.EDGE) || (nodeType == ValueType.VERTEX && filterType != FilterType.VERTEX)) {
            return false;
        }
        return true;
    }

}
