/*
 * Holds a graph stored as a vertex table and an edge table in text files. parse runs the raw map
 * through ConfigParser against the Field enum. initialize rejects any format other than
 * TWO_TABLES, so a map meant for another graph type is not accepted as this one. Defaults are a
 * comma separator, LONG ids for vertices and edges, and empty loading and storing configs.
 */
package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;

/**
 * A graph in the two-tables text format: one table of vertices and one of edges.
 */
public class TwoTablesTextGraphConfig extends AbstractFileGraphConfig {

  /**
   * FORMAT has no default and is required; the id strategies, URIs and property lists have no
   * defaults either.
   */
  public enum Field implements FieldSpec.Spec {
    NAME(FieldSpec.of(String.class)),
    FORMAT(FieldSpec.of(Format.class).required()),
    VERTEX_URIS(FieldSpec.of(String.class).array().path()),
    EDGE_URIS(FieldSpec.of(String.class).array().path()),
    SEPARATOR(FieldSpec.of(String.class, ",")),
    VERTEX_ID_TYPE(FieldSpec.of(IdType.class, IdType.LONG)),
    EDGE_ID_TYPE(FieldSpec.of(IdType.class, IdType.LONG)),
    VERTEX_ID_STRATEGY(FieldSpec.of(IdStrategy.class)),
    EDGE_ID_STRATEGY(FieldSpec.of(IdStrategy.class)),
    VERTEX_PROPS(FieldSpec.of(GraphPropertyConfig.class).array()),
    EDGE_PROPS(FieldSpec.of(GraphPropertyConfig.class).array()),
    LOADING(FieldSpec.of(GraphLoadingConfig.class, GraphLoadingConfig.empty())),
    STORING(FieldSpec.of(FileGraphStoringConfig.class, FileGraphStoringConfig.empty()));

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }

  /**
   * The public parse never parses hidden values; the package-level overload passes the flag to
   * ConfigParser.
   */
  public static TwoTablesTextGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    return parse(raw, strict, parentPath, false);
  }

  static TwoTablesTextGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new TwoTablesTextGraphConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected TwoTablesTextGraphConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  @Override
  protected void initialize() {
    // A map parsed with any other format value throws IllegalArgumentException, with the format
    // found in the message.
    if (getFormat() != Format.TWO_TABLES) {
      throw new IllegalArgumentException("a two-tables graph config needs format two_tables, not " + getFormat());
    }
  }

  /**
   * Narrows the key type for callers; the values were handed in as a map keyed by Field.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Map<Field, Object> getValues() {
    return (Map<Field, Object>) super.getValues();
  }
}
