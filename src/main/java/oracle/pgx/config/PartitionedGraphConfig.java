/*
 * Describes a graph loaded from vertex and edge provider lists, database connection settings, a PG
 * view name or queries, parsed from a raw map against Field. Parsing goes through
 * ConfigParser.parse, optionally with hidden values, and its values and default set reach the
 * constructor with the raw map. initialize rejects any provider without a name. The getters read
 * parsed values by field, with lists read through getList.
 */
package oracle.pgx.config;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import oracle.pgx.common.types.IdStrategy;
import oracle.pgx.common.types.IdType;

/**
 * A graph made of vertex and edge providers (files or database tables), or of a PG view, optionally
 * narrowed by queries.
 */
public class PartitionedGraphConfig extends AbstractPartitionedGraphConfig {

  public enum Field implements FieldSpec.Spec {
    NAME(FieldSpec.of(String.class)),
    /**
     * An array of EntityProviderConfig; initialize checks that each element in both provider lists
     * has a name.
     */
    VERTEX_PROVIDERS(FieldSpec.of(EntityProviderConfig.class).array()),
    EDGE_PROVIDERS(FieldSpec.of(EntityProviderConfig.class).array()),
    VERTEX_ID_TYPE(FieldSpec.of(IdType.class, IdType.LONG)),
    EDGE_ID_TYPE(FieldSpec.of(IdType.class, IdType.LONG)),
    VERTEX_ID_STRATEGY(FieldSpec.of(IdStrategy.class)),
    EDGE_ID_STRATEGY(FieldSpec.of(IdStrategy.class)),
    VERTEX_PROPS(FieldSpec.of(GraphPropertyConfig.class).array()),
    EDGE_PROPS(FieldSpec.of(GraphPropertyConfig.class).array()),
    /**
     * Built once, when these constants initialize, by parsing an empty loading map, so label
     * loading is off unless a loading section is given.
     */
    LOADING(FieldSpec.of(GraphLoadingConfig.class, GraphLoadingConfig.empty())),
    JDBC_URL(FieldSpec.of(String.class)),
    DATA_SOURCE_ID(FieldSpec.of(String.class)),
    USERNAME(FieldSpec.of(String.class)),
    /**
     * Declared sensitive(), unlike the other connection fields.
     */
    PASSWORD(FieldSpec.of(String.class).sensitive()),
    KEYSTORE_ALIAS(FieldSpec.of(String.class)),
    SCHEMA(FieldSpec.of(String.class)),
    NUM_CONNECTIONS(FieldSpec.of(Integer.class)),
    PG_VIEW_NAME(FieldSpec.of(String.class)),
    QUERIES(FieldSpec.of(String.class).array()),
    PREPARED_QUERIES(FieldSpec.of(PreparedQueryConfig.class).array()),
    ERROR_HANDLING_ON_DUPLICATE_ENTITY_ID(FieldSpec.of(OnMismatch.class)),
    REDACTION_RULES(FieldSpec.of(PgxRedactionRuleConfig.class).array()),
    RULES_MAPPING(FieldSpec.of(Map.class).array());

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }

  public static PartitionedGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    // This public entry always passes false for parseHiddenValues; only code in this package can
    // reach the four-argument overload.
    return parse(raw, strict, parentPath, false);
  }

  static PartitionedGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath,
      boolean parseHiddenValues) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath, parseHiddenValues);
    return new PartitionedGraphConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected PartitionedGraphConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  /** A frame may leave its provider's name to the engine; a graph's providers are known by theirs. */
  @Override
  protected void initialize() {
    // Vertex providers are checked before edge providers, and the first null name stops the
    // stream. A single unnamed provider is enough to fail the whole config.
    if (Stream.concat(getVertexProviders().stream(), getEdgeProviders().stream()).anyMatch(p -> p.getName() == null)) {
      throw new IllegalArgumentException("required configuration field 'name' is missing");
    }
  }

  /**
   * The superclass returns a map with wider key types; the cast narrows it to this Field enum, the
   * type ConfigParser.parse produced here.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Map<Field, Object> getValues() {
    return (Map<Field, Object>) super.getValues();
  }

  public List<EntityProviderConfig> getVertexProviders() {
    return getList(Field.VERTEX_PROVIDERS);
  }

  public List<EntityProviderConfig> getEdgeProviders() {
    return getList(Field.EDGE_PROVIDERS);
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

  public String getSchema() {
    return (String) get(Field.SCHEMA);
  }

  public String getPgViewName() {
    return (String) get(Field.PG_VIEW_NAME);
  }

  public List<String> getQueries() {
    return getList(Field.QUERIES);
  }

  public List<PreparedQueryConfig> getPreparedQueries() {
    return getList(Field.PREPARED_QUERIES);
  }

  /** The loading options, as {@link #getLoadingOptions()}. */
  public GraphLoadingConfig getLoading() {
    return getLoadingOptions();
  }
}
