/*
 * Holds the settings of a graph builder, parsed from a JSON stream or a raw map against the four
 * fields of Field: vertex and edge id generation, both defaulting to USER_IDS, and two retain
 * flags defaulting to true. Both parse paths end in ConfigParser.parse, whose values and default
 * set reach the constructor together with the raw map, and the getters then read parsed values by
 * field.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

/**
 * Configuration of a graph builder: who generates vertex and edge ids and whether the given ids are
 * kept as properties.
 */
public class GraphBuilderConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
    VERTEX_ID_GENERATION_STRATEGY(FieldSpec.of(IdGenerationStrategy.class, IdGenerationStrategy.USER_IDS)),
    EDGE_ID_GENERATION_STRATEGY(FieldSpec.of(IdGenerationStrategy.class, IdGenerationStrategy.USER_IDS)),
    RETAIN_VERTEX_ID(FieldSpec.of(Boolean.class, true)),
    RETAIN_EDGE_ID(FieldSpec.of(Boolean.class, true));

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
   * Reads the stream into a raw map with ConfigParser.parseRaw and hands it to the map overload,
   * so stream and map input take one parsing path.
   */
  public static GraphBuilderConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  public static GraphBuilderConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    // The raw map is kept next to the parsed values, and the default set records which fields got
    // their declared default.
    return new GraphBuilderConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected GraphBuilderConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public IdGenerationStrategy getVertexIdGenerationStrategy() {
    return (IdGenerationStrategy) get(Field.VERTEX_ID_GENERATION_STRATEGY);
  }

  public IdGenerationStrategy getEdgeIdGenerationStrategy() {
    return (IdGenerationStrategy) get(Field.EDGE_ID_GENERATION_STRATEGY);
  }
}
