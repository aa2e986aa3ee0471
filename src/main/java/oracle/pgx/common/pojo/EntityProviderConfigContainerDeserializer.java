/*
 * Jackson deserializer for EntityProviderConfigContainer that picks the container side from the
 * JSON shape. A scalar becomes the protected-string side, and anything else is parsed as a plain
 * config.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.config.EntityProviderConfig;

public class EntityProviderConfigContainerDeserializer extends JsonDeserializer {

  @Override
  public Object deserialize(
      JsonParser p,
      DeserializationContext ctxt
  ) throws IOException, JsonProcessingException {
    TreeNode treeNode = p.getCodec().readTree(p);
    // A scalar value is taken through asText; for example, a JSON string keeps its text and a
    // number becomes its decimal text.
    if (treeNode.isValueNode()) {
      String text = ((JsonNode) treeNode).asText();
      return EntityProviderConfigContainer.fromObfuscatedRaw(text);
    }

    // An object is turned back into raw JSON text because the factory parses from a string.
    String rawJson = treeNode.toString();
    EntityProviderConfig config = new DeserializerEntityProviderConfigFactory().fromJson(rawJson);
    return EntityProviderConfigContainer.createClear(config);
  }

}
