/*
 * Jackson deserializer that reads the JSON value at the parser's position as a tree and writes it
 * back to a string. It then hands that string to PgxRedactionRuleConfig's own parser, so the rule
 * is built by that parser rather than by bean binding.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import oracle.pgx.config.PgxRedactionRuleConfig;

import org.apache.commons.io.IOUtils;

public class RedactionRuleDeserializer extends JsonDeserializer<PgxRedactionRuleConfig> {

  @Override
  public PgxRedactionRuleConfig deserialize(JsonParser parser, DeserializationContext ctxt)
      throws IOException, JsonProcessingException {
    // readTree consumes the whole value, leaving the parser just past it.
    String json = parser.getCodec().readTree(parser).toString();
    return PgxRedactionRuleConfig.parse(IOUtils.toInputStream(json, StandardCharsets.UTF_8), true, null);
  }
}
