package oracle.pgx.api.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import oracle.pgx.api.PgqlResultElement;
import oracle.pgx.api.PgqlResultElement.Type;
import oracle.pgx.common.PgxId;
import oracle.pgx.config.GraphConfig;

class PgqlResultSetPrintTest {

  private static final List<PgqlResultElement> COLUMNS = Arrays.asList(
      new PgqlResultElement(Type.STRING, "name", null),
      new PgqlResultElement(Type.INTEGER, "age", null));

  private static final List<List<Object>> ROWS = Arrays.asList(
      Arrays.asList("a", 1), Arrays.asList("bb", 22), Arrays.asList("ccc", 333));

  private static final PgqlResultSetProxy PROXY = new PgqlResultSetProxy() {
    public String getId() {
      return "rs";
    }

    public PgxId getGraphId() {
      return null;
    }

    public List<? extends PgqlResultElement> getResultElements() {
      return COLUMNS;
    }

    public Iterable<List<Object>> getResults() {
      return ROWS;
    }

    public List<Object> getResultRow(long rowIndex) {
      return ROWS.get((int) rowIndex - 1);
    }

    public long getNumResults() {
      return ROWS.size();
    }

    public GraphConfig getCreatePropertyGraphConfig() {
      return null;
    }
  };

  private static String print(long numResults, int from) {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    new PgqlResultSetImpl(null, null, null, null, null, PROXY)
        .print(new PrintStream(bytes, true, StandardCharsets.UTF_8), numResults, from);
    return bytes.toString(StandardCharsets.UTF_8).replace(System.lineSeparator(), "\n");
  }

  @Test
  void printsHeaderAndRowsAsTableAndOnlyTheRequestedWindow() {
    String border = "+------+-----+\n";
    String header = border + "| name | age |\n" + border;
    assertEquals(header
        + "| a    | 1   |\n"
        + "| bb   | 22  |\n"
        + "| ccc  | 333 |\n" + border, print(10, 0));
    // from is 0-based: one row starting at the second
    assertEquals(header + "| bb   | 22  |\n" + border, print(1, 1));
  }
}
