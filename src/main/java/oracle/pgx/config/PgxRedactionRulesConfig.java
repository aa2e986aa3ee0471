/*
 * Parses a set of redaction rules held in one array field whose elements are declared as
 * PgxRedactionRuleConfig. A stream is first read into a raw map with ConfigParser.parseRaw, and
 * getRedactionRules returns the parsed list through getList.
 */
package oracle.pgx.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A file of several redaction rules, under the key <code>redaction_rules</code>.
 */
public class PgxRedactionRulesConfig extends AbstractValuesConfig {

  public enum Field implements FieldSpec.Spec {
    /**
     * Declared as an array of rule configs, the same element type that PartitionedGraphConfig uses
     * for its REDACTION_RULES field.
     */
    REDACTION_RULES(FieldSpec.of(PgxRedactionRuleConfig.class).array());

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }

  public static PgxRedactionRulesConfig parse(InputStream is, boolean strict, String parentPath) throws IOException {
    return parse(ConfigParser.parseRaw(is), strict, parentPath);
  }

  public static PgxRedactionRulesConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    // Only this enum's single field is handed to the parser, so it is the one key this config
    // reads.
    ParseResult<Field> pr = ConfigParser.parse(raw, Field.values(), strict, parentPath);
    return new PgxRedactionRulesConfig(pr.getValues(), pr.getDefaults(), raw);
  }

  protected PgxRedactionRulesConfig(Map<Field, Object> values, Set<Field> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public List<PgxRedactionRuleConfig> getRedactionRules() {
    return getList(Field.REDACTION_RULES);
  }
}
