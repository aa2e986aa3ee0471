/*
 * Checks the rules of query results: typed getters with range checks, cursor movement, bind values
 * on prepared statements, and how failures reach futures. Setup builds a three-row frame with a
 * long column n, a double column d and a string column s, turns it into a result set, and each
 * test moves its own cursor through it. Columns are addressed by 1-based index or by name.
 */
package oracle.pgx.api;

import static oracle.pgx.api.frames.schema.ColumnDescriptor.columnDescriptor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import oracle.pgql.lang.PgqlException;
import oracle.pgql.lang.ir.StatementType;
import oracle.pgx.api.frames.PgxFrameBuilder;
import oracle.pgx.api.frames.schema.datatypes.DataTypes;
import oracle.pgx.api.internal.PgxPreparedStatementImpl;
import oracle.pgx.api.internal.PreparedStatementProxy;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.IdType;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphConfigFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Rules of query results: typed conversions with range checks, the cursor, and bind values. */
public class PgqlResultRulesTest {

  private PgxSession session;
  /**
   * Rows are (5, 2.7, "a"), (3000000000, 1e19, "b") and (7, -2.9, "c").
   */
  private PgqlResultSet result;

  @BeforeEach
  public void open() throws Exception {
    session = Pgx.getInstance().createSession("results");
    PgxFrameBuilder builder = session.createFrameBuilder(Arrays.asList(columnDescriptor("n", DataTypes.LONG_TYPE),
        columnDescriptor("d", DataTypes.DOUBLE_TYPE), columnDescriptor("s", DataTypes.STRING_TYPE)));
    builder.addRows(Map.of("n", List.of(5L, 3_000_000_000L, 7L), "d", List.of(2.7, 1e19, -2.9), "s",
        List.of("a", "b", "c")));
    result = builder.build("values").toPgqlResultSet();
  }

  @AfterEach
  public void close() {
    session.close();
  }

  @Test
  public void numericConversionsAreRangeChecked() throws Exception {
    result.first();
    assertEquals(5, result.getInteger("n"));
    // Reading the double 2.7 as an integer gives 2.
    assertEquals(2, result.getInteger("d"));
    assertEquals(2.7f, result.getFloat("d"));
    result.next();
    assertEquals(3_000_000_000L, result.getLong("n"));
    // 3000000000 is above Integer.MAX_VALUE (2147483647), so narrowing fails; 1e19 is likewise
    // above Long.MAX_VALUE, about 9.22e18.
    assertThrows(IllegalStateException.class, () -> result.getInteger("n"));
    assertThrows(IllegalStateException.class, () -> result.getLong("d"));
    result.last();
    // -2.9 gives -2, not -3, so the fraction is cut toward zero rather than floored.
    assertEquals(-2L, result.getLong("d"));
    // Reading a number as a string, or a string as a number, is refused with
    // IllegalArgumentException.
    assertThrows(IllegalArgumentException.class, () -> result.getString("n"));
    assertThrows(IllegalArgumentException.class, () -> result.getDouble("s"));
    // Index 4 is past the three columns and "missing" names no column; both fail as PgqlException.
    assertThrows(PgqlException.class, () -> result.getObject(4));
    assertThrows(PgqlException.class, () -> result.getObject("missing"));
  }

  @Test
  public void temporalValuesConvertBetweenZonedLocalAndLegacyForms() throws Exception {
    // The stamp is 03:04:05 at offset +02:00.
    OffsetDateTime stamp = OffsetDateTime.of(2020, 1, 2, 3, 4, 5, 0, ZoneOffset.ofHours(2));
    PgxFrameBuilder builder = session.createFrameBuilder(Arrays.asList(
        columnDescriptor("ts", DataTypes.TIMESTAMP_WITH_TIMEZONE_TYPE), columnDescriptor("t", DataTypes.TIME_TYPE)));
    builder.addRows(Map.of("ts", List.of(stamp), "t", List.of(LocalTime.of(10, 30))));
    PgqlResultSet temporal = builder.build("temporal").toPgqlResultSet();
    temporal.next();
    // The local timestamp keeps the wall-clock fields and drops the offset instead of shifting
    // them to UTC.
    assertEquals(LocalDateTime.of(2020, 1, 2, 3, 4, 5), temporal.getTimestamp("ts"));
    // The legacy Date keeps the same instant, so epoch milliseconds match.
    assertEquals(stamp.toInstant().toEpochMilli(), temporal.getLegacyDate("ts").getTime());
    // A time without zone comes back with offset UTC attached.
    assertEquals(OffsetTime.of(10, 30, 0, 0, ZoneOffset.UTC), temporal.getTimeWithTimezone("t"));
    assertThrows(IllegalArgumentException.class, () -> temporal.getDate("t"));
  }

  @Test
  public void cursorMovesAbsolutelyRelativelyAndOffTheEnds() throws Exception {
    // The cursor starts before the first row, so reading fails until it moves.
    assertThrows(PgqlException.class, () -> result.getString(3));
    assertTrue(result.absolute(-1));
    assertEquals("c", result.getString(3));
    // From the last row, relative(5) moves off the end and returns false; relative(-1) then brings
    // it back to the last row.
    assertFalse(result.relative(5));
    assertThrows(PgqlException.class, () -> result.getString(3));
    assertTrue(result.relative(-1));
    assertEquals("c", result.getString("s"));
    result.afterLast();
    assertTrue(result.previous());
    // Column names match regardless of case: "S" finds s.
    assertEquals("c", result.getString("S"));
    result.beforeFirst();
    assertFalse(result.previous());
    assertTrue(result.next());
    assertEquals("a", result.getString(3));
    // absolute(0) lands on no row and returns false, while absolute(2) reaches the second row.
    assertFalse(result.absolute(0));
    assertTrue(result.absolute(2));
    assertEquals("b", result.getString(3));
  }

  @Test
  public void bindValuesAreCheckedByIndexAndPresence() throws Exception {
    GraphBuilder<Integer> builder = session.createGraphBuilder(IdType.INTEGER);
    builder.addVertex(1).setProperty("name", "ann");
    builder.build("g");
    PgxPreparedStatement statement = session.preparePgql("SELECT ?, v.name FROM MATCH (v) ON g LIMIT ?");
    // Bind indexes are 1-based and this query has two placeholders, so 0 and 3 are both out of
    // range.
    assertThrows(PgqlException.class, () -> statement.setInt(0, 1));
    assertThrows(PgqlException.class, () -> statement.setInt(3, 1));
    assertThrows(UnsupportedOperationException.class, () -> statement.setString(1, null));
    statement.setString(1, "x");
    // Executing with only the first value bound fails; once the LIMIT is bound, the single vertex
    // gives one row.
    assertThrows(IllegalArgumentException.class, statement::executeQuery);
    statement.setLong(2, 5L);
    assertEquals(1, statement.executeQuery().getNumResults());
    // execute() returns true for this SELECT, and getResultSet then returns its rows.
    assertTrue(statement.execute());
    assertEquals(1, statement.getResultSet().getNumResults());
    PgxPreparedStatement failing = session.preparePgql("SELECT v.nosuch FROM MATCH (v) ON g");
    // A query on a property that does not exist fails through its future, and afterwards
    // getResultSet throws a PgqlException naming the property.
    assertThrows(ExecutionException.class, () -> failing.executeAsync().get());
    assertTrue(assertThrows(PgqlException.class, failing::getResultSet).getMessage().contains("nosuch"));
  }

  @Test
  public void failedCreatePropertyGraphStatementFailsItsFuture() throws Exception {
    // The config points at a file that does not exist, so creating the graph must fail.
    GraphConfig missing = GraphConfigFactory.forAnyFormat()
        .fromJson("{\"format\":\"edge_list\",\"uris\":[\"/no/such/file.el\"]}");
    // The proxy reports a CREATE_PROPERTY_GRAPH statement with no bind variables and no graph,
    // carrying the config above.
    PreparedStatementProxy proxy = new PreparedStatementProxy() {
      public String getId() {
        return "create";
      }

      public int getBindVariableCount() {
        return 0;
      }

      public PgxId getGraphId() {
        return null;
      }

      public StatementType getStatementType() {
        return StatementType.CREATE_PROPERTY_GRAPH;
      }

      public GraphConfig getCreatePropertyGraphConfig() {
        return missing;
      }
    };
    PgxPreparedStatement statement = new PgxPreparedStatementImpl(session.getCore(), null, proxy, session, null, null);
    ExecutionException failure =
        assertThrows(ExecutionException.class, () -> statement.executeAsync().get(5, TimeUnit.SECONDS));
    assertTrue(failure.getCause() instanceof PgqlException);
  }
}
