package oracle.pgx.api.beta.frames;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgqlResultSet;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.beta.frames.functions.ColumnRenaming;
import oracle.pgx.api.beta.frames.schema.ColumnDescriptor;
import oracle.pgx.api.beta.frames.schema.datatypes.collection.VectorType;

/**
 * A tabular data structure containing rows and columns.
 * It provides methods for I/O, relational operations, and interop with PGX graphs.
 *
 */
public abstract class PgxFrame implements AutoCloseable {

    /**
     * Used only by the no-argument printAsync(), which is the sole caller that also passes
     * consoleRestricted as true.
     */
    private static final long PRINT_LIMIT = 1_000;
    /**
     * Row count used by head() and tail() and their variants when no count is given.
     */
    private static final long DEFAULT_LIMIT = 10;

    /**
     * Retrieves schema information about this frame.
     * The schema includes all the referable column names, and the types of their values.
     *
     * @return array of column descriptors
     */
    public ColumnDescriptor[] getColumnDescriptors() {
        // Builds a fresh array on each call, in the same order as getColumns().
        return Arrays.stream(getColumns()).map(PgxFrameColumn::getDescriptor).toArray(ColumnDescriptor[]::new);
    }

    /**
     * Returns all columns of this frame.
     *
     * @return the columns of this frame
     */
    protected abstract PgxFrameColumn[] getColumns();

    /**
     * Returns the column having the specified name in this frame.
     *
     * @param columnName the name of the column to retrieve
     * @return the column or null if the table does not have a column with that name
     */
    public abstract PgxFrameColumn getColumn(String columnName);

    /**
     * Returns a frame containing only the columns specified as arguments.
     *
     * @return the reduced frame
     * @throws IllegalArgumentException if one of the columns does not exist
     */
    protected abstract PgxFuture<PgxFrame> selectAsync(boolean inPlace, LinkedHashMap<String, String> columnMappings);

    /**
     * Turns a plain name list into identity mappings (name to itself), so selecting and renaming
     * share one abstract implementation. A repeated name collapses to one entry and keeps its
     * first position in the LinkedHashMap.
     */
    private PgxFuture<PgxFrame> selectAsync(boolean inPlace, String... columns) {
        LinkedHashMap<String, String> columnMappings = new LinkedHashMap<>();
        for (String column : columns) {
            columnMappings.put(column, column);
        }
        return selectAsync(inPlace, columnMappings);
    }

    /**
     * Selects a subset of columns.
     * Note that this does not actually do anything in place, but creates a new reduced frame.
     * The order of the columns is preserved in the resulting frame.
     *
     * @param columns a list of the names of the column that should be present in the result frame
     * @return a frame containing only the columns specified as arguments
     */
    public PgxFuture<PgxFrame> selectAsync(String... columns) {
        // Passing false asks the implementation for a new frame and leaves this one unchanged.
        return selectAsync(false, columns);
    }

    /**
     * Selects a subset of columns. This method removes all columns that were not specified from this (the left) frame.
     * The order of the columns is preserved in the resulting frame.
     *
     * @param columns a list of the names of the columns that should be present in the result frame
     * @return the same frame containing only the columns specified as arguments
     */
    public PgxFuture<PgxFrame> selectInPlaceAsync(String... columns) {
        // Passing true asks the implementation to reduce this frame itself.
        return selectAsync(true, columns);
    }

    /**
     * @see #selectAsync(String...)
     */
    public PgxFrame select(String... columns) throws InterruptedException, ExecutionException {
        return selectAsync(columns).get();
    }

    /**
     * @see #selectInPlaceAsync(String...)
     */
    public PgxFrame selectInPlace(String... columns) throws InterruptedException, ExecutionException {
        return selectInPlaceAsync(columns).get();
    }

    /**
     * Renames all of the specified columns having the oldColumnName into newColumnName.
     *
     * @param columnRenamings list of old and new column names
     * @return a frame with the specified columns renamed
     * @throws IllegalArgumentException if one of the columnRenamings does not exist
     */
    protected abstract PgxFuture<PgxFrame> renameColumnsAsync(boolean inPlace,
            ColumnRenaming... columnRenamings);

    /**
     * Renames all of the specified columns having the oldColumnName into newColumnName. Note that this does not actually do anything in place, but creates a new renamed frame.
     *
     * @param columnsWithRenamings list of old and new column names
     * @return a frame with the specified columns renamed
     * @throws IllegalArgumentException if one of the columnRenamings does not exist
     */
    public PgxFuture<PgxFrame> renameColumnsAsync(ColumnRenaming... columnsWithRenamings) {
        // Passing false asks the implementation for a new renamed frame.
        return renameColumnsAsync(false, columnsWithRenamings);
    }

    /**
     * Renames all of the specified columns having the oldColumnName into newColumnName in place.
     *
     * @param columnsWithRenamings list of old and new column names
     * @return a frame with the specified columns renamed
     * @throws IllegalArgumentException if one of the columnRenamings does not exist
     */
    public PgxFuture<PgxFrame> renameColumnsInPlaceAsync(ColumnRenaming... columnsWithRenamings) {
        // Passing true asks the implementation to rename columns on this frame itself.
        return renameColumnsAsync(true, columnsWithRenamings);
    }

    /**
     * @see #renameColumnsAsync(ColumnRenaming...)
     */
    public PgxFrame renameColumns(ColumnRenaming... columnsWithRenamings) throws InterruptedException, ExecutionException {
        return renameColumnsAsync(columnsWithRenamings).get();
    }

    /**
     * @see #renameColumnsInPlaceAsync(ColumnRenaming...)
     */
    public PgxFrame renameColumnsInPlace(ColumnRenaming... columnsWithRenamings) throws InterruptedException, ExecutionException {
        return renameColumnsInPlaceAsync(columnsWithRenamings).get();
    }

    /**
     * Renames a column. Note that this does not actually do anything in place, but creates a new renamed frame. This is a convenience method for
     * {@link PgxFrame#renameColumnsAsync(ColumnRenaming...)}.
     *
     * @param oldColumnName the old column name
     * @param newColumnName new name of the column to rename
     * @return a frame with the specified column renamed
     * @throws IllegalArgumentException if the oldColumnName does not exist
     */
    public PgxFuture<PgxFrame> renameColumnAsync(String oldColumnName, String newColumnName) {
        // A single renaming is wrapped so that the varargs overload handles it, with the same
        // error behaviour.
        return renameColumnsAsync(ColumnRenaming.renaming(oldColumnName, newColumnName));
    }

    /**
     * Renames a column in place.
     * This is a convenience method for {@link PgxFrame#renameColumnsInPlaceAsync(ColumnRenaming...)}.
     *
     * @param oldColumnName the old column name
     * @param newColumnName new name of the column to rename
     * @return the same frame with the specified column renamed
     * @throws IllegalArgumentException if the oldColumnName does not exist
     */
    public PgxFuture<PgxFrame> renameColumnInPlaceAsync(String oldColumnName, String newColumnName) {
        // A single renaming is wrapped so that the in-place varargs overload handles it.
        return renameColumnsInPlaceAsync(ColumnRenaming.renaming(oldColumnName, newColumnName));
    }

    /**
     * @see #renameColumnAsync(String, String)
     */
    public PgxFrame renameColumn(String oldColumnName, String newColumnName) throws InterruptedException, ExecutionException {
        return renameColumnAsync(oldColumnName, newColumnName).get();
    }

    /**
     * @see #renameColumnInPlaceAsync(String, String)
     */
    public PgxFrame renameColumnInPlace(String oldColumnName, String newColumnName) throws InterruptedException, ExecutionException {
        return renameColumnInPlaceAsync(oldColumnName, newColumnName).get();
    }

    /**
     * Flattens the specified columns of this frame, i.e., each row containing vector values in the specified columns is replicated
     * so that each cell of the specified columns gets exactly one value from the corresponding vector.
     *
     * @param columns list of the names of columns to flatten
     * @return a frame with the flattened columns
     * @throws IllegalArgumentException if one of the columns does not exist or if it doesn't denote a vector column
     */
    protected abstract PgxFuture<PgxFrame> flattenAsync(boolean inPlace, String[] columns);

    /**
     * Collects the names of the columns whose type is a VectorType, in column order. If there are
     * none, the array is empty and it is still passed on, so the implementation decides what an
     * empty flatten means.
     */
    private PgxFuture<PgxFrame> flattenAllAsync(boolean inPlace) {
        String[] columns = Arrays.stream(getColumns()).map(PgxFrameColumn::getDescriptor).filter(d -> d.getColumnType() instanceof VectorType).map(ColumnDescriptor::getColumnName)
                .toArray(String[]::new);
        return flattenAsync(inPlace, columns);
    }

    /**
     * Flattens the specified columns of this frame.
     *
     * <br>
     * See {@link #flattenAsync(boolean, String[])}.
     *
     * @param columns list of the names of columns to flatten
     * @return a frame with the flattened columns
     * @throws IllegalArgumentException if one of the columns does not exist or if it doesn't denote a vector column
     */
    public PgxFuture<PgxFrame> flattenAsync(String... columns) {
        // Passing false asks the implementation for a new frame.
        return flattenAsync(false, columns);
    }

    /**
     * Flattens the specified columns in this (left) frame.
     *
     * <br>
     * See {@link #flattenAsync(String...)}.
     *
     * @param columns list of the names of columns to flatten
     * @return a frame with the flattened columns
     * @throws IllegalArgumentException if one of the columns does not exist or if it doesn't denote a vector column
     */
    public PgxFuture<PgxFrame> flattenInPlaceAsync(String... columns) {
        // Passing true asks the implementation to flatten this frame itself.
        return flattenAsync(true, columns);
    }

    /**
     * @see #flattenAsync(String...)
     */
    public PgxFrame flatten(String... columns) throws InterruptedException, ExecutionException {
        return flattenAsync(columns).get();
    }

    /**
     * @see #flattenInPlaceAsync(String...)
     */
    public PgxFrame flattenInPlace(String... columns) throws InterruptedException, ExecutionException {
        return flattenInPlaceAsync(columns).get();
    }

    /**
     * Flattens all vector columns of this frame.
     *
     * @see #flattenAsync(String...)
     */
    public PgxFuture<PgxFrame> flattenAllAsync() {
        return flattenAllAsync(false);
    }

    /**
     * Flattens all vector columns in this (left) frame.
     *
     * @see #flattenAsync(String...)
     */
    public PgxFuture<PgxFrame> flattenAllInPlaceAsync() {
        return flattenAllAsync(true);
    }

    /**
     * @see #flattenAllAsync()
     */
    public PgxFrame flattenAll() throws InterruptedException, ExecutionException {
        return flattenAllAsync().get();
    }

    /**
     * @see #flattenAllInPlaceAsync()
     */
    public PgxFrame flattenAllInPlace() throws InterruptedException, ExecutionException {
        return flattenAllInPlaceAsync().get();
    }

    /**
     * Returns the first numRows rows of this frame.
     *
     * @param numRows the number of rows to include
     * @return a limited PgxFrame containing the first numRows rows
     */
    protected abstract PgxFuture<PgxFrame> headAsync(boolean inPlace, long numRows);

    /**
     * Returns the first numRows rows of this frame which starts with the current first row.
     *
     * @param numRows the number of rows to include
     * @return a limited PgxFrame containing the first numRows rows
     */
    public PgxFuture<PgxFrame> headAsync(long numRows) {
        // Passing false asks the implementation for a new frame. Any limits on numRows, such as
        // zero or negative values, are left to the implementation.
        return headAsync(false, numRows);
    }

    /**
     * Returns the first DEFAULT_LIMIT rows of this frame which starts with the current first row
     *
     * @return a limited PgxFrame containing the first DEFAULT_LIMIT rows
     */
    public PgxFuture<PgxFrame> headAsync() {
        // Takes DEFAULT_LIMIT rows, which is 10.
        return headAsync(DEFAULT_LIMIT);
    }

    /**
     * Takes the first numRows rows of this (left) frame in place.
     *
     * @param numRows the number of rows to include
     * @return a limited PgxFrame containing the first numRows rows
     */
    public PgxFuture<PgxFrame> headInPlaceAsync(long numRows) {
        // Passing true asks the implementation to truncate this frame itself.
        return headAsync(true, numRows);
    }

    /**
     * Takes the first DEFAULT_LIMIT rows of this (left) frame in place.
     *
     * @return a limited PgxFrame containing the first DEFAULT_LIMIT rows
     */
    public PgxFuture<PgxFrame> headInPlaceAsync() {
        return headInPlaceAsync(DEFAULT_LIMIT);
    }

    /**
     * @see #headAsync(long)
     */
    public PgxFrame head(long numRows) throws InterruptedException, ExecutionException {
        return headAsync(numRows).get();
    }

    /**
     * @see #headAsync()
     */
    public PgxFrame head() throws InterruptedException, ExecutionException {
        return headAsync().get();
    }

    /**
     * @see #headInPlaceAsync(long)
     */
    public PgxFrame headInPlace(long numRows) throws InterruptedException, ExecutionException {
        return headInPlaceAsync(numRows).get();
    }

    /**
     * @see #headInPlaceAsync()
     */
    public PgxFrame headInPlace() throws InterruptedException, ExecutionException {
        return headInPlaceAsync().get();
    }

    /**
     * Returns the last numRows rows of this frame.
     *
     * @param numRows the number of rows to include
     * @return a limited PgxFrame containing the last numRows rows
     */
    protected abstract PgxFuture<PgxFrame> tailAsync(boolean inPlace, long numRows);

    /**
     * Returns the last numRows rows of this frame.
     *
     * @param numRows the number of rows to include
     * @return a limited PgxFrame containing the last numRows rows
     */
    public PgxFuture<PgxFrame> tailAsync(long numRows) {
        // Passing false asks the implementation for a new frame.
        return tailAsync(false, numRows);
    }

    /**
     * Takes the last DEFAULT_LIMIT rows of this frame.
     *
     * @return a limited PgxFrame containing the last DEFAULT_LIMIT rows
     */
    public PgxFuture<PgxFrame> tailAsync() {
        // Takes DEFAULT_LIMIT rows, which is 10.
        return tailAsync(DEFAULT_LIMIT);
    }

    /**
     * Takes the last numRows rows of this frame in place.
     *
     * @param numRows the number of rows to include
     * @return a limited PgxFrame containing the last numRows rows
     */
    public PgxFuture<PgxFrame> tailInPlaceAsync(long numRows) {
        return tailAsync(true, numRows);
    }

    /**
     * Takes the last DEFAULT_LIMIT rows of this frame in place.
     *
     * @return a limited PgxFrame containing the last DEFAULT_LIMIT rows
     */
    public PgxFuture<PgxFrame> tailInPlaceAsync() {
        return tailInPlaceAsync(DEFAULT_LIMIT);
    }

    /**
     * @see #tailAsync(long)
     */
    public PgxFrame tail(long numRows) throws InterruptedException, ExecutionException {
        return tailAsync(numRows).get();
    }

    /**
     * @see #tailAsync()
     */
    public PgxFrame tail() throws InterruptedException, ExecutionException {
        // Goes through tail(long), which gives the same result as waiting on tailAsync().
        return tail(DEFAULT_LIMIT);
    }

    /**
     * @see #tailInPlaceAsync(long)
     */
    public PgxFrame tailInPlace(long numRows) throws InterruptedException, ExecutionException {
        return tailInPlaceAsync(numRows).get();
    }

    /**
     * @see #tailInPlaceAsync()
     */
    public PgxFrame tailInPlace() throws InterruptedException, ExecutionException {
        // Goes through tailInPlace(long), which gives the same result as waiting on
        // tailInPlaceAsync().
        return tailInPlace(DEFAULT_LIMIT);
    }

    /**
     * Counts the number of rows in this frame.
     *
     * @return the number of rows of this frame
     */
    public abstract PgxFuture<Long> countAsync();

    /**
     * @see #countAsync()
     */
    public long count() throws InterruptedException, ExecutionException {
        return countAsync().get();
    }

    /**
     * Counts the number of rows in this frame.
     *
     * @return the number of rows of this frame
     */
    public PgxFuture<Long> lengthAsync() {
        // This is an alias of countAsync(), so both always return the same value.
        return countAsync();
    }

    /**
     * @see #lengthAsync()
     */
    public long length() throws InterruptedException, ExecutionException {
        return lengthAsync().get();
    }

    /**
     * Returns a storer instance to store this frame. The generated generic storer inherits the frame name, the column descriptors and sets the overwrite to false.
     *
     * @return generic frame storer instance
     */
    public abstract PgxGenericFrameStorer write();

    /**
     * Prints this frame to {@code System.out }.<br>
     * Note that this method prints up to {@value #PRINT_LIMIT } rows.
     */
    public PgxFuture<PgxFrame> printAsync() {
        // Starts at row 0, prints at most 1,000 rows, and sets consoleRestricted to true. This is
        // the only overload that does so.
        return printAsync(System.out, PRINT_LIMIT, 0, true);
    }

    /**
     * @see #printAsync()
     */
    public PgxFrame print() throws InterruptedException, ExecutionException {
        return printAsync().get();
    }

    /**
     * Prints this frame to {@code System.out }.
     *
     * @param numRows number of rows to print
     */
    public PgxFuture<PgxFrame> printAsync(long numRows) {
        // Starts from the first row, which is offset 0.
        return printAsync(numRows, 0);
    }

    /**
     * @see #printAsync(long)
     */
    public PgxFrame print(long numRows) throws InterruptedException, ExecutionException {
        return printAsync(numRows).get();
    }

    /**
     * Prints this frame to {@code System.out }.<br>
     *
     * @param numResults number of rows to be printed
     * @param from       the first row to be printed
     */
    public PgxFuture<PgxFrame> printAsync(long numResults, long from) {
        return printAsync(System.out, numResults, from);
    }

    /**
     * @see #printAsync(long, long)
     */
    public PgxFrame print(long numResults, long from) throws InterruptedException, ExecutionException {
        return printAsync(numResults, from).get();
    }

    /**
     * Prints this frame to the given print stream.
     *
     * @param printStream the printStream to use
     * @param numResults  number of rows to be printed
     * @param from        the first row to be printed
     */
    public PgxFuture<PgxFrame> printAsync(PrintStream printStream, long numResults, long from) {
        // Explicit print calls pass consoleRestricted as false, so only the caller's numResults
        // limits the output.
        return printAsync(printStream, numResults, from, false);
    }

    /**
     * @see #printAsync(PrintStream, long, long)
     */
    public PgxFrame print(PrintStream printStream, long numResults, long from) throws InterruptedException, ExecutionException {
        return printAsync(printStream, numResults, from).get();
    }

    /**
     * Every public print overload ends up here. consoleRestricted is true only when the call comes
     * from printAsync() with no arguments.
     */
    protected abstract PgxFuture<PgxFrame> printAsync(PrintStream stream, long numResults, long from, boolean consoleRestricted);

    /**
     * Joins this frame with another frame on a common key column and returns their combined rows in the resulting frame.
     *
     * @param right         the frame to join with this frame
     * @param joinKeyColumn the name of the key column to use, must be found in both frames
     * @return a frame containing the join of this frame and the argument frame
     * @throws IllegalArgumentException if either frames is not compatible with the supplied key
     */
    public PgxFrame join(PgxFrame right, String joinKeyColumn) throws InterruptedException, ExecutionException {
        // Uses the same key name on both sides and adds no column prefixes.
        return joinAsync(right, joinKeyColumn).get();
    }


    /**
     * Joins this frame with another frame on the given key columns and returns their combined rows in the resulting frame.
     *
     * @param right              the frame to join with this frame
     * @param leftJoinKeyColumn  the name of the join key column of this frame
     * @param rightJoinKeyColumn the name of the join key column of the frame argument
     * @return a frame containing the join of this frame and the argument frame
     * @throws IllegalArgumentException if either frames is not compatible with the supplied key
     */
    public PgxFrame join(PgxFrame right, String leftJoinKeyColumn, String rightJoinKeyColumn) throws InterruptedException, ExecutionException {
        // Null prefixes mean no prefix is supplied for either side.
        return join(right, leftJoinKeyColumn, rightJoinKeyColumn, null, null);
    }


    /**
     * Joins this frame with another frame on a common key column and returns their combined rows in the resulting frame.
     *
     * @param right         the frame to join with this frame
     * @param joinKeyColumn the name of the key column to use, must be found in both frames
     * @param leftPrefix    prefix for the columns of this frame
     * @param rightPrefix   prefix for the columns of the frame argument
     * @return a frame containing the join of this frame and the argument frame
     * @throws IllegalArgumentException if either frames is not compatible with the supplied key
     */
    public PgxFrame join(PgxFrame right, String joinKeyColumn, String leftPrefix, String rightPrefix) throws InterruptedException, ExecutionException {
        return joinAsync(right, joinKeyColumn, leftPrefix, rightPrefix).get();
    }


    /**
     * Joins this frame with another frame on the given key columns and returns their combined rows in the resulting frame.
     *
     * @param right              the frame to join with this frame
     * @param leftJoinKeyColumn  the name of the join key column of this frame
     * @param rightJoinKeyColumn the name of the join key column of the frame argument
     * @param leftPrefix         prefix for the columns of this frame
     * @param rightPrefix        prefix for the columns of the frame argument
     * @return a frame containing the join of this frame and the argument frame
     * @throws IllegalArgumentException if either frames is not compatible with the supplied key
     */
    public PgxFrame join(PgxFrame right, String leftJoinKeyColumn, String rightJoinKeyColumn, String leftPrefix, String rightPrefix)
            throws InterruptedException, ExecutionException {
        return joinAsync(right, leftJoinKeyColumn, rightJoinKeyColumn, leftPrefix, rightPrefix).get();
    }

    /**
     * Uses the key column name as both the left and the right key.
     */
    protected PgxFuture<PgxFrame> joinAsync(PgxFrame right, String joinKeyColumn) {
        return joinAsync(right, joinKeyColumn, joinKeyColumn);
    }

    protected PgxFuture<PgxFrame> joinAsync(PgxFrame right, String leftJoinKeyColumn, String rightJoinKeyColumn) {
        // Null prefixes mean no prefix is supplied for either side.
        return joinAsync(right, leftJoinKeyColumn, rightJoinKeyColumn, null, null);
    }

    protected PgxFuture<PgxFrame> joinAsync(PgxFrame right, String joinKeyColumn, String leftPrefix, String rightPrefix) {
        // Uses the key column name as both the left and the right key, and keeps the given
        // prefixes.
        return joinAsync(right, joinKeyColumn, joinKeyColumn, leftPrefix, rightPrefix);
    }

    /**
     * Every join overload ends up here, with possibly null prefixes.
     */
    protected abstract PgxFuture<PgxFrame> joinAsync(PgxFrame right, String leftJoinKeyColumn, String rightJoinKeyColumn, String leftPrefix, String rightPrefix);

    /**
     * Unions this frame with at least one other frame, stacking their rows on top of each other.
     *
     * @param frame  the frame
     * @param frames array of frames
     */
    protected abstract PgxFuture<PgxFrame> unionAsync(PgxFrame frame, PgxFrame... frames);

    /**
     * @return the result of {@link #unionAsync(PgxFrame, PgxFrame...)}
     * @see #unionAsync(PgxFrame, PgxFrame...)
     */
    public PgxFrame union(PgxFrame b, PgxFrame... others) throws InterruptedException, ExecutionException {
        // Requires at least one frame, b, besides this one. The others argument may be empty.
        return unionAsync(b, others).get();
    }

    /**
     * Utility method to convert this frame into a PgqlResultSet. The resulting PgqlResultSet provides methods for
     * iterating over its result, and for creating a PGX graph from it.
     *
     * @return the PgqlResultSet for this frame
     */
    public abstract PgxFuture<PgqlResultSet> toPgqlResultSetAsync();

    /**
     * @see #toPgqlResultSetAsync()
     */
    public PgqlResultSet toPgqlResultSet() throws InterruptedException, ExecutionException {
        return toPgqlResultSetAsync().get();
    }

    public abstract PgxFuture<Void> destroyAsync();

    /**
     * Destroys the corresponding frame on the server and waits for the operation to complete.<br>
     * A destroyed frame cannot be recovered and the data associated with it is lost on the server.
     */
    @Override
    public void close() {
        // join() is used rather than get(), so a failure is thrown unchecked and close() can keep
        // the AutoCloseable signature without checked exceptions.
        destroyAsync().join();
    }

    /**
     * Blocking version of {@link #destroyAsync()}.
     */
    public void destroy() throws InterruptedException, ExecutionException {
        destroyAsync().get();
    }
}
