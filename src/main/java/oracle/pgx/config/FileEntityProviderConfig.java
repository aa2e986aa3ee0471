/*
 * Configures a vertex or edge provider whose data comes from files. parse runs the raw map through
 * ConfigParser against the Field enum, and the config keeps the typed values, the set of fields
 * left at their default and the raw map. The initialize hook refuses formats that are not file
 * formats. The getters cast the stored values to the types their fields declare.
 */
package oracle.pgx.config;

import java.util.List;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.types.IdType;

/**
 * A provider read from files (CSV or PGB).
 */
public class FileEntityProviderConfig extends EntityProviderConfig {

  public enum Field implements FieldSpec.Spec {
    NAME(FieldSpec.of(String.class)),
    FORMAT(FieldSpec.of(ProviderFormat.class).required()),
    LABEL(FieldSpec.of(String.class)),
    HAS_KEYS(FieldSpec.of(Boolean.class, true)),
    KEY_TYPE(FieldSpec.of(IdType.class)),
    /**
     * These column fields have type Object, so any JSON value passes through unconverted, whether
     * a column name or a number.
     */
    KEY_COLUMN(FieldSpec.of(Object.class)),
    SOURCE_VERTEX_PROVIDER(FieldSpec.of(String.class)),
    DESTINATION_VERTEX_PROVIDER(FieldSpec.of(String.class)),
    SOURCE_COLUMN(FieldSpec.of(Object.class)),
    DESTINATION_COLUMN(FieldSpec.of(Object.class)),
    /**
     * array() gives the field an empty list as its default; a single value not wrapped in a list
     * becomes a one-element list.
     */
    PROPS(FieldSpec.of(GraphPropertyConfig.class).array()),
    /**
     * The loading and storing defaults are built once, when the enum is initialised, and that same
     * object is shared by every config that leaves the field unset.
     */
    LOADING(FieldSpec.of(EntityProviderLoadingConfig.class, EntityProviderLoadingConfig.empty())),
    /**
     * Each URI is resolved against the parent path unless it has a scheme of two or more letters
     * or is absolute; for example data/v.csv with parent /cfg becomes /cfg/data/v.csv.
     */
    URIS(FieldSpec.of(String.class).array().path()),
    SEPARATOR(FieldSpec.of(String.class, ",")),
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

  public static FileEntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    return parse(raw, strict, parentPath, false);
  }

  static FileEntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new FileEntityProviderConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected FileEntityProviderConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  @Override
  protected void initialize() {
    // Parsing accepts any ProviderFormat constant, so this check is what keeps non-file formats
    // out of this class.
    if (!getFormat().isFileFormat()) {
      throw new IllegalArgumentException("provider '" + getName() + "' has no file format: " + getFormat());
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public Map<Field, Object> getValues() {
    return (Map<Field, Object>) super.getValues();
  }

  public List<String> getUris() {
    return getList(Field.URIS);
  }

  public String getSeparator() {
    return (String) get(Field.SEPARATOR);
  }

  public FileGraphStoringConfig getStoring() {
    return (FileGraphStoringConfig) get(Field.STORING);
  }

  /** A builder holding the values of this config. */
  public FileEntityProviderConfigBuilder toEntityProviderConfigBuilder() {
    // The builder starts from the raw map form of this config, so anything built from it is parsed
    // anew, strictly and with no parent path.
    return new FileEntityProviderConfigBuilder(toRawMap());
  }
}
