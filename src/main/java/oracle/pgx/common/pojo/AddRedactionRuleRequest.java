package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import oracle.pgx.common.types.AuthorizationType;
import oracle.pgx.config.PgxRedactionRuleConfig;

/**
 * Holds the parameters of an add redaction rule request.
 */
public class AddRedactionRuleRequest extends UnsafeHttpMethodRequest {

  /**
   * The configuration of the redaction rule to be added.
   */
  @JsonDeserialize(using = RedactionRuleDeserializer.class)
  @JsonInclude
  public PgxRedactionRuleConfig ruleConfig;

  /**
   * The type of the redaction rules.
   */
  @JsonInclude
  public AuthorizationType type;

  /**
   * The names of the entities (element labels, allowed role) to which the redaction rules apply.
   */
  @JsonInclude
  public String[] names;
}
