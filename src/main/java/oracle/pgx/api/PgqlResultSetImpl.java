/*
 * Presents a server-side PGQL query result, held through a proxy, as an iterable of PgqlResult
 * rows bound to this result set, plus a map from column variable name to column index that is
 * built once in the constructor. A destroyed flag is shared by all accessors: once destroyAsync
 * has run, getResults, getPgqlResultElements, getNumResults, and anything built on them throw
 * IllegalStateException. print renders a window of rows as an ASCII table in two passes, one to
 * measure column widths and one to write.
 */
package oracle.pgx.api;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.PrintStream;
import java.util.Iterator;
import java.util.List;

import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.PgqlResultSetProxy;
import oracle.pgx.common.util.ErrorMessages;

class PgqlResultSetImpl extends Destroyable implements PgqlResultSet {

  private final Core core;

  private final PgxSession session;
  private final PgxGraph graph;
  private final PgqlResultSetProxy proxy;
  /**
   * Maps each result element's variable name to its column position; if two elements share a name,
   * the later index overwrites the earlier.
   */
  private final Object2IntMap<String> resultElementsMap;

  /**
   * Set only by destroyAsync and never reset, so destruction is one-way.
   */
  private boolean destroyed;

  /**
   * Adapts the proxy's raw row lists into PgqlResult objects that refer back to the enclosing
   * result set, so a row can look up columns by name through getPgqlResultElementsMap.
   */
  private class PgqlResultIterator implements Iterator<PgqlResult> {

    private final Iterator<List<Object>> proxyIterator;

    public PgqlResultIterator(Iterator<List<Object>> proxyIterator) {
      this.proxyIterator = proxyIterator;
    }

    @Override
    public boolean hasNext() {
      return proxyIterator.hasNext();
    }

    @Override
    public PgqlResult next() {
      List<Object> rawResult = proxyIterator.next();

      return new PgqlResult(PgqlResultSetImpl.this, rawResult);
    }

    @Override
    public void remove() {
      throw new UnsupportedOperationException();
    }
  }

  /**
   * Each call to iterator() builds a fresh iterator over the proxy's rows, which lets print walk
   * the same rows twice.
   */
  private class PgqlResultIterable implements Iterable<PgqlResult> {

    private final Iterable<List<Object>> proxyIterable;

    public PgqlResultIterable(Iterable<List<Object>> proxyIterable) {
      this.proxyIterable = proxyIterable;
    }

    @Override
    public Iterator<PgqlResult> iterator() {
      return new PgqlResultIterator(proxyIterable.iterator());
    }
  }

  PgqlResultSetImpl(PgxGraph graph, PgqlResultSetProxy proxy) {
    this.session = graph.getSession();
    this.graph = graph;
    this.core = session.getCore();
    this.proxy = proxy;
    this.destroyed = false;

    this.resultElementsMap = new Object2IntOpenHashMap<>();
    List<? extends PgqlResultElement> resultElements = proxy.getResultElements();
    for (int i = 0; i < proxy.getResultElements().size(); i++) {
      resultElementsMap.put(resultElements.get(i).getVarName(), i);
    }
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
  public Iterable<PgqlResult> getResults() {
    checkNotDestroyed();
    return new PgqlResultIterable(proxy.getResults());
  }

  @Override
  public List<? extends PgqlResultElement> getPgqlResultElements() {
    checkNotDestroyed();
    return proxy.getResultElements();
  }

  @Override
  public long getNumResults() {
    checkNotDestroyed();
    return proxy.getNumResults();
  }

  /**
   * Not guarded by checkNotDestroyed, so the map stays readable after destruction.
   */
  Object2IntMap<String> getPgqlResultElementsMap() {
    return resultElementsMap;
  }

  @Override
  PgxFuture<Void> destroyAsync(boolean ignoreNotFound) {
    if (!destroyed) {
      destroyed = true;
      return core.destroyPgqlResultSet(session.getId(), proxy.getId(), ignoreNotFound);
    } else {
      return PgxFuture.completedFuture(null);
    }
  }

  @Override
  public String toString() {
    // Calls getNumResults, so this throws IllegalStateException once the result set is destroyed.
    return toString(entry("graph", graph.getName()), entry("numResults", getNumResults()));
  }

  @Override
  public PgqlResultSet print(PrintStream printStream, long numResults, int from) {
    int numElements = getPgqlResultElements().size();
    int[] columnWidth = new int[getPgqlResultElements().size()];

    // Process headers first
    for (int i = 0; i < numElements; i++) {
      int length = getPgqlResultElements().get(i).getVarName().length();
      if (length > columnWidth[i]) {
        columnWidth[i] = length;
      }
    }
    // Process results
    Iterator<PgqlResult> results = getResults().iterator();

    // Skips the first from rows so that the measurement pass covers the same window that the
    // printing pass writes.
    for (int i = 0; i < from; i++) {
      results.next();
    }

    int count = 0;
    while (results.hasNext() && count < numResults) {
      final PgqlResult result = results.next();
      for (int i = 0; i < numElements; i++) {
        Object elem = result.get(i);
        int length = getLengthOfElem(elem, false);
        if (length > columnWidth[i]) {
          columnWidth[i] = length;
        }
      }
      count++;
    }

    // + 3 for " |" between each element
    int totalWidth = -1;
    for (int i = 0; i < numElements; i++) {
      totalWidth += columnWidth[i] + 3;
    }

    // Print headers
    printHorizontalLine(printStream, totalWidth);
    printStream.print("|");
    // With no columns the row becomes "||", which matches the "++" border drawn for totalWidth -1.
    if (numElements == 0) {
      printStream.print("|");
    } else {
      for (int i = 0; i < numElements; i++) {
        printElem(printStream, getPgqlResultElements().get(i).getVarName(), columnWidth[i], true);
      }
    }
    printStream.println();
    printHorizontalLine(printStream, totalWidth);

    // Print results
    results = getResults().iterator();
    for (int i = 0; i < from; i++) {
      results.next();
    }

    count = 0;
    while (results.hasNext() && count < numResults) {
      printStream.print("|");
      final PgqlResult result = results.next();
      if (numElements == 0) {
        printStream.print("|");
      } else {
        for (int i = 0; i < numElements; i++) {
          printElem(printStream, result.get(i), columnWidth[i], false);
        }
      }
      printStream.println();
      count++;
    }
    printHorizontalLine(printStream, totalWidth);
    return this;
  }

  /**
   * Data strings count 2 extra characters for the quotes that printElem adds around them; headers
   * are measured without quotes.
   */
  private int getLengthOfElem(Object elem, boolean header) {
    if (elem == null) {
      // length of "(null)"
      return 6;
    } else {
      final int length = elem.toString().length();
      if (!header && elem instanceof String) {
        return length + 2;
      }
      return length;
    }
  }

  private void printElem(PrintStream printStream, Object elem, int columnWidth, boolean header) {
    final int length = getLengthOfElem(elem, header);

    printStream.print(" ");
    if (!header && elem instanceof String) {
      printStream.print("\"" + elem + "\"");
    } else if (elem == null) {
      printStream.print("(null)");
    } else {
      printStream.print(elem.toString());
    }

    // Pads from the measured length up to the column width, so this length must agree with what
    // was actually printed above.
    for (int i = length; i < columnWidth; i++) {
      printStream.print(" ");
    }
    printStream.print(" |");
  }

  private void printHorizontalLine(PrintStream printStream, int length) {
    printStream.print("+");
    for (int i = 0; i < length; i++) {
      printStream.print("-");
    }
    printStream.println("+");
  }

  private void checkNotDestroyed() {
    if (destroyed) {
      throw new IllegalStateException(
          ErrorMessages.getMessage("PGQL_RESULTSET_NOT_FOUND", proxy.getId(), session.getId()));
    }
  }

  /**
   * When the object is collected, the server-side result set is released with ignoreNotFound set,
   * so a result set that is already gone on the server causes no failure.
   */
  @Override
  public void finalize() throws Throwable {
    try {
      destroyAsync(true);
    } finally {
      super.finalize();
    }
  }

}
