package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.config.AnyFormatGraphConfigFactory;
import oracle.pgx.config.GraphConfig;

public class GraphConfigContainerDeserializer extends JsonDeserializer {

  @Override
  public Object deserialize(JsonParser p, DeserializationContext ctxt)
      throws IOException, JsonProcessingException {

    TreeNode treeNode = p.getCodec().readTree(p);
    if (treeNode.isValueNode() == true) {
      String text = ((JsonNode)treeNode).asText();
      return GraphConfigContainer.fromObfuscatedRaw(text);
    }

    // Serializing the tree back to text lets the format-agnostic factory parse it. Every
    // non-scalar node, arrays included, reaches this path.
    String rawJson = treeNode.toString();
    GraphConfig config = new DeserializerGraphConfigFactory().fromJson(rawJson);
    return GraphConfigContainer.createClear(config);
  }

  private static class DeserializerGraphConfigFactory extends AnyFormatGraphConfigFactory {

    DeserializerGraphConfigFactory() {
      super(true, true);
    }
  }
}
