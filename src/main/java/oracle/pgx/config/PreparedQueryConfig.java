/*
 * Holds a parsed prepared query: the required query text and an array of argument configs.
 * ConfigParser reads them from the raw map, and the constructor takes over its values and
 * defaulted fields.
 */
package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

/**
 * A prepared query with its bind arguments, in argument order.
 */
public class PreparedQueryConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
    QUERY(FieldSpec.of(String.class).required()),
    ARGUMENTS(FieldSpec.of(PreparedQueryArgumentConfig.class).array());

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
   * Same path as the argument config: ConfigParser turns the raw map into values and defaults, and
   * the raw map is kept with them.
   */
  public static PreparedQueryConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new PreparedQueryConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected PreparedQueryConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }
}
