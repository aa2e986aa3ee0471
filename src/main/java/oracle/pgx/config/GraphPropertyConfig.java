/*
 * Parses one vertex or edge property from a stream or a raw map against Field. NAME and TYPE are
 * declared required(), DIMENSION defaults to 0, and DEFAULT and COLUMN accept any object, with
 * COLUMN also read under the alias "field". The getters cast parsed values to their declared
 * types, and getColumn turns a name or a number into text.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

import oracle.pgx.common.types.PropertyType;

/**
 * Configuration of a vertex or edge property: name, type, dimension (for vectors), default value
 * and source column.
 */
public class GraphPropertyConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
    NAME(FieldSpec.of(String.class).required()),
    TYPE(FieldSpec.of(PropertyType.class).required()),
    /**
     * Falls back to 0 when absent, which getDimension unboxes to int.
     */
    DIMENSION(FieldSpec.of(Integer.class, 0)),
    DEFAULT(FieldSpec.of(Object.class)),
    /**
     * Typed as Object so that a column can be given either as a name or as a number.
     */
    COLUMN(FieldSpec.of(Object.class).aliases("field"));

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }

  public static GraphPropertyConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  public static GraphPropertyConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new GraphPropertyConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected GraphPropertyConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public String getName() {
    return (String) get(Field.NAME);
  }

  public PropertyType getType() {
    return (PropertyType) get(Field.TYPE);
  }

  public int getDimension() {
    return (Integer) get(Field.DIMENSION);
  }

  public Object getDefault() {
    return get(Field.DEFAULT);
  }

  /** The source column, a name or a one-based index, as text. */
  public String getColumn() {
    // toString keeps both forms as text: a column given as the number 3 comes back as "3", and a
    // name such as "weight" is unchanged. A column that is not set stays null.
    Object column = get(Field.COLUMN);
    return column == null ? null : column.toString();
  }
}
