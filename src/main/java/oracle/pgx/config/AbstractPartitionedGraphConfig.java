package oracle.pgx.config;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A graph made of vertex and edge providers, with the redaction rules that apply to it.
 */
public abstract class AbstractPartitionedGraphConfig extends GraphConfig {

  protected AbstractPartitionedGraphConfig(Map<? extends ConfigField, Object> values,
      Set<? extends ConfigField> defaults, Map<String, Object> raw) {
    super(values, defaults, raw);
  }

  public List<PgxRedactionRuleConfig> getRedactionRules() {
    // Empty, never null, when no rules are set.
    return getList("redaction_rules");
  }

  /** Which rules apply to which users or roles. */
  public List<?> getRulesMapping() {
    // The element type is not checked here.
    return getList("rules_mapping");
  }
}
