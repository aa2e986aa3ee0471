/*
 * Configures a graph read from files in any format except two-tables. parse maps the raw config
 * through ConfigParser against the Field enum, and the result keeps the typed values, the fields
 * left at their default and the raw map. The initialize hook refuses the two-tables format, which
 * has its own config class. Values of the three uri fields are resolved against the parent path
 * given to parse.
 */
package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;

/**
 * A graph in one of the file formats (all but two-tables); its data is in {@code uris}, or in
 * {@code vertex_uris} and {@code edge_uris} for formats that keep vertices and edges apart.
 */
public class FileGraphConfig extends AbstractFileGraphConfig {

  public enum Field implements FieldSpec.Spec {
    NAME(FieldSpec.of(String.class)),
    FORMAT(FieldSpec.of(Format.class).required()),
    /**
     * The alias lets a config write uri instead of uris; a single string there is wrapped into a
     * one-element list.
     */
    URIS(FieldSpec.of(String.class).array().path().aliases("uri")),
    VERTEX_URIS(FieldSpec.of(String.class).array().path()),
    EDGE_URIS(FieldSpec.of(String.class).array().path()),
    SEPARATOR(FieldSpec.of(String.class, ",")),
    PROPERTY_VALUE_DELIMITER(FieldSpec.of(String.class)),
    /**
     * Ids default to long for vertices and edges, while the two id strategies have no default and
     * stay null when unset.
     */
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

  public static FileGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    // The public form never lets hidden fields be set; only code in this package can pass
    // parseHiddenValues.
    return parse(raw, strict, parentPath, false);
  }

  static FileGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new FileGraphConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected FileGraphConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  @Override
  protected void initialize() {
    // Parsing accepts every Format constant, including two-tables, so only this check refuses such
    // configs, which belong to TwoTablesTextGraphConfig.
    if (getFormat() == Format.TWO_TABLES) {
      throw new IllegalArgumentException("two-tables graphs are configured by TwoTablesTextGraphConfig");
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public Map<Field, Object> getValues() {
    return (Map<Field, Object>) super.getValues();
  }
}
