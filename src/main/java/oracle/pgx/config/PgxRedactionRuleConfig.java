/*
 * Parses a single redaction rule, whose only field RULE_NAME is declared required(). A stream is
 * first read into a raw map with ConfigParser.parseRaw and then parsed like any map, and
 * getRuleName returns the parsed name. PartitionedGraphConfig and PgxRedactionRulesConfig both
 * declare arrays of this type.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Set;

/**
 * A redaction rule, known by its name.
 */
public class PgxRedactionRuleConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
    RULE_NAME(FieldSpec.of(String.class).required());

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
   * Both entry points end in the map overload, so stream and map input go through one parse.
   */
  public static PgxRedactionRuleConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  public static PgxRedactionRuleConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new PgxRedactionRuleConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected PgxRedactionRuleConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public String getRuleName() {
    return (String) get(Field.RULE_NAME);
  }
}
