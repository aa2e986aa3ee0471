package oracle.pgx.config;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Where and how a graph or provider is stored to files: base path, number of partitions, first
 * partition index, file extensions and delimiter.
 */
public class FileGraphStoringConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
    BASE_PATH(FieldSpec.of(String.class).path()),
    NUM_PARTITIONS(FieldSpec.of(Integer.class, 1)),
    INITIAL_PARTITION_INDEX(FieldSpec.of(Integer.class, 1)),
    VERTEX_EXTENSION(FieldSpec.of(String.class)),
    EDGE_EXTENSION(FieldSpec.of(String.class)),
    ROW_EXTENSION(FieldSpec.of(String.class)),
    DELIMITER(FieldSpec.of(Character.class).aliases("separator"));

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }

  static FileGraphStoringConfig empty() {
    return parse(new HashMap<>(), true, null);
  }

  public static FileGraphStoringConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new FileGraphStoringConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected FileGraphStoringConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  /** This config with the given extension where the vertex or edge extension is unset. */
  FileGraphStoringConfig withDefaultExtensions(String extension) {
    Map<String, Object> raw = toRawMap();
    raw.putIfAbsent(Field.VERTEX_EXTENSION.toKey(), extension);
    raw.putIfAbsent(Field.EDGE_EXTENSION.toKey(), extension);
    return parse(raw, true, null);
  }

  public String getBasePath() {
    return (String) get(Field.BASE_PATH);
  }

  public int getNumPartitions() {
    return (Integer) get(Field.NUM_PARTITIONS);
  }

  public int getInitialPartitionIndex() {
    return (Integer) get(Field.INITIAL_PARTITION_INDEX);
  }

  public String getVertexExtension() {
    return (String) get(Field.VERTEX_EXTENSION);
  }

  public String getEdgeExtension() {
    return (String) get(Field.EDGE_EXTENSION);
  }

  public String getRowExtension() {
    return (String) get(Field.ROW_EXTENSION);
  }

  /** The delimiter of the stored files, or null to keep the one of the graph config. */
  public Character getSeparator() {
    return (Character) get(Field.DELIMITER);
  }
}
