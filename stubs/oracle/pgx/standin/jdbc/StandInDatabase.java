/*
 * Stand-in for the vendor database behind the flashback synchronizer, not that database: tables
 * held in memory whose rows keep every version (each insert, update and delete is stamped with the
 * current system change number, which then advances). It answers only the statements the
 * synchronizer's query factories and the table loader build: the current change number from
 * v$database, the rows of a table that an operation (I, U or D) wrote between two change numbers
 * (`versions between scn ... and ... where versions_operation = ...`), and the plain select of a
 * table's current rows. Tables are named without schema; a schema in a statement is ignored.
 */
package oracle.pgx.standin.jdbc;

import java.sql.SQLException;
import java.sql.SQLSyntaxErrorException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInDatabase {
  /** The vendor error codes: table or view does not exist, versions clause not allowed, SCN too old. */
  public static final int TABLE_OR_VIEW_NOT_EXISTS = 942;
  public static final int VERSIONS_NOT_ALLOWED = 30051;
  public static final int INVALID_LOWER_SCN = 30052;

  private static final Map<String, StandInDatabase> DATABASES = new HashMap<>();
  /**
   * Table and column names must be double-quoted here; an unquoted name, which the database
   * accepts and folds to upper case, makes the statement fail to match.
   */
  private static final String ID = "\"(?:[^\"]|\"\")*\"";
  private static final String ITEM = "(?:" + ID + "(?:\\s+AS\\s+" + ID + ")?|versions_\\w+(?:\\s+\\w+)?)";
  /**
   * ORDER BY matches only after a versions clause, so a plain select with one is refused as a
   * syntax error here, though the database accepts it.
   */
  private static final Pattern SELECT = Pattern.compile("\\s*SELECT\\s+(?:/\\*.*?\\*/\\s*)?(" + ITEM
      + "(?:\\s*,\\s*" + ITEM + ")*)\\s+from\\s+(?:" + ID + "\\.)?(" + ID + ")(?:\\s+versions\\s+between\\s+scn\\s+"
      + "(\\d+)\\s+and\\s+(\\d+)\\s+where\\s+versions_operation\\s*=\\s*'([IUD])'(?:\\s+order\\s+by\\s+(" + ID
      + "))?)?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
  private static final Pattern ITEMS = Pattern.compile("(" + ID + ")(?:\\s+AS\\s+(" + ID + "))?|(versions_\\w+)"
      + "(?:\\s+(\\w+))?", Pattern.CASE_INSENSITIVE);
  private static final Pattern CURRENT_SCN = Pattern.compile("\\s*SELECT\\s+current_scn\\s+FROM\\s+v\\$database\\s*",
      Pattern.CASE_INSENSITIVE);

  private final String name;
  /** The current system change number: the next change is stamped with it. */
  private long scn = 1;
  /** Versions stamped before this number are no longer kept (as after the undo retention). */
  private long oldestScn;
  private final Map<String, Table> tables = new HashMap<>();
  private final Map<String, String> views = new HashMap<>();

  private StandInDatabase(String name) {
    this.name = name;
  }

  /** The database of a name, created empty on first use; {@code jdbc:standin:<name>} connects to it. */
  public static synchronized StandInDatabase named(String name) {
    return DATABASES.computeIfAbsent(name, StandInDatabase::new);
  }

  public String getUrl() {
    return StandInDriver.PREFIX + name;
  }

  /** Creates a table; the key column comes first in every row. */
  public synchronized void createTable(String table, String keyColumn, String... columns) {
    List<String> all = new ArrayList<>();
    all.add(keyColumn);
    all.addAll(Arrays.asList(columns));
    tables.put(table, new Table(all));
  }

  /** Creates a view showing a table's rows; versions queries on it fail as on any view. */
  public synchronized void createView(String view, String table) {
    views.put(view, table);
  }

  /** Inserts a row: key first, then the other columns in the order of the table. */
  public synchronized void insert(String table, Object... values) {
    Table t = table(table);
    if (values.length != t.columns.size() || t.rows.containsKey(values[0])) {
      throw new IllegalArgumentException("bad row or duplicate key for " + table + ": " + Arrays.toString(values));
    }
    write(t, "I", values.clone());
  }

  public synchronized void update(String table, Object key, String column, Object value) {
    Table t = table(table);
    Object[] row = row(t, key).clone();
    int index = t.columns.indexOf(column);
    if (index <= 0) {
      throw new IllegalArgumentException("no updatable column " + column + " in " + table);
    }
    row[index] = value;
    write(t, "U", row);
  }

  public synchronized void delete(String table, Object key) {
    Table t = table(table);
    write(t, "D", row(t, key));
  }

  /** Forgets all versions written so far, so a versions query from an older number fails. */
  public synchronized void purgeHistory() {
    oldestScn = scn;
    tables.values().forEach(t -> t.versions.clear());
  }

  private void write(Table t, String operation, Object[] row) {
    if ("D".equals(operation)) {
      t.rows.remove(row[0]);
    } else {
      t.rows.put(row[0], row);
    }
    t.versions.add(new Version(scn++, operation, row));
  }

  private Table table(String table) {
    Table t = tables.get(table);
    if (t == null) {
      throw new IllegalArgumentException("no table " + table);
    }
    return t;
  }

  private static Object[] row(Table t, Object key) {
    Object[] row = t.rows.get(key);
    if (row == null) {
      throw new IllegalArgumentException("no row with key " + key);
    }
    return row;
  }

  /** Answers a query with its column labels and rows. */
  synchronized Result query(String sql) throws SQLException {
    if (CURRENT_SCN.matcher(sql).matches()) {
      return new Result(Arrays.asList("CURRENT_SCN"), Arrays.<Object[]>asList(new Object[] {scn}));
    }
    Matcher m = SELECT.matcher(sql);
    if (!m.matches()) {
      throw new SQLSyntaxErrorException("the database stand-in does not answer: " + sql);
    }
    String tableName = unquote(m.group(2));
    boolean versions = m.group(3) != null;
    if (views.containsKey(tableName)) {
      if (versions) {
        throw new SQLException("VERSIONS clause not allowed here", "99999", VERSIONS_NOT_ALLOWED);
      }
      tableName = views.get(tableName);
    }
    Table t = tables.get(tableName);
    if (t == null) {
      throw new SQLSyntaxErrorException("table or view does not exist", "42000", TABLE_OR_VIEW_NOT_EXISTS);
    }
    List<Version> source = new ArrayList<>();
    if (versions) {
      long from = Long.parseLong(m.group(3));
      long to = Long.parseLong(m.group(4));
      if (from < oldestScn) {
        throw new SQLException("invalid lower limit snapshot expression", "99999", INVALID_LOWER_SCN);
      }
      for (Version v : t.versions) {
        if (v.scn >= from && v.scn <= to && v.operation.equalsIgnoreCase(m.group(5))) {
          source.add(v);
        }
      }
    } else {
      t.rows.values().forEach(row -> source.add(new Version(0, null, row)));
    }
    if (m.group(6) != null) {
      int index = column(t, unquote(m.group(6)));
      source.sort((a, b) -> compare(a.values[index], b.values[index]));
    }
    List<String> labels = new ArrayList<>();
    List<Integer> indexes = new ArrayList<>();
    Matcher item = ITEMS.matcher(m.group(1));
    while (item.find()) {
      String pseudo = item.group(3) == null ? null : item.group(3).toLowerCase();
      String column = pseudo == null ? unquote(item.group(1)) : pseudo;
      String alias = item.group(2) != null ? unquote(item.group(2)) : item.group(4);
      labels.add(alias != null ? alias : column);
      // Pseudocolumns other than versions_operation and versions_startscn, such as versions_endscn
      // or versions_xid, always read null here, unlike the database.
      indexes.add(pseudo == null ? column(t, column) : pseudo.equals("versions_operation") ? -1
          : pseudo.equals("versions_startscn") ? -2 : -3);
    }
    List<Object[]> rows = new ArrayList<>();
    for (Version v : source) {
      Object[] row = new Object[indexes.size()];
      for (int i = 0; i < row.length; i++) {
        int index = indexes.get(i);
        row[i] = index >= 0 ? v.values[index] : index == -1 ? v.operation : index == -2 ? v.scn : null;
      }
      rows.add(row);
    }
    return new Result(labels, rows);
  }

  private static int column(Table t, String column) throws SQLException {
    int index = t.columns.indexOf(column);
    if (index < 0) {
      throw new SQLSyntaxErrorException("invalid identifier " + column, "42000", 904);
    }
    return index;
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static int compare(Object a, Object b) {
    // Nulls sort first here, while the database puts them last in an ascending ORDER BY.
    return a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable) a).compareTo(b);
  }

  private static String unquote(String quoted) {
    return quoted.substring(1, quoted.length() - 1).replace("\"\"", "\"");
  }

  /** A query result: column labels and rows. */
  static final class Result {
    final List<String> labels;
    final List<Object[]> rows;

    Result(List<String> labels, List<Object[]> rows) {
      this.labels = labels;
      this.rows = rows;
    }
  }

  private static final class Table {
    final List<String> columns;
    final Map<Object, Object[]> rows = new LinkedHashMap<>();
    final List<Version> versions = new ArrayList<>();

    Table(List<String> columns) {
      this.columns = columns;
    }
  }

  /** A row as one operation wrote it (for a delete, the row that was deleted). */
  private static final class Version {
    final long scn;
    final String operation;
    final Object[] values;

    Version(long scn, String operation, Object[] values) {
      this.scn = scn;
      this.operation = operation;
      this.values = values;
    }
  }
}
