/*
 * Gives client-side, JDBC-like access to a PGQL query result whose rows and columns come from a
 * PgqlResultSetProxy. A scrolling cursor (0 before the first row, 1 to n on a row, n+1 after the
 * last) loads the current row from the proxy into a ResultImpl. The typed getters check state,
 * then read that row by 1-based column index or by column name. Iteration walks the proxy's rows
 * on its own and does not move the cursor. Printing goes through ResultSetFormatter, toFrameAsync
 * turns the result into a frame, and close marks the set closed and destroys the result through
 * Core; cursor moves, getters and iterator hasNext then fail.
 */
package oracle.pgx.api.internal;

import java.io.PrintStream;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ResultSetFormatter;
import oracle.pgql.lang.ResultSetMetaData;
import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.api.PgqlResultElement;
import oracle.pgx.api.PgqlResultSet;
import oracle.pgx.api.PgxEdge;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxResult;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.PgxVertex;
import oracle.pgx.api.ResultImpl;
import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.frames.internal.PgxFrameImpl;
import oracle.pgx.common.util.ErrorMessages;

public class PgqlResultSetImpl extends ApiObject implements PgqlResultSet {

    /**
     * Shown in toString in place of the graph name when no graph is attached.
     */
    private static final String NULL_STRING = "<null>";
    private static final long DEFAULT_PRINT_LIMIT = 1000L;


    private final Core core;
    private final PgxSession session;

    /**
     * Not used for reading rows; they are only handed to the PgxFrameImpl built in toFrameAsync.
     */
    protected final Supplier<String> keystorePathSupplier;
    protected final Supplier<char[]> keystorePasswordSupplier;

    private final PgxGraph graph;
    private final PgqlResultSetProxy proxy;
    /**
     * Captured once at construction and used for column-name lookup, while validityCheck and
     * getPgqlResultElements ask the proxy again.
     */
    private final List<? extends PgqlResultElement> resultElements;

    private boolean closed;

    /**
     * 0 means before the first row and getNumResults() + 1 means after the last. In both cases row
     * is null, so getters throw INVALID_ROW until the cursor lands on a row.
     */
    private long cursor = 0;
    private ResultImpl row = null;

    /**
     * The session is taken from graph, so this constructor needs a non-null graph. The other
     * constructor takes the session directly.
     */
    public PgqlResultSetImpl(Core core, PgxGraph graph, Supplier<String> keystorePathSupplier,
                             Supplier<char[]> keystorePasswordSupplier, PgqlResultSetProxy proxy) {
        this(core, graph.getSession(), graph, keystorePathSupplier, keystorePasswordSupplier, proxy);
    }

    public PgqlResultSetImpl(Core core, PgxSession session, PgxGraph graph, Supplier<String> keystorePathSupplier,
                             Supplier<char[]> keystorePasswordSupplier, PgqlResultSetProxy proxy) {
        this.core = core;
        this.session = session;
        this.graph = graph;
        this.keystorePasswordSupplier = keystorePasswordSupplier;
        this.keystorePathSupplier = keystorePathSupplier;
        this.proxy = proxy;
        this.resultElements = proxy.getResultElements();
    }

    @Override
    public String getId() {
        return proxy.getId();
    }


    @Override
    public PgxGraph getGraph() {
        return graph;
    }

    @Override
    public List<? extends PgqlResultElement> getPgqlResultElements(){
        return proxy.getResultElements();
    }

    @Override
    public ResultSetMetaData getMetaData() {
        return proxy;
    }

    @Override
    public long getNumResults() {
        return proxy.getNumResults();
    }

    @Override
    public String toString() {
        return toString(entry("graph", getGraphName()), entry("numResults", getNumResults()));
    }

    private String getGraphName() {
        return graph == null ? NULL_STRING : graph.getName();
    }

    @Override
    public PgqlResultSet print(PrintStream printStream, long numResults, int from) {

        try {
            ResultSetFormatter.out(this, printStream, numResults, from);
            return this;
        } catch (PgqlException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    @Override
    public PgqlResultSet print() {

        try {
            ResultSetFormatter.out(this);
            return this;
        } catch (PgqlException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    @Override
    public PgxFuture<PgxFrame> toFrameAsync() {
        return core.createFrameFromPgqlResult(session.getSessionContext(), proxy.getId())
                .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData,
                        keystorePathSupplier, keystorePasswordSupplier));
    }

    @Override
    public void close() {
        closed = true;
        core.destroyPgqlResultSet(session.getSessionContext(), proxy.getId()).join();
    }

    /**
     * Wraps each raw row in a new ResultImpl bound to this set. Only hasNext checks the closed
     * flag.
     */
    private class PgxResultIterator implements Iterator<PgxResult> {
        private final Iterator<List<Object>> proxyIterator;

        public PgxResultIterator(Iterator<List<Object>> proxyIterator) {
            this.proxyIterator = proxyIterator;
        }

        @Override
        public boolean hasNext() {
            checkNotClosed();
            return proxyIterator.hasNext();
        }

        @Override
        public PgxResult next()  {
            List<Object> rawResult = proxyIterator.next();
            return new ResultImpl(PgqlResultSetImpl.this, rawResult);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    private void checkNotClosed() {
        if (closed) {
            throw new IllegalStateException(ErrorMessages.getMessage("PGQL_RESULTSET_CLOSED"));
        }
    }

    private void checkNotClosedPgqlException() throws PgqlException {
        if (closed) {
            throw new PgqlException(ErrorMessages.getMessage("PGQL_RESULTSET_CLOSED"));
        }
    }

    /**
     * Checks run in order: closed, then a current row, then the column range 1 to column count.
     * For example, with 3 columns, index 0 or 4 raises INVALID_COLUMN with both numbers.
     */
    private void validityCheck(int columnNumber) throws PgqlException{
        checkNotClosedPgqlException();
        if(this.row == null){
            throw new PgqlException(ErrorMessages.getMessage("INVALID_ROW"));
        }

        if(columnNumber < 1 || columnNumber > getPgqlResultElements().size()){
            throw new PgqlException(ErrorMessages.getMessage("INVALID_COLUMN", columnNumber, getPgqlResultElements().size()));
        }
    }


    private int getColumnNumber(String elementName) throws PgqlException {
        return getColumnNumber(elementName, resultElements);
    }

    /**
     * An exact name match wins over a case-insensitive one, and within each pass the first
     * matching column wins. For example, with columns "n" and "N", asking for "N" gives 2, "x"
     * throws COLUMN_NAME_DOES_NOT_EXIST, and the result is a 1-based column number.
     */
    public static int getColumnNumber(String elementName, List<? extends PgqlResultElement> resultElements)
        throws PgqlException {
        Integer exactMatch = getColumnNumber(resultElements, columnName -> columnName.equals(elementName));

        if (exactMatch != null) {
            return exactMatch;
        } else {
            Integer caseInsensitiveMatch = getColumnNumber(
                resultElements,
                columnName -> columnName.equalsIgnoreCase(elementName));

            if (caseInsensitiveMatch != null) {
                return caseInsensitiveMatch;
            } else {
                throw new PgqlException(ErrorMessages.getMessage("COLUMN_NAME_DOES_NOT_EXIST", elementName));
            }
        }
   }

    /**
     * Returns the 1-based position of the first column whose variable name passes the test, or
     * null when none does.
     */
    private static Integer getColumnNumber(List<? extends PgqlResultElement> resultElements, Predicate<String> columnMatches) {
        for (int i = 0; i < resultElements.size(); i++) {
            if (columnMatches.test(resultElements.get(i).getVarName())) {
                return i+1;
            }
        }
        return null;
    }

    /**
     * Out-of-range targets are clamped instead of rejected. For example, with 5 rows, 7 sets the
     * cursor to 6 (after last) and -2 sets it to 0, both returning false with no row. Only a
     * target from 1 to 5 fetches the row from the proxy and returns true.
     */
    private boolean updateCursor(long cursor) throws PgqlException {
        checkNotClosedPgqlException();
        if(cursor < 1){
            this.cursor = 0;
            this.row = null;
            return false;
        }

       if(cursor > getNumResults()){
            this.cursor = getNumResults() + 1;
            this.row = null;
            return false;
       }

       this.cursor = cursor;
       List<Object> rawResults = proxy.getResultRow(cursor);
       this.row = new ResultImpl(this, rawResults);

       return true;
    }

    @Override
    public void beforeFirst() throws PgqlException{
        updateCursor(0);
    }

    @Override
    public void afterLast()  throws PgqlException{
        // Moves to n+1 through the clamp in updateCursor.
        updateCursor(getNumResults() + 1);
    }

    @Override
    public boolean first()  throws PgqlException{
        return updateCursor(1);
    }

    @Override
    public boolean last()  throws PgqlException{
        // With zero rows the target is 0, so this leaves the cursor before the first row and
        // returns false.
        return updateCursor(getNumResults());
    }

    @Override
    public boolean absolute(long row)  throws PgqlException{
        if(row < 0){
            return updateCursor(getNumResults() + 1 + row);
        }

        return updateCursor(row);
    }

    @Override
    public boolean relative(long rows)  throws PgqlException{
        return updateCursor(cursor + rows);
    }

    @Override
    public boolean next()  throws PgqlException{
        return updateCursor(cursor + 1);
    }

    @Override
    public boolean previous()  throws PgqlException{
        return updateCursor(cursor - 1);
    }

    @Override
    public Iterator<PgxResult> iterator() {
        return new PgxResultIterator(proxy.getResults().iterator());
    }

    @Override
    public Object getObject(int elementIdx)  throws PgqlException{
        validityCheck(elementIdx);
        return row.getObject(elementIdx);
    }

    @Override
    public Object getObject(String elementName)  throws PgqlException{
        return getObject(getColumnNumber(elementName));
    }

    @Override
    public String getString(int elementIdx)  throws PgqlException{
        validityCheck(elementIdx);
        return row.getString(elementIdx);
    }

    @Override
    public String getString(String elementName)  throws PgqlException{
        return getString(getColumnNumber(elementName));
    }

    @Override
    public Integer getInteger(int elementIdx)  throws PgqlException{
        validityCheck(elementIdx);
        return row.getInteger(elementIdx);
    }

    @Override
    public Integer getInteger(String elementName) throws PgqlException {
        return getInteger(getColumnNumber(elementName));
    }

    @Override
    public Long getLong(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getLong(elementIdx);
    }

    @Override
    public Long getLong(String elementName) throws PgqlException {
        return getLong(getColumnNumber(elementName));
    }

    @Override
    public Float getFloat(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getFloat(elementIdx);
    }

    @Override
    public Float getFloat(String elementName) throws PgqlException {
        return getFloat(getColumnNumber(elementName));
    }

    @Override
    public Double getDouble(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getDouble(elementIdx);
    }

    @Override
    public Double getDouble(String elementName) throws PgqlException {
        return getDouble(getColumnNumber(elementName));
    }

    @Override
    public Boolean getBoolean(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getBoolean(elementIdx);
    }

    @Override
    public Boolean getBoolean(String elementName) throws PgqlException {
        return getBoolean(getColumnNumber(elementName));
    }

    @Override
    public Set<String> getVertexLabels(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getVertexLabels(elementIdx);
    }

    @Override
    public Set<String> getVertexLabels(String elementName) throws PgqlException {
        return getVertexLabels(getColumnNumber(elementName));
    }

    @Override
    public LocalDate getDate(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getDate(elementIdx);
    }

    @Override
    public LocalDate getDate(String elementName) throws PgqlException {
        return getDate(getColumnNumber(elementName));
    }

    @Override
    public LocalTime getTime(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getTime(elementIdx);
    }

    @Override
    public LocalTime getTime(String elementName) throws PgqlException {
        return getTime(getColumnNumber(elementName));
    }

    @Override
    public LocalDateTime getTimestamp(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getTimestamp(elementIdx);
    }

    @Override
    public LocalDateTime getTimestamp(String elementName) throws PgqlException {
        return getTimestamp(getColumnNumber(elementName));
    }

    @Override
    public OffsetTime getTimeWithTimezone(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getTimeWithTimezone(elementIdx);
    }

    @Override
    public OffsetTime getTimeWithTimezone(String elementName) throws PgqlException {
        return getTimeWithTimezone(getColumnNumber(elementName));
    }

    @Override
    public OffsetDateTime getTimestampWithTimezone(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getTimestampWithTimezone(elementIdx);
    }

    @Override
    public OffsetDateTime getTimestampWithTimezone(String elementName) throws PgqlException {
        return getTimestampWithTimezone(getColumnNumber(elementName));
    }

    @Override
    public Date getLegacyDate(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getLegacyDate(elementIdx);
    }

    @Override
    public Date getLegacyDate(String elementName) throws PgqlException {
        return getLegacyDate(getColumnNumber(elementName));
    }

    @Override
    public <T> List<T> getList(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getList(elementIdx);
    }

    @Override
    public <T> List<T> getList(String elementName) throws PgqlException {
        return getList(getColumnNumber(elementName));
    }

    @Override
    public Point2D getPoint2D(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getPoint2D(elementIdx);
    }

    @Override
    public Point2D getPoint2D(String elementName) throws PgqlException {
        return getPoint2D(getColumnNumber(elementName));
    }

    @Override
    public PgxEdge getEdge(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getEdge(elementIdx);
    }

    @Override
    public PgxEdge getEdge(String elementName) throws PgqlException {
        return getEdge(getColumnNumber(elementName));
    }

    @Override
    public <ID extends Comparable<ID>> PgxVertex<ID> getVertex(int elementIdx) throws PgqlException {
        validityCheck(elementIdx);
        return row.getVertex(elementIdx);
    }

    @Override
    public <ID extends Comparable<ID>> PgxVertex<ID> getVertex(String elementName) throws PgqlException {
        return getVertex(getColumnNumber(elementName));
    }

}
