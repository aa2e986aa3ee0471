package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.TreeNode;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.util.ObfuscationFacade;
import oracle.pgx.config.GraphConfig;

public class ObfuscatedGraphConfigDeserializer extends JsonDeserializer<GraphConfig> {

  public static final ObfuscationFacade OBFUSCATION_FACADE = new ObfuscationFacade();

  @Override
  public GraphConfig deserialize(JsonParser p, DeserializationContext ctxt) throws IOException,
                                                                                   JsonProcessingException {
    TreeNode treeNode = p.getCodec().readTree(p);
    String json;
    // A value node, such as the string the serializer writes, is the encoded form. An object is
    // already JSON.
    if (treeNode.isValueNode()) {
      // decrypting first
      String encryptedJson = ((JsonNode) treeNode).asText();
      // Uses the same fixed key string as the serializer, so changing only one side breaks
      // reading.
      json = OBFUSCATION_FACADE.deobfuscate(encryptedJson, "*******");
    } else {
      // toString on a tree node yields its JSON text.
      json = treeNode.toString();
    }

    return new DeserializerGraphConfigFactory().fromJson(json);
  }
}
