package oracle.pgx.api.frames;

import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgqlResultSet;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.frames.functions.ColumnRenaming;
import oracle.pgx.api.frames.schema.ColumnDescriptor;
import oracle.pgx.api.frames.schema.datatypes.collection.VectorType;

/**
 * PgxFrame is a data frame which is similar to R's data frame or python pandas' DataFrame.
 * It holds in-memory data and supports various operations like {@link #head()}, {@link #select}, {@link PgxFrame#flatten()}, etc.
 *
 */
public abstract class PgxFrame implements AutoCloseable {

  /**
   * The default row cap for the no-argument print. Larger frames need an explicit row count.
   */
  private static final long PRINT_LIMIT = 1000;
  /**
   * The default row count for head and tail when none is given.
   */
  private static final long DEFAULT_LIMIT = 10;

  /**
   * Returns the descriptors of all the columns in this frame. Returned descriptors contain frame column names
   * and column data types. Returned order is the same as the columns in this frame.
   *
   * @return the descriptors of all the columns in this frame
   */
  public ColumnDescriptor[] getColumnDescriptors() {
    // Maps each column to its descriptor, so the descriptors come back in the same order as the
    // columns.
    return Arrays.stream(getColumns()).map(PgxFrameColumn::getDescriptor).toArray(ColumnDescriptor[]::new);
  }

  /**
   * Returns array of columns of this frame instance. Returned order is the same as columns in this frame.
   *
   * @return non-null array of {@link PgxFrameColumn}
   */
  protected abstract PgxFrameColumn[] getColumns();

  /**
   * Returns the column matching the provided name from this frame.
   *
   * @param columnName name of the column to return
   * @return column {@link PgxFrameColumn} corresponding to the column name. Null if the frame does not contain the
   * provided column name.
   */
  public abstract PgxFrameColumn getColumn(String columnName);

  /**
   * Creates a selected frame from this frame with the specified column mappings.
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param inPlace whether this operation has to be performed in-place
   * @param columnMappings map of columns to mappings kept in the output frame. The key of the map represents name of a column
   *                       from this frame. The value specifies name of the output column.
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  protected abstract PgxFuture<PgxFrame> selectAsync(boolean inPlace, LinkedHashMap<String, String> columnMappings);

  /**
   * Maps each column to itself, which keeps the names while reusing the renaming select.
   */
  private PgxFuture<PgxFrame> selectAsync(boolean inPlace, String... columns) {
    // LinkedHashMap keeps the argument order, so the output columns come out in that order.
    LinkedHashMap<String, String> columnMappings = new LinkedHashMap<>();
    for (String column : columns) {
      // A repeated column name overwrites its earlier entry, so duplicates give one column at its
      // first position.
      columnMappings.put(column, column);
    }
    // With no columns the map is empty; the documented rule of at least one column is left to the
    // implementation.
    return selectAsync(inPlace, columnMappings);
  }

  /**
   * Creates a selected frame from this frame with the columns from this frame which match the specified columns.
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param columns the columns kept in the output frame, must be at least 1
   * @return the selected frame
   */
  public PgxFuture<PgxFrame> selectAsync(String... columns) {
    // Not in place: this frame stays as it is and a new frame comes back.
    return selectAsync(false, columns);
  }

  /**
   * Selects the columns of this frame in-place which match the specified columns. This is an asynchronous function and
   * returns a PgxFuture.
   *
   * @param columns the columns kept in this frame, must be at least 1
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> selectInPlaceAsync(String... columns) {
    // In place: the returned frame is this frame with its columns reduced.
    return selectAsync(true, columns);
  }

  /**
   * Selects the columns of this frame which match the specified columns.
   *
   * @param columns the columns kept in the output frame, must be at least 1
   * @return the selected frame
   */
  public PgxFrame select(String... columns) throws InterruptedException, ExecutionException {
    // Blocks until done; a failure on the server is rethrown as an ExecutionException.
    return selectAsync(columns).get();
  }

  /**
   * Selects the columns of this frame which match the specified columns in-place.
   *
   * @param columns the columns kept in this frame, must be at least 1
   * @return this frame, the necessary columns kept
   */
  public PgxFrame selectInPlace(String... columns) throws InterruptedException, ExecutionException {
    return selectInPlaceAsync(columns).get();
  }

  /**
   * Renames the columns of this frame and returns the resulting frame.
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param inPlace whether this operation has to be performed in-place
   * @param columnsWithRenamings specifies columns whose names need to be renamed
   * @return A PgxFuture corresponding to the asynchronous operation
   */
  protected abstract PgxFuture<PgxFrame> renameColumnsAsync(boolean inPlace, ColumnRenaming... columnsWithRenamings);

  /**
   * Renames the columns of this frame and returns the resulting frame.
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param columnsWithRenamings specifies columns whose names need to be renamed
   * @return A PgxFuture corresponding to the asynchronous operation
   */
  public PgxFuture<PgxFrame> renameColumnsAsync(ColumnRenaming... columnsWithRenamings) {
    // Not in place: this frame keeps its old column names.
    return renameColumnsAsync(false, columnsWithRenamings);
  }

  /**
   * Renames the columns of this frame in-place and returns this frame.
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param columnsWithRenamings specifies columns whose names need to be renamed
   * @return A PgxFuture corresponding to the asynchronous operation
   */
  public PgxFuture<PgxFrame> renameColumnsInPlaceAsync(ColumnRenaming... columnsWithRenamings) {
    return renameColumnsAsync(true, columnsWithRenamings);
  }

  /**
   * Renames the columns of this frame and returns the resulting frame.
   *
   * @param columnsWithRenamings specifies columns whose names need to be renamed
   * @return resulting frame with columns renamed
   */
  public PgxFrame renameColumns(ColumnRenaming... columnsWithRenamings) throws InterruptedException, ExecutionException {
    return renameColumnsAsync(columnsWithRenamings).get();
  }

  /**
   * Renames the columns of this frame in-place and returns this frame.
   *
   * @param columnsWithRenamings specifies columns whose names need to be renamed
   * @return this frame with renamed columns
   */
  public PgxFrame renameColumnsInPlace(ColumnRenaming... columnsWithRenamings) throws InterruptedException, ExecutionException {
    return renameColumnsInPlaceAsync(columnsWithRenamings).get();
  }

  /**
   * Renames a single column of this frame and returns the resulting frame.
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param oldColumnName name of the column that need to be renamed.
   * @param newColumnName new name of the column.
   * @return A PgxFuture corresponding to the asynchronous operation.
   */
  public PgxFuture<PgxFrame> renameColumnAsync(String oldColumnName, String newColumnName) {
    // Wraps a single rename pair and delegates to the multi-column version.
    return renameColumnsAsync(ColumnRenaming.renaming(oldColumnName, newColumnName));
  }

  /**
   * Renames a single column of this frame in-place and returns this frame.
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param oldColumnName name of the column that need to be renamed.
   * @param newColumnName new name of the column.
   * @return A PgxFuture corresponding to the asynchronous operation.
   */
  public PgxFuture<PgxFrame> renameColumnInPlaceAsync(String oldColumnName, String newColumnName) {
    // Wraps a single rename pair and delegates to the in-place multi-column version.
    return renameColumnsInPlaceAsync(ColumnRenaming.renaming(oldColumnName, newColumnName));
  }

  /**
   * Renames a single column of this frame and returns the resulting frame.
   *
   * @param oldColumnName name of the column that need to be renamed
   * @param newColumnName new name of the column
   * @return Frame resulting from the renaming operation.
   */
  public PgxFrame renameColumn(String oldColumnName, String newColumnName) throws InterruptedException, ExecutionException {
    return renameColumnAsync(oldColumnName, newColumnName).get();
  }

  /**
   * Renames a single column of this frame in-place.
   *
   * @param oldColumnName name of the column that need to be renamed
   * @param newColumnName new name of the column
   * @return this frame
   */
  public PgxFrame renameColumnInPlace(String oldColumnName, String newColumnName) throws InterruptedException, ExecutionException {
    return renameColumnInPlaceAsync(oldColumnName, newColumnName).get();
  }

  /**
   * Flattens all specified columns (i.e., column should be VECTOR type).
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param inPlace true in case of in-place flatten, false otherwise
   * @param columns the vector columns to be flattened
   * @return a PgxFuture corresponding to the flatten operation
   */
  protected abstract PgxFuture<PgxFrame> flattenAsync(boolean inPlace, String[] columns);

  /**
   * Flatten all columns of VECTOR type from this frame. This operation returns a new frame where the vector columns
   * are flatten as multiple scalar columns.
   *
   * @param inPlace true in case of in-place flatten, false otherwise
   * @return a PgxFuture corresponding to the flatten operation
   */
  private PgxFuture<PgxFrame> flattenAllAsync(boolean inPlace) {
    // Chooses columns by their runtime VectorType. If the frame has no vector column, this yields
    // an empty array.
    String[] columns =  Arrays.stream(getColumns())
        .map(PgxFrameColumn::getDescriptor)
        .filter(d -> d.getColumnType() instanceof VectorType)
        .map(ColumnDescriptor::getColumnName)
        .toArray(String[]::new);

    // The vector column names go in frame order, and the implementation still runs when the array
    // is empty.
    return flattenAsync(inPlace, columns);
  }

  /**
   * Flattens only specified columns (i.e., column should be VECTOR type).
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param columns the vector columns to be flattened
   * @return a PgxFuture corresponding to the flatten operation
   */
  public PgxFuture<PgxFrame> flattenAsync(String... columns) {
    // Not in place: this frame keeps its vector columns unchanged.
    return flattenAsync(false, columns);
  }

  /**
   * Flattens only specified columns (i.e., column should be VECTOR type) in-place.
   * This is an asynchronous function and returns a PgxFuture.
   *
   * @param columns the vector columns to be flattened
   * @return a PgxFuture corresponding to the flatten operation
   */
  public PgxFuture<PgxFrame> flattenInPlaceAsync(String... columns) {
    return flattenAsync(true, columns);
  }

  /**
   * Flattens only specified columns (i.e., column should be VECTOR type).
   *
   * @param columns the vector columns to be flattened
   * @return the resulting frame
   */
  public PgxFrame flatten(String... columns) throws InterruptedException, ExecutionException {
    return flattenAsync(columns).get();
  }

  /**
   * Flattens only specified columns (i.e., column should be VECTOR type) in-place.
   *
   * @param columns the vector columns to be flattened
   * @return this frame with flatten operation applied
   */
  public PgxFrame flattenInPlace(String... columns) throws InterruptedException, ExecutionException {
    return flattenInPlaceAsync(columns).get();
  }

  /**
   * Flatten all columns of VECTOR type from this frame. This operation returns a new frame where the vector columns
   * are flatten as multiple scalar columns.
   *
   * @return the resulting frame
   */
  public PgxFuture<PgxFrame> flattenAllAsync() {
    return flattenAllAsync(false);
  }

  /**
   * Flatten all columns of VECTOR type from this frame (in-place).
   *
   * @return the resulting frame
   */
  public PgxFuture<PgxFrame> flattenAllInPlaceAsync() {
    return flattenAllAsync(true);
  }

  /**
   * Flatten all columns of VECTOR type from this frame. This operation returns a new frame where the vector columns
   * are flatten as multiple scalar columns.
   *
   * @return the resulting frame
   */
  public PgxFrame flattenAll() throws InterruptedException, ExecutionException {
    return flattenAllAsync().get();
  }

  /**
   * Flatten all columns of VECTOR type from this frame (in-place).
   *
   * @return this frame
   */
  public PgxFrame flattenAllInPlace() throws InterruptedException, ExecutionException {
    return flattenAllInPlaceAsync().get();
  }

  /**
   * Returns the first {@code numRows} rows of this frame. This is an asynchronous function and returns a PgxFuture.
   *
   * @param inPlace true in case of in-place operation, false otherwise
   * @param numRows number of rows to be returned
   * @return PgxFuture corresponding to this operation
   */
  protected abstract PgxFuture<PgxFrame> headAsync(boolean inPlace, long numRows);

  /**
   * Returns the first {@code numRows} rows of this frame. This is an asynchronous function and returns a PgxFuture.
   *
   * @param numRows number of rows to be returned
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> headAsync(long numRows) {
    // The row count goes through unchecked; how zero, a negative count or a count above the frame
    // size is handled is left to the implementation.
    return headAsync(false, numRows);
  }

  /**
   * Returns the first {@value #DEFAULT_LIMIT} rows of this frame. This is an asynchronous function and returns a
   * PgxFuture.
   *
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> headAsync() {
    // Uses DEFAULT_LIMIT, so this returns 10 rows, or fewer if the frame is shorter.
    return headAsync(DEFAULT_LIMIT);
  }

  /**
   * Returns the first {@code numRows} rows of this frame. This is an asynchronous function and returns a PgxFuture.
   * This operation is performed in-place.
   *
   * @param numRows number of rows to be returned
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> headInPlaceAsync(long numRows) {
    return headAsync(true, numRows);
  }

  /**
   * Returns the first {@value #DEFAULT_LIMIT} rows of this frame. This is an asynchronous function and returns a
   * PgxFuture.
   * This operation is performed in-place.
   *
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> headInPlaceAsync() {
    // Uses DEFAULT_LIMIT, so the frame is cut to its first 10 rows in place.
    return headInPlaceAsync(DEFAULT_LIMIT);
  }

  /**
   * Returns the first {@code numRows} rows of this frame.
   *
   * @param numRows number of rows to be returned
   * @return the resulting frame
   */
  public PgxFrame head(long numRows) throws InterruptedException, ExecutionException {
    return headAsync(numRows).get();
  }

  /**
   * Returns the first {@value #DEFAULT_LIMIT} rows of this frame.
   *
   * @return the resulting frame
   */
  public PgxFrame head() throws InterruptedException, ExecutionException {
    return headAsync().get();
  }

  /**
   * Returns the first {@code numRows} rows of this frame (in-place).
   *
   * @param numRows number of rows to be returned
   * @return the resulting frame
   */
  public PgxFrame headInPlace(long numRows) throws InterruptedException, ExecutionException {
    return headInPlaceAsync(numRows).get();
  }

  /**
   * Returns the first {@value #DEFAULT_LIMIT} rows of this frame (in-place).
   *
   * @return the resulting frame
   */
  public PgxFrame headInPlace() throws InterruptedException, ExecutionException {
    return headInPlaceAsync().get();
  }

  /**
   * Returns the last {@code numRows} rows of this frame. This is an asynchronous function and returns a PgxFuture.
   *
   * @param inPlace true in case of in-place operation, false otherwise
   * @param numRows number of rows to be returned
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  protected abstract PgxFuture<PgxFrame> tailAsync(boolean inPlace, long numRows);

  /**
   * Returns the last {@code numRows} rows of this frame. This is an asynchronous function and returns a PgxFuture.
   *
   * @param numRows number of rows to be returned
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> tailAsync(long numRows) {
    // The row count goes through unchecked; the implementation decides how out-of-range values
    // behave.
    return tailAsync(false, numRows);
  }

  /**
   * Returns the last {@value #DEFAULT_LIMIT} rows of this frame. This is an asynchronous function and returns a
   * PgxFuture.
   *
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> tailAsync() {
    return tailAsync(DEFAULT_LIMIT);
  }

  /**
   * Returns the last {@code numRows} rows of this frame. This is an asynchronous function and returns a PgxFuture.
   * This operation is performed in-place.
   *
   * @param numRows number of rows to be returned
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> tailInPlaceAsync(long numRows) {
    return tailAsync(true, numRows);
  }

  /**
   * Returns the last {@value #DEFAULT_LIMIT} rows of this frame. This is an asynchronous function and returns a
   * PgxFuture.
   * This operation is performed in-place.
   *
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> tailInPlaceAsync() {
    return tailInPlaceAsync(DEFAULT_LIMIT);
  }

  /**
   * Returns the last {@code numRows} rows of this frame.
   *
   * @param numRows number of rows to be returned
   * @return the resulting frame
   */
  public PgxFrame tail(long numRows) throws InterruptedException, ExecutionException {
    return tailAsync(numRows).get();
  }

  /**
   * Returns the last {@value #DEFAULT_LIMIT} rows of this frame.
   *
   * @return the resulting frame
   */
  public PgxFrame tail() throws InterruptedException, ExecutionException {
    // Goes through tail(long) instead of the async overload, with the same outcome: a blocking
    // call for DEFAULT_LIMIT rows.
    return tail(DEFAULT_LIMIT);
  }

  /**
   * Returns the last {@code numRows} rows of this frame (in-place).
   *
   * @param numRows number of rows to be returned
   * @return the resulting frame
   */
  public PgxFrame tailInPlace(long numRows) throws InterruptedException, ExecutionException {
    return tailInPlaceAsync(numRows).get();
  }

  /**
   * Returns the last {@value #DEFAULT_LIMIT} rows of this frame (in-place).
   *
   * @return the resulting frame
   */
  public PgxFrame tailInPlace() throws InterruptedException, ExecutionException {
    // Goes through tailInPlace(long) with DEFAULT_LIMIT; the frame is cut to its last 10 rows.
    return tailInPlace(DEFAULT_LIMIT);
  }

  /**
   * Returns number of rows present in this frame. This is an asynchronous function and returns a PgxFuture.
   *
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public abstract PgxFuture<Long> countAsync();

  /**
   * Returns number of rows present in this frame.
   *
   * @return number of rows present in this frame.
   */
  public long count() throws InterruptedException, ExecutionException {
    return countAsync().get();
  }

  /**
   * Returns length of the frame. This is an asynchronous function and returns PgxFuture.
   * Alias of {@link #count()}.
   *
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<Long> lengthAsync() {
    // Only an alias: it returns the same future as countAsync.
    return countAsync();
  }

  /**
   * Returns length of the frame.
   * Alias of {@link #count()}.
   *
   * @return frame's length.
   */
  public long length() throws InterruptedException, ExecutionException {
    return lengthAsync().get();
  }

  /**
   * Returns {@link PgxGenericFrameStorer} object that allows users to specify their storage location.
   *
   * @return an object of {@link PgxGenericFrameStorer} which can be used to specify storage location
   */
  public abstract PgxGenericFrameStorer write();

  /**
   * Prints content of the frame. This is an asynchronous function and returns a PgxFuture. Prints upto
   * {@value #PRINT_LIMIT} rows. If frame contains more rows then user can use specific printAsync method for example
   * {@link #printAsync(long)}.
   * This method will print contents on the console.
   *
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> printAsync() {
    // This is the only public path with verbose output (schema and row count) and the PRINT_LIMIT
    // cap of 1000 rows, starting at row 0.
    return printAsync(System.out, PRINT_LIMIT, 0, true);
  }

  /**
   * Prints content of the frame.
   *
   * @return frame of which the print operation was invoked.
   */
  public PgxFrame print() throws InterruptedException, ExecutionException {
    return printAsync().get();
  }

  /**
   * Prints first 'numRows' of the frame. This is an asynchronous function and returns a PgxFuture.
   * This method will print contents on the console.
   *
   * @param numRows number of rows to print
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> printAsync(long numRows) {
    // Starts at row 0 and prints without the verbose header.
    return printAsync(numRows, 0);
  }

  /**
   * Prints first 'numRows' of the frame.
   * This method will print contents on the console.
   *
   * @param numRows number of rows to print
   * @return frame of which the print operation was called.
   */
  public PgxFrame print(long numRows) throws InterruptedException, ExecutionException {
    return printAsync(numRows).get();
  }

  /**
   * Prints 'numResults' rows of the frame starting from position from.
   * This is an asynchronous function and returns a PgxFuture.
   * This method will print contents on the console.
   *
   * @param numResults number of rows to print
   * @param from start index to print the values from
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> printAsync(long numResults, long from) {
    // Prints to standard output without the verbose header.
    return printAsync(System.out, numResults, from);
  }

  /**
   * Prints 'numResults' rows of the frame starting from position from.
   * This method will print contents on the console.
   *
   * @param numResults number of rows to print
   * @param from start index to print the values from
   * @return the frame instance with print operation applied.
   */
  public PgxFrame print(long numResults, long from) throws InterruptedException, ExecutionException {
    return printAsync(numResults, from).get();
  }

  /**
   * Prints content of frame. Prints 'numResults' rows of the frame starting from position from.
   * This is an asynchronous function and returns a PgxFuture.
   * It prints information on the provided {@code printStream}.
   *
   * @param printStream stream to which the print should be done on
   * @param numResults number of rows to print
   * @param from start index to print the values from
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  public PgxFuture<PgxFrame> printAsync(PrintStream printStream, long numResults, long from) {
    // Public overloads with an explicit stream never request verbose output.
    return printAsync(printStream, numResults, from, false);
  }

  /**
   * Prints content of frame. Prints 'numResults' rows of the frame starting from position from.
   * It prints information on the provided {@code printStream};
   *
   * @param printStream stream to which the print should be done on
   * @param numResults number of rows to print
   * @param from start index to print the values from
   * @return the frame instance with print operation applied.
   */
  public PgxFrame print(PrintStream printStream, long numResults, long from) throws InterruptedException, ExecutionException {
    return printAsync(printStream, numResults, from).get();
  }

  /**
   * Prints content of the frame starting from position from.
   * Prints 'numRows' of the frame starting from position from.
   * It prints information on the provided {@code printStream}.
   *
   * @param printStream stream to which the print should be done on
   * @param numRows number of rows to print
   * @param from start index to print the values from
   * @param verboseOutput whether the output should contain info about schema and number of rows
   * @return a PgxFuture corresponding to this asynchronous operation
   */
  protected abstract PgxFuture<PgxFrame> printAsync(PrintStream printStream, long numRows, long from, boolean verboseOutput);

  /**
   * Joins this frame with the {@code right} frame using an equi-join operation. this  right frame by comparing the
   * values of the join key columns.
   * <p>
   * Joins this  right frame by comparing values from a single {@code joinKey} column which is common to both frames.
   *
   * @param right a frame to join within this frame
   * @param joinKeyColumn join key column
   * @return a resulting frame obtained by joining this frame to the {@code right} frame, the join key columns is
   * equi-joined
   */
  public PgxFrame join(PgxFrame right, String joinKeyColumn) throws InterruptedException, ExecutionException {
    return joinAsync(right, joinKeyColumn).get();
  }

  /**
   * Joins this 'right' frame by comparing values from the specified join key columns which are specific to each frame.
   * Equivalent to a SQL inner join using the comparison function ==.
   *
   * @param right a frame to join within this frame
   * @param leftJoinKeyColumn join key column to use on this frame
   * @param rightJoinKeyColumn join key column to use on the {@code right} frame
   * @return a resulting frame obtained by joining this frame to the {@code right} frame, the specified equi-join key
   * columns are equi-joined
   */
  public PgxFrame join(PgxFrame right, String leftJoinKeyColumn, String rightJoinKeyColumn)
          throws InterruptedException, ExecutionException {
    // Null prefixes mean no columns get renamed, so equal column names from both frames are not
    // told apart here.
    return join(right, leftJoinKeyColumn, rightJoinKeyColumn, null, null);
  }

  /**
   * Joins this frame with the {@code right} frame using an equi-join operation. this  right frame by comparing the
   * values of the join key columns.
   * <p>
   * Joins this  right frame by comparing values from a single {@code joinKey} column which is common to both frames.
   * It also adds a prefix to the equi-join key column.
   *
   * @param right a frame to join within this frame
   * @param joinKeyColumn join key column
   * @param leftPrefix a string introduced in front of all the left frame columns in the joined frame, if set to null,
   *                   leftPrefix is not added to the columns of the left frame.
   * @param rightPrefix a string introduced in front of all the right frame columns in the joined frame, if set to null,
   *                    rightPrefix is not added to the columns of the right frame
   * @return a resulting frame obtained by joining this frame to the {@code right} frame, the join key columns is
   * equi-joined.
   */
  public PgxFrame join(PgxFrame right, String joinKeyColumn, String leftPrefix, String rightPrefix)
          throws InterruptedException, ExecutionException {
    return joinAsync(right, joinKeyColumn, leftPrefix, rightPrefix).get();
  }

  /**
   * Joins this 'right' frame by comparing values from the specified join key columns which are specific to each frame.
   * Equivalent to a SQL inner join using the comparison function ==.
   *
   * @param right a frame to join within this frame.
   * @param leftJoinKeyColumn join key column to use on this frame.
   * @param rightJoinKeyColumn join key column to use on the {@code right} frame.
   * @param leftPrefix a string introduced in front of all the left frame columns in the joined frame, if set to null,
   *                   leftPrefix is not added to the columns of the left frame.
   * @param rightPrefix a string introduced in front of all the right frame columns in the joined frame, if set to null,
   *                    rightPrefix is not added to the columns of the right frame.
   * @return a resulting frame obtained by joining this frame to the {@code right} frame, the specified equi-join key
   * columns are equi-joined.
   */
  public PgxFrame join(PgxFrame right, String leftJoinKeyColumn, String rightJoinKeyColumn, String leftPrefix,
          String rightPrefix) throws InterruptedException, ExecutionException {
    return joinAsync(right, leftJoinKeyColumn, rightJoinKeyColumn, leftPrefix, rightPrefix).get();
  }

  /**
   * Joins this frame with the {@code right} frame using an equi-join operation. this  right frame by comparing the
   * values of the join key columns.
   * <p>
   * Joins this  right frame by comparing values from a single {@code joinKey} column which is common to both frames.
   * This is an asynchronous function and returns a {@link PgxFuture}.
   *
   * @param right a frame to join within this frame
   * @param joinKeyColumn join key column
   * @return a resulting frame obtained by joining this frame to the {@code right} frame, the join key columns is
   * equi-joined
   */
  protected PgxFuture<PgxFrame> joinAsync(PgxFrame right, String joinKeyColumn) {
    // Uses the same column name as the key on both sides.
    return joinAsync(right, joinKeyColumn, joinKeyColumn);
  }

  /**
   * Joins this 'right' frame by comparing values from the specified join key columns which are specific to each frame.
   * Equivalent to a SQL inner join using the comparison function ==. This is an asynchronous function and returns a
   * {@link PgxFuture}.
   *
   * @param right a frame to join within this frame
   * @param leftJoinKeyColumn join key column to use on this frame
   * @param rightJoinKeyColumn join key column to use on the {@code right} frame
   * @return a resulting frame obtained by joining this frame to the {@code right} frame, the specified equi-join key
   * columns are equi-joined
   */
  protected PgxFuture<PgxFrame> joinAsync(PgxFrame right, String leftJoinKeyColumn, String rightJoinKeyColumn) {
    // Null prefixes leave column names as they are in the joined frame.
    return joinAsync(right, leftJoinKeyColumn, rightJoinKeyColumn, null, null);
  }

  /**
   * Joins this frame with the {@code right} frame using an equi-join operation. this  right frame by comparing the
   * values of the join key columns.
   * <p>
   * Joins this  right frame by comparing values from a single {@code joinKey} column which is common to both frames.
   * It also adds a prefix to the equi-join key column.
   * This is an asynchronous function and returns a {@link PgxFuture}.
   *
   * @param right A frame to join within this frame
   * @param joinKeyColumn join key column
   * @param leftPrefix A string introduced in front of all the left frame columns in the joined frame, if set to null,
   *                   leftPrefix is not added to the columns of the left frame.
   * @param rightPrefix A string introduced in front of all the right frame columns in the joined frame, if set to null,
   *                    rightPrefix is not added to the columns of the right frame
   * @return a resulting frame obtained by joining this frame to the {@code right} frame, the join key columns is
   * equi-joined.
   */
  protected PgxFuture<PgxFrame> joinAsync(PgxFrame right, String joinKeyColumn, String leftPrefix, String rightPrefix) {
    // Uses the one key column name on both sides and passes the prefixes through.
    return joinAsync(right, joinKeyColumn, joinKeyColumn, leftPrefix, rightPrefix);
  }

  /**
   * Joins this 'right' frame by comparing values from the specified join key columns which are specific to each frame.
   * Equivalent to a SQL inner join using the comparison function ==.
   * This is an asynchronous function and returns a {@link PgxFuture}.
   *
   * @param right A frame to join within this frame.
   * @param leftJoinKeyColumn join key column to use on this frame.
   * @param rightJoinKeyColumn join key column to use on the {@code right} frame.
   * @param leftPrefix A string introduced in front of all the left frame columns in the joined frame, if set to null,
   *                   leftPrefix is not added to the columns of the left frame.
   * @param rightPrefix A string introduced in front of all the right frame columns in the joined frame, if set to null,
   *                    rightPrefix is not added to the columns of the right frame.
   * @return a resulting frame obtained by joining this frame to the {@code right} frame, the specified equi-join key
   * columns are equi-joined.
   */
  protected abstract PgxFuture<PgxFrame> joinAsync(PgxFrame right, String leftJoinKeyColumn, String rightJoinKeyColumn, String leftPrefix,
          String rightPrefix);

  /**
   * Creates a union of this frame with the given frames.
   *
   * @param b frame to unite with this frame
   * @param others other frames
   * @return resultant frame of the union operation
   */
  protected abstract PgxFuture<PgxFrame> unionAsync(PgxFrame b, PgxFrame... others);

  /**
   * Creates a union of this frame with the given frames.
   *
   * @param b frame to unite with this frame
   * @param others other frames
   * @return frame produced after the union operation.
   */
  public PgxFrame union(PgxFrame b, PgxFrame... others) throws InterruptedException, ExecutionException {
    // Only b is required; others may be empty, which gives a union of two frames.
    return unionAsync(b, others).get();
  }

  /**
   * Exports the frame results as a PGQL result-set. This is an asynchronous function and returns a PgxFuture.
   *
   * @return Pgql result-set containing the frame's results
   */
  public abstract PgxFuture<PgqlResultSet> toPgqlResultSetAsync();

  /**
   * Exports the frame results as a PGQL result-set.
   *
   * @return {@link PgqlResultSet} result-set after frame's results were exported
   */
  public PgqlResultSet toPgqlResultSet() throws InterruptedException, ExecutionException {
    return toPgqlResultSetAsync().get();
  }

  /**
   * Destroys the objects associated with this frame on the server. This function returns a {@link PgxFuture}.
   *
   * @return a PgxFuture corresponding to this operation
   */
  public abstract PgxFuture<Void> destroyAsync();

  /**
   * Destroys the objects corresponding to this frame. This function internally invokes {@link #destroyAsync()} and
   * waits for the operation to finish.
   */
  @Override
  public void close() {
    // join() rather than get(), because close() from AutoCloseable is declared here without
    // checked exceptions; failures come out as an unchecked CompletionException.
    destroyAsync().join();
  }


  /**
   * Destroys the objects corresponding to this frame. This function internally invokes {@link #destroyAsync()} and
   * waits for the operation to finish.
   * @throws ExecutionException if an error occurs during the execution of destroying operation
   * @throws InterruptedException if the current thread was interrupted while waiting
   */
  public void destroy() throws InterruptedException, ExecutionException {
    // Unlike close(), this surfaces failures as checked exceptions.
    destroyAsync().get();
  }
}
