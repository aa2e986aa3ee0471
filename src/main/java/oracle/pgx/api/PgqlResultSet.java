package oracle.pgx.api;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultSet;
import oracle.pgql.lang.spatial.STResultAccess;
import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.common.IdentifiableResultSet;

/*
* <p>A PGQL result set describes the results of a matching or composing query in the form of a result set. For
matching and composing queries the result set can be iterated over using {@link #next()} consecutively. Each row is
a composite element that stands for all the bindings defined by the query.</p>
* <p>Different columns in a row are associated with different query variables. A column can then be accessed using
one
of the {@code getXXX()} methods of this interface, e.g. {@link #getVertex(int)}, {@link #getString(int)},
{@link #getInteger(int)}, etc.</p>
* <p>A PGQL result set can also be interpreted as a single {@link PgxFrame}. The latter can be done using the
{@link #toFrame()} or {@link #toFrameAsync()} methods.</p>
* @see PgqlResultElement
* @see #toFrameAsync
* @see #getPgqlResultElements()
* @see PgxVertex
* @see PgxEdge
* @see PgxFrame
*/
public interface PgqlResultSet extends ResultSet<PgxResult>, STResultAccess, IdentifiableResultSet {
    /*
    * Gets the vertex in column {@code columnIndex} (1-based) as a {@link PgxVertex}.
    * @param columnIndex   1-based column index
    * @throws PgqlException  if the column does not exist or does not contain a vertex
    */
    <ID extends Comparable<ID>> PgxVertex<ID> getVertex(int columnIndex) throws PgqlException;

    /*
    * Gets the vertex in column {@code columnName} as a {@link PgxVertex}.
    * @param columnName    column alias (if the query was {@code SELECT ... var AS alias ...}) or 'var' (if the
     *                      query was {@code SELECT var ...}) where var is the name of that column as used during
     *                      query execution.
    * @throws PgqlException  if the column does not exist or does not contain a vertex
    */
    <ID extends Comparable<ID>> PgxVertex<ID> getVertex(String columnName) throws PgqlException;

    /*
    * Gets the edge in column {@code columnIndex} (1-based) as a {@link PgxEdge} .
    * @param columnIndex   1-based column index
    * @throws PgqlException  if the column does not exist or does not contain an edge
    */
    PgxEdge getEdge(int columnIndex) throws PgqlException;

    /*
    * Gets the edge in column {@code columnName} as a {@link PgxEdge}.
    * @param columnName    column alias (if the query was {@code SELECT ... var AS alias ...}) or 'var' (if the
     *                      query was {@code SELECT var ...}) where var is the name of that column as used during
     *                      query execution.
    * @throws PgqlException if the column does not exist or does not contain an edge
    */
    PgxEdge getEdge(String columnName) throws PgqlException;

    /*
    * Get the ID that is assigned to this PgqlResultSet.
    * @return the ID of this PgqlResultSet
    */
    String getId();

    /*
    * Get the graph underlying this resultset or {@code null} if no graph exists, which is the case for composing
    * queries. It is possible that the underlying graphs were destroyed in the meantime.
    * @return the graph or {@code null} if no such graph exists
    */
    PgxGraph getGraph();

    /*
    * Get a list of the elements defining the current result set.
    * @return the list of result elements
    */
    List<? extends PgqlResultElement> getPgqlResultElements();

    /*
    * Get the number of results.
    * @return the number of results
    */
    long getNumResults();

    /*
    * Prints the rows in the result set to System.out.
    * @return this result set, for chaining
    */
    PgqlResultSet print();

    /*
    * Prints the first {@code numResults} rows in the result set to System.out.
    * @param numResults the number of rows to print
    * @return this result set, for chaining
    */
    default PgqlResultSet print(long numResults) {
        // Starts at row 0. Row indexes are 0-based, while column indexes in the getters are
        // 1-based.
        print(numResults, 0);
        return this;
    }

    /*
    * Prints {@code numResults} rows starting from {@code startRow} in the result set to System.out.
    * @param numResults the number of rows to print
    * @param startRow the index of the first row to print
    * @return this result set, for chaining
    */
    default PgqlResultSet print(long numResults, int startRow) {
        // Output always goes to System.out. Use the PrintStream overload for any other target.
        print(System.out, numResults, startRow);
        return this;
    }
    /*
    * Prints the result set to a {@code PrintStream} starting from {@code fromResultNumber} (0-based index).
    * @param out The PrintStream.
    * @param numResults The number of results to print.
    * @param fromResultNumber The index of the first result to print (0-based).
    * @return this result set, for chaining
    */
    PgqlResultSet print(PrintStream out, long numResults, int fromResultNumber);

    /*
    Composes a Frame from this result set asynchronously and then calls {@link #close()} right after the creation
    * of the frame.
    *
    * <p>The column headers are as follows:
     * <ul>
     *   <li>if an alias exists, then use the alias and use the name if no alias exist</li>
     *   <li>An edge {@code e} is written as {@code e.minId, e.maxId}</li>
     *   <li>A vertex {@code v} is written as {@code v.id}</li>
     * </ul>
    * </p>
    * <p>Property accesses like {@code vertex.prop} are also supported. Other expressions are not yet supported
    * and are omitted.</p>
    * <p>Important: after calling this method the PgqlResultSet is not valid anymore and should not be used</p>
    * <p>The default implementation returns {@code null}.</p>
    * @return a {@link PgxFuture} on the Frame
    */
    default PgxFuture<PgxFrame> toFrameAsync() {
        // An implementation that does not override this returns null instead of a future.
        return null;
    }
    /*
    Composes a frame from this result set and then calls {@link #close()} right after the creation of the frame.
    *
    * <p>The column headers are as follows:
     * <ul>
     *   <li>if an alias exists, then use the alias and use the name if no alias exist</li>
     *   <li>An edge {@code e} is written as {@code e.minId, e.maxId}</li>
     *   <li>A vertex {@code v} is written as {@code v.id}</li>
     * </ul>
    * </p>
    * <p>Property accesses like {@code x.prop} are also supported. Other expressions are not yet supported
    * and are omitted.</p>
    * <p>Important: after calling this method the PgqlResultSet is not valid anymore and should not be used</p>
    *
    * @return the frame that is synchronously computed from this result set
    * @throws InterruptedException if the current thread was interrupted while waiting
    * @throws ExecutionException if the computation threw an exception
    */
    default PgxFrame toFrame() throws InterruptedException, ExecutionException {
        // Blocks until the frame exists. Since get() is called on toFrameAsync()'s result, this
        // works only where toFrameAsync is overridden to return a future.
        return toFrameAsync().get();
    }


    /*
    Closes the underlying resources of this PgqlResultSet.
    */
    void close();
}
