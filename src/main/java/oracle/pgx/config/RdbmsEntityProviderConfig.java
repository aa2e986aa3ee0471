/*
 * Describes an entity provider read from a database table. The Field enum lists every key checked
 * against the raw map, with FORMAT defaulting to RDBMS, HAS_KEYS to true and LOADING to an empty
 * loading config. parse goes through ConfigParser, and the getters cast the stored values back to
 * their types. The table to read falls back to the provider name when no table name is set.
 */
package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

import oracle.pgx.common.types.IdType;

/**
 * A provider read from a database table.
 */
public class RdbmsEntityProviderConfig extends EntityProviderConfig {

  /**
   * The keys here are what ConfigParser matches the raw map against; PASSWORD is marked sensitive
   * in its spec, and FORMAT, HAS_KEYS and LOADING are the fields with defaults.
   */
  public enum Field implements FieldSpec.Spec {
    NAME(FieldSpec.of(String.class)),
    FORMAT(FieldSpec.of(ProviderFormat.class, ProviderFormat.RDBMS)),
    LABEL(FieldSpec.of(String.class)),
    HAS_KEYS(FieldSpec.of(Boolean.class, true)),
    KEY_TYPE(FieldSpec.of(IdType.class)),
    KEY_COLUMN(FieldSpec.of(String.class)),
    SOURCE_VERTEX_PROVIDER(FieldSpec.of(String.class)),
    DESTINATION_VERTEX_PROVIDER(FieldSpec.of(String.class)),
    SOURCE_COLUMN(FieldSpec.of(String.class)),
    DESTINATION_COLUMN(FieldSpec.of(String.class)),
    SOURCE_VERTEX_KEY_TYPE(FieldSpec.of(IdType.class)),
    DESTINATION_VERTEX_KEY_TYPE(FieldSpec.of(IdType.class)),
    PROPS(FieldSpec.of(GraphPropertyConfig.class).array()),
    LOADING(FieldSpec.of(EntityProviderLoadingConfig.class, EntityProviderLoadingConfig.empty())),
    DATABASE_TABLE_NAME(FieldSpec.of(String.class)),
    SCHEMA(FieldSpec.of(String.class)),
    JDBC_URL(FieldSpec.of(String.class)),
    DATA_SOURCE_ID(FieldSpec.of(String.class)),
    USERNAME(FieldSpec.of(String.class)),
    PASSWORD(FieldSpec.of(String.class).sensitive()),
    KEYSTORE_ALIAS(FieldSpec.of(String.class)),
    NUM_CONNECTIONS(FieldSpec.of(Integer.class));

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
   * Public entry point; hidden values are never parsed on this path.
   */
  public static RdbmsEntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    return parse(raw, strict, parentPath, false);
  }

  /**
   * Package-level variant that lets callers in this package pass parseHiddenValues on to
   * ConfigParser.
   */
  static RdbmsEntityProviderConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new RdbmsEntityProviderConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected RdbmsEntityProviderConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  /**
   * Narrows the key type of the inherited map to this Field enum; the constructor received the
   * values as a map keyed by Field.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Map<Field, Object> getValues() {
    return (Map<Field, Object>) super.getValues();
  }

  public String getDatabaseTableName() {
    return (String) get(Field.DATABASE_TABLE_NAME);
  }

  /** The table the provider is loaded from: the database table name, else the provider name. */
  public String getLoadedDatabaseTableName() {
    String table = getDatabaseTableName();
    return table == null ? getName() : table;
  }

  public String getSchema() {
    return (String) get(Field.SCHEMA);
  }

  public String getJdbcUrl() {
    return (String) get(Field.JDBC_URL);
  }

  public String getUsername() {
    return (String) get(Field.USERNAME);
  }

  public String getPassword() {
    return (String) get(Field.PASSWORD);
  }

  public String getKeystoreAlias() {
    return (String) get(Field.KEYSTORE_ALIAS);
  }

  public String getKeyColumn() {
    return (String) get(Field.KEY_COLUMN);
  }

  public String getSourceColumn() {
    return (String) get(Field.SOURCE_COLUMN);
  }

  public String getDestinationColumn() {
    return (String) get(Field.DESTINATION_COLUMN);
  }

  public IdType getSourceVertexKeyType() {
    return (IdType) get(Field.SOURCE_VERTEX_KEY_TYPE);
  }

  public IdType getDestinationVertexKeyType() {
    return (IdType) get(Field.DESTINATION_VERTEX_KEY_TYPE);
  }
}
