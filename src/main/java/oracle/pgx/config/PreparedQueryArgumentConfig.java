/*
 * Holds one parsed bind argument as a map from Field to value. parse hands the raw map and the
 * field table to ConfigParser, then wraps the parsed values and the set of defaulted fields. Both
 * fields are marked required in their FieldSpec.
 */
package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

import oracle.pgx.common.types.QueryArgumentType;

/**
 * One bind argument of a prepared query: its type and value.
 */
public class PreparedQueryArgumentConfig extends AbstractValuesConfig {

  /**
   * Each constant carries the FieldSpec that ConfigParser reads to type and check the key of the
   * same field.
   */
  public enum Field implements FieldSpec.Spec {
    TYPE(FieldSpec.of(QueryArgumentType.class).required()),
    VALUE(FieldSpec.of(Object.class).required());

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
   * strict and parentPath go straight through to ConfigParser, and the raw map is kept alongside
   * the parsed values.
   */
  public static PreparedQueryArgumentConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new PreparedQueryArgumentConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected PreparedQueryArgumentConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }
}
