/*
 * Stand-in for the vendor database's JDBC driver, not that driver: it connects URLs of the form
 * jdbc:standin:<name> to the in-memory StandInDatabase of that name. Its connections, statements
 * and result sets implement only the calls the synchronizer and the table loader make (create and
 * prepare a statement, run a query, read its rows by index or label, close, unwrap to the
 * database); every other JDBC call throws SQLFeatureNotSupportedException.
 */
package oracle.pgx.standin.jdbc;

import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Date;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLDataException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLRecoverableException;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Properties;
import java.util.logging.Logger;

public final class StandInDriver implements Driver {
  public static final String PREFIX = "jdbc:standin:";
  private static final Object UNSUPPORTED = new Object();

  static {
    try {
      DriverManager.registerDriver(new StandInDriver());
    } catch (SQLException e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  @Override
  public Connection connect(String url, Properties info) {
    return acceptsURL(url) ? connection(StandInDatabase.named(url.substring(PREFIX.length()))) : null;
  }

  @Override
  public boolean acceptsURL(String url) {
    return url != null && url.startsWith(PREFIX);
  }

  @Override
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
    return new DriverPropertyInfo[0];
  }

  @Override
  public int getMajorVersion() {
    return 1;
  }

  @Override
  public int getMinorVersion() {
    return 0;
  }

  @Override
  public boolean jdbcCompliant() {
    return false;
  }

  @Override
  public Logger getParentLogger() throws SQLFeatureNotSupportedException {
    throw new SQLFeatureNotSupportedException("no logger");
  }

  private interface Answer {
    Object answer(Method method, Object[] args) throws Throwable;
  }

  @SuppressWarnings("unchecked")
  private static <T> T proxy(Class<T> type, Answer answer) {
    return (T) Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          Object[] a = args == null ? new Object[0] : args;
          switch (method.getName()) {
            case "hashCode":
              return System.identityHashCode(proxy);
            case "equals":
              return proxy == a[0];
            case "toString":
              return "database stand-in " + type.getSimpleName();
            default:
              Object result = answer.answer(method, a);
              if (result == UNSUPPORTED) {
                throw new SQLFeatureNotSupportedException(method + " is not supported by the database stand-in");
              }
              return result;
          }
        });
  }

  private static Connection connection(StandInDatabase db) {
    boolean[] closed = {false};
    return proxy(Connection.class, (m, a) -> {
      switch (m.getName()) {
        case "createStatement":
          return a.length == 0 ? statement(db, closed, null) : UNSUPPORTED;
        case "prepareStatement":
          return a.length == 1 ? statement(db, closed, (String) a[0]) : UNSUPPORTED;
        case "close":
          closed[0] = true;
          return null;
        case "isClosed":
          return closed[0];
        case "isWrapperFor":
          return ((Class<?>) a[0]).isInstance(db);
        case "unwrap":
          if (((Class<?>) a[0]).isInstance(db)) {
            return db;
          }
          throw new SQLException("not a wrapper for " + a[0]);
        default:
          return UNSUPPORTED;
      }
    });
  }

  private static void checkOpen(boolean[] closed, String what) throws SQLException {
    if (closed[0]) {
      throw new SQLRecoverableException("Closed " + what, "08003", 17008);
    }
  }

  /** A statement, or a prepared statement of the given SQL. */
  private static Statement statement(StandInDatabase db, boolean[] connectionClosed, String sql) throws SQLException {
    checkOpen(connectionClosed, "Connection");
    boolean[] closed = {false};
    Class<? extends Statement> type = sql == null ? Statement.class : PreparedStatement.class;
    return proxy(type, (m, a) -> {
      switch (m.getName()) {
        case "executeQuery":
          checkOpen(connectionClosed, "Connection");
          checkOpen(closed, "Statement");
          // Unlike the JDBC contract, where PreparedStatement.executeQuery(String) throws
          // SQLException, a prepared statement here runs the SQL it is given instead of its own.
          // The result set it returns also stays readable after this statement or its connection
          // is closed, whereas JDBC closes a statement's result set along with the statement.
          return resultSet(db.query(a.length == 1 ? (String) a[0] : sql));
        case "close":
          closed[0] = true;
          return null;
        case "isClosed":
          return closed[0];
        default:
          return UNSUPPORTED;
      }
    });
  }

  private static ResultSet resultSet(StandInDatabase.Result result) {
    int[] row = {-1};
    Object[] last = {null};
    boolean[] closed = {false};
    return proxy(ResultSet.class, (m, a) -> {
      String name = m.getName();
      switch (name) {
        case "next":
          // Unlike JDBC, which throws SQLException when next is called on a closed result set,
          // this next only advances the cursor. Once past the end, it keeps returning false.
          return ++row[0] < result.rows.size();
        case "close":
          closed[0] = true;
          return null;
        case "isClosed":
          return closed[0];
        case "wasNull":
          return last[0] == null;
        case "findColumn":
          return column(result, a[0]) + 1;
        default:
          if (!name.startsWith("get") || a.length == 0 || (a.length == 2 && !(a[1] instanceof Class))) {
            return UNSUPPORTED;
          }
          checkOpen(closed, "Resultset");
          if (row[0] < 0 || row[0] >= result.rows.size()) {
            throw new SQLException("no current row");
          }
          last[0] = result.rows.get(row[0])[column(result, a[0])];
          return convert(last[0], a.length == 2 ? (Class<?>) a[1] : m.getReturnType());
      }
    });
  }

  /** A column's index from its 1-based number or its label (any case). */
  private static int column(StandInDatabase.Result result, Object column) throws SQLException {
    if (column instanceof Integer) {
      int index = (Integer) column - 1;
      if (index >= 0 && index < result.labels.size()) {
        return index;
      }
    } else {
      for (int i = 0; i < result.labels.size(); i++) {
        if (result.labels.get(i).equalsIgnoreCase((String) column)) {
          return i;
        }
      }
    }
    throw new SQLException("invalid column " + column, "99999", 17006);
  }

  /** A value as the getter's type; SQL NULL reads as 0 or false for primitives. */
  static Object convert(Object value, Class<?> type) throws SQLException {
    Class<?> boxed = MethodType.methodType(type).wrap().returnType();
    if (value == null) {
      // Reading SQL NULL as 0 or false for primitive getters matches JDBC, so wasNull is the only
      // way to tell NULL from a stored zero.
      return !type.isPrimitive() ? null : type == boolean.class ? Boolean.FALSE : convert(0, type);
    }
    if (boxed.isInstance(value)) {
      return value;
    }
    if (value instanceof Number) {
      Number n = (Number) value;
      if (boxed == Long.class) {
        return n.longValue();
      } else if (boxed == Integer.class) {
        return n.intValue();
      } else if (boxed == Double.class) {
        return n.doubleValue();
      } else if (boxed == Float.class) {
        return n.floatValue();
      } else if (boxed == Short.class) {
        return n.shortValue();
      } else if (boxed == Boolean.class) {
        return n.intValue() != 0;
      }
    }
    if (type == String.class) {
      return value.toString();
    } else if (type == Date.class && value instanceof LocalDate) {
      return Date.valueOf((LocalDate) value);
    } else if (type == Time.class && value instanceof LocalTime) {
      return Time.valueOf((LocalTime) value);
    } else if (type == Timestamp.class && value instanceof LocalDateTime) {
      return Timestamp.valueOf((LocalDateTime) value);
    }
    throw new SQLDataException("cannot read " + value + " as " + type.getSimpleName());
  }
}
