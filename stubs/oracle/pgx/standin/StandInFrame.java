/*
 * Stand-in for the graph analytics engine, not the engine: a frame held in memory as typed
 * columns and rows. It reads and writes CSV files (a first line of column names, then one line a
 * row; vector values joined by ';') and renders frames as text tables. It reads no other format.
 */
package oracle.pgx.standin;

import java.io.BufferedWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

import oracle.pgx.api.internal.FrameColumnMetaData;
import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.FileGraphStoringConfig;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.ProviderFormat;

/**
 * Keeps a frame's schema as three parallel lists (names, types, dimensions) that share one index,
 * and each row as a list of values in that column order; addColumn is the only method here that
 * grows the schema, and it refuses a repeated name. Values read by readCsv pass through convert,
 * so vector columns hold lists and empty cells of non-string scalar columns become null. writeCsv
 * spreads the rows over its target files round-robin, so row r goes to file r modulo the number of
 * files.
 */
public class StandInFrame {
  public final PgxId id;
  public String name;
  public final List<String> names = new ArrayList<>();
  public final List<PropertyType> types = new ArrayList<>();
  public final List<Integer> dimensions = new ArrayList<>();
  public final List<List<Object>> rows = new ArrayList<>();

  public StandInFrame(String name) {
    this.id = StandInState.newId();
    this.name = name;
  }

  public StandInFrame addColumn(String column, PropertyType type, int dimension) {
    if (names.contains(column)) {
      throw new IllegalArgumentException("frame " + name + " already has a column " + column);
    }
    names.add(column);
    types.add(type);
    dimensions.add(dimension);
    return this;
  }

  /** An empty frame with the columns of a config. */
  public static StandInFrame of(String name, EntityProviderConfig config) {
    StandInFrame frame = new StandInFrame(name);
    for (GraphPropertyConfig p : config.getProps()) {
      frame.addColumn(p.getName(), p.getType(), p.getDimension());
    }
    return frame;
  }

  /** An empty frame with the same columns. */
  public StandInFrame emptyCopy(String newName) {
    StandInFrame copy = new StandInFrame(newName);
    for (int i = 0; i < names.size(); i++) {
      copy.addColumn(names.get(i), types.get(i), dimensions.get(i));
    }
    return copy;
  }

  public int index(String column) {
    int i = names.indexOf(column);
    if (i < 0) {
      throw new IllegalArgumentException("frame " + name + " has no column " + column);
    }
    return i;
  }

  public FrameMetaData metaData() {
    FrameMetaData metaData = new FrameMetaData();
    metaData.setId(id.toString());
    metaData.setFrameUid(id);
    LinkedHashMap<String, FrameColumnMetaData> columns = new LinkedHashMap<>();
    for (int i = 0; i < names.size(); i++) {
      columns.put(names.get(i), new FrameColumnMetaData(id, names.get(i), types.get(i), dimensions.get(i)));
    }
    metaData.setColumnMetaDataMap(columns);
    return metaData;
  }

  /** A value of column i converted to the column's type (vectors as lists). */
  public Object convert(int i, Object value) {
    if (value == null) {
      return null;
    }
    if (dimensions.get(i) > 0) {
      List<Object> vector = new ArrayList<>();
      Iterable<?> parts = value instanceof String ? Arrays.asList(((String) value).split(";"))
          : value instanceof Iterable ? (Iterable<?>) value : asList(value);
      for (Object part : parts) {
        vector.add(StandInBaseCore.coerce(part, types.get(i)));
      }
      return vector;
    }
    if (value instanceof String && ((String) value).isEmpty() && types.get(i) != PropertyType.STRING) {
      return null;
    }
    return StandInBaseCore.coerce(value, types.get(i));
  }

  private static List<Object> asList(Object array) {
    List<Object> list = new ArrayList<>();
    for (int i = 0; i < java.lang.reflect.Array.getLength(array); i++) {
      list.add(java.lang.reflect.Array.get(array, i));
    }
    return list;
  }

  // ---------------------------------------------------------------------------------------------
  // CSV
  // ---------------------------------------------------------------------------------------------

  static FileEntityProviderConfig csvConfig(EntityProviderConfig config) {
    if (config.getFormat() != ProviderFormat.CSV || !(config instanceof FileEntityProviderConfig)) {
      throw new UnsupportedOperationException("the engine stand-in reads and writes frames only as CSV files, not "
          + config.getFormat());
    }
    return (FileEntityProviderConfig) config;
  }

  private static Pattern splitter(String separator) {
    return Pattern.compile(Pattern.quote(separator == null || separator.isEmpty() ? "," : separator.substring(0, 1)));
  }

  private static List<String> cells(Pattern split, String line) {
    List<String> cells = new ArrayList<>();
    for (String cell : split.split(line, -1)) {
      String c = cell.trim();
      cells.add(c.length() >= 2 && c.startsWith("\"") && c.endsWith("\"") ? c.substring(1, c.length() - 1) : c);
    }
    return cells;
  }

  /** The non-empty lines of the files, less the first line of each file that holds the given column names. */
  private static List<String> lines(List<String> uris, Pattern split, List<String> names) throws IOException {
    List<String> lines = new ArrayList<>();
    for (Path path : StandInFiles.paths(uris)) {
      boolean first = true;
      for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
        if (!line.trim().isEmpty() && !(first && cells(split, line).equals(names))) {
          lines.add(line);
        }
        first &= line.trim().isEmpty();
      }
    }
    return lines;
  }

  /**
   * The columns of CSV files, from their first line (the column names) and the values below it:
   * whole numbers that fit an int are INTEGER, other whole numbers LONG, other numbers DOUBLE,
   * true/false BOOLEAN, anything else STRING.
   */
  public static EntityProviderConfig describeCsv(List<String> uris, String separator) throws IOException {
    Pattern split = splitter(separator);
    List<String> lines = lines(uris, split, null);
    if (lines.isEmpty()) {
      throw new IOException("no column names in " + uris);
    }
    List<String> header = cells(split, lines.get(0));
    lines = lines(uris, split, header);
    FileEntityProviderConfigBuilder builder = new FileEntityProviderConfigBuilder(ProviderFormat.CSV);
    builder.setName(StandInFiles.paths(uris).get(0).getFileName().toString()).setUris(uris).setHasKeys(false);
    for (int c = 0; c < header.size(); c++) {
      PropertyType type = null;
      for (String line : lines) {
        List<String> row = cells(split, line);
        if (c < row.size() && !row.get(c).isEmpty()) {
          type = widen(type, typeOf(row.get(c)));
        }
      }
      builder.addVectorProperty(header.get(c), type == null ? PropertyType.STRING : type, 0, null);
    }
    return builder.build();
  }

  private static PropertyType typeOf(String text) {
    if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
      return PropertyType.BOOLEAN;
    }
    try {
      long value = Long.parseLong(text);
      return value == (int) value ? PropertyType.INTEGER : PropertyType.LONG;
    } catch (NumberFormatException e) {
      try {
        Double.parseDouble(text);
        return PropertyType.DOUBLE;
      } catch (NumberFormatException e2) {
        return PropertyType.STRING;
      }
    }
  }

  private static PropertyType widen(PropertyType a, PropertyType b) {
    if (a == null || a == b) {
      return b;
    }
    List<PropertyType> numeric = List.of(PropertyType.INTEGER, PropertyType.LONG, PropertyType.DOUBLE);
    if (numeric.contains(a) && numeric.contains(b)) {
      return numeric.get(Math.max(numeric.indexOf(a), numeric.indexOf(b)));
    }
    return PropertyType.STRING;
  }

  /** Reads the rows of CSV files into a frame with the config's columns; each file's first line of column names is skipped. */
  public static StandInFrame readCsv(EntityProviderConfig providerConfig, String name) throws IOException {
    FileEntityProviderConfig config = csvConfig(providerConfig);
    StandInFrame frame = of(name, config);
    Pattern split = splitter(config.getSeparator());
    for (String line : lines(config.getUris(), split, frame.names)) {
      List<String> cells = cells(split, line);
      List<Object> row = new ArrayList<>();
      for (int i = 0; i < frame.names.size(); i++) {
        row.add(frame.convert(i, i < cells.size() ? cells.get(i) : null));
      }
      frame.rows.add(row);
    }
    return frame;
  }

  /** Writes the frame as CSV: to the config's file, or spread over the storing section's partitions. */
  public void writeCsv(EntityProviderConfig providerConfig, boolean overwrite) throws IOException {
    FileEntityProviderConfig config = csvConfig(providerConfig);
    FileGraphStoringConfig storing = config.getStoring();
    String separator = config.getSeparator() == null ? "," : config.getSeparator();
    List<String> targets = new ArrayList<>();
    if (storing == null || storing.isEmpty()) {
      targets.addAll(config.getUris());
    } else {
      separator = storing.getSeparator() == null ? separator : storing.getSeparator().toString();
      for (int i = 0; i < storing.getNumPartitions(); i++) {
        targets.add(storing.getBasePath() + "_" + (i + storing.getInitialPartitionIndex()) + "."
            + storing.getRowExtension());
      }
    }
    List<Path> paths = StandInFiles.paths(targets);
    for (Path path : paths) {
      if (!overwrite && Files.exists(path)) {
        throw new FileAlreadyExistsException(path.toString());
      }
    }
    for (int p = 0; p < paths.size(); p++) {
      Path path = paths.get(p).toAbsolutePath();
      Files.createDirectories(path.getParent());
      try (BufferedWriter writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
        writer.write(String.join(separator, names));
        writer.newLine();
        for (int r = p; r < rows.size(); r += paths.size()) {
          List<String> cells = new ArrayList<>();
          for (Object value : rows.get(r)) {
            cells.add(text(value, ";"));
          }
          writer.write(String.join(separator, cells));
          writer.newLine();
        }
      }
    }
  }

  private static String text(Object value, String vectorSeparator) {
    if (value == null) {
      return "";
    }
    if (value instanceof List) {
      List<String> parts = new ArrayList<>();
      ((List<?>) value).forEach(v -> parts.add(String.valueOf(v)));
      return String.join(vectorSeparator, parts);
    }
    return value.toString();
  }

  /** The rows from..from+count as a text table, values cut to 15 characters when truncating. */
  public String print(long count, long from, boolean truncate, String lineSeparator) {
    List<String[]> lines = new ArrayList<>();
    lines.add(names.toArray(new String[0]));
    for (long r = Math.max(0, from); r < rows.size() && r - from < count; r++) {
      String[] line = new String[names.size()];
      for (int i = 0; i < line.length; i++) {
        String cell = text(rows.get((int) r).get(i), ", ");
        line[i] = truncate && cell.length() > 15 ? cell.substring(0, 12) + "..." : cell;
      }
      lines.add(line);
    }
    int[] widths = new int[names.size()];
    for (String[] line : lines) {
      for (int i = 0; i < line.length; i++) {
        widths[i] = Math.max(widths[i], line[i].length());
      }
    }
    StringBuilder rule = new StringBuilder("+");
    for (int w : widths) {
      rule.append("-".repeat(w + 2)).append('+');
    }
    StringBuilder out = new StringBuilder(rule).append(lineSeparator);
    for (int l = 0; l < lines.size(); l++) {
      out.append('|');
      for (int i = 0; i < widths.length; i++) {
        out.append(' ').append(lines.get(l)[i]).append(" ".repeat(widths[i] - lines.get(l)[i].length())).append(" |");
      }
      out.append(lineSeparator);
      if (l == 0) {
        out.append(rule).append(lineSeparator);
      }
    }
    return out.append(rule).append(lineSeparator).toString();
  }
}
