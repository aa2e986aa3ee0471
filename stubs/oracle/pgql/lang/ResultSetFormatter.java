/*
 * Stand-in for the outside graph query-language library (oracle.pgql.lang); only the members
 * that this project calls or implements.
 */
package oracle.pgql.lang;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Prints a result set as a text table: a header of column names, then one line a row.
 */
public final class ResultSetFormatter {

  private ResultSetFormatter() {
  }

  /**
   * Prints all rows to System.out.
   */
  public static void out(ResultSet<?> resultSet) throws PgqlException {
    out(resultSet, System.out, Long.MAX_VALUE, 0);
  }

  /**
   * Prints at most numResults rows, starting at the 0-based row from. The rows are read through
   * the result set's iterator, so its cursor does not move.
   */
  public static void out(ResultSet<?> resultSet, PrintStream printStream, long numResults, int from)
      throws PgqlException {
    ResultSetMetaData metaData = resultSet.getMetaData();
    int columnCount = metaData.getColumnCount();
    List<String[]> lines = new ArrayList<>();
    String[] header = new String[columnCount];
    for (int i = 0; i < columnCount; i++) {
      header[i] = metaData.getColumnName(i + 1);
    }
    lines.add(header);

    Iterator<? extends ResultAccess> rows = resultSet.iterator();
    for (int skipped = 0; skipped < from && rows.hasNext(); skipped++) {
      rows.next();
    }
    for (long printed = 0; printed < numResults && rows.hasNext(); printed++) {
      ResultAccess row = rows.next();
      String[] line = new String[columnCount];
      for (int i = 0; i < columnCount; i++) {
        line[i] = String.valueOf(row.getObject(i + 1));
      }
      lines.add(line);
    }

    int[] widths = new int[columnCount];
    for (String[] line : lines) {
      for (int i = 0; i < columnCount; i++) {
        widths[i] = Math.max(widths[i], line[i].length());
      }
    }
    StringBuilder separator = new StringBuilder("+");
    for (int width : widths) {
      separator.append("-".repeat(width + 2)).append('+');
    }
    StringBuilder table = new StringBuilder();
    table.append(separator).append(System.lineSeparator());
    for (int l = 0; l < lines.size(); l++) {
      table.append('|');
      for (int i = 0; i < columnCount; i++) {
        String cell = lines.get(l)[i];
        table.append(' ').append(cell).append(" ".repeat(widths[i] - cell.length())).append(" |");
      }
      table.append(System.lineSeparator());
      if (l == 0) {
        table.append(separator).append(System.lineSeparator());
      }
    }
    table.append(separator).append(System.lineSeparator());
    printStream.print(table);
    printStream.flush();
  }
}
