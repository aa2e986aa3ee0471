/*
 * Request body giving a redaction rule, an authorization type and an array of names.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import oracle.pgx.common.types.AuthorizationType;
import oracle.pgx.config.PgxRedactionRuleConfig;

/**
 * JSON bean encapsulating a request to remove a redaction rule
 */
public class RemoveRedactionRuleRequest extends UnsafeHttpMethodRequest {
  /**
   * Parsed through RedactionRuleDeserializer, so PgxRedactionRuleConfig.parse builds the rule.
   */
  @JsonInclude
  @JsonDeserialize(using = RedactionRuleDeserializer.class)
  public PgxRedactionRuleConfig ruleConfig;

  @JsonInclude
  public AuthorizationType type;

  @JsonInclude
  public String[] names;
}
