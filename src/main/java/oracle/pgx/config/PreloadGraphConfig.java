package oracle.pgx.config;

import java.util.Map;
import java.util.Set;

/**
 * A graph the engine loads when it starts: the path of its graph config, and the name it gets.
 */
public class PreloadGraphConfig extends AbstractValuesConfig {

  /**
   * The path is resolved against the directory of the engine config.
   */
  public enum Field implements FieldSpec.Spec {
    /**
     * Required. It is marked as a path, so it is resolved like the other paths of the config.
     */
    PATH(FieldSpec.of(String.class).required().path()),
    /**
     * No default, so getName returns null when the entry names no graph.
     */
    NAME(FieldSpec.of(String.class));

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
   * The raw map is kept next to the parsed values. strict and parentPath go to ConfigParser
   * unchanged.
   */
  public static PreloadGraphConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new PreloadGraphConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected PreloadGraphConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  /**
   * The path of the graph config file.
   */
  public String getPath() {
    return (String) get(Field.PATH);
  }

  /**
   * The name of the loaded graph; null to keep the name of the graph config.
   */
  public String getName() {
    return (String) get(Field.NAME);
  }
}
