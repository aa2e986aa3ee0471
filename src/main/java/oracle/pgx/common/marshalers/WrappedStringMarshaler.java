/*
 * Converts a string to JSON and back. Reading takes the string from the "entity" field of the
 * top-level object. Writing emits a plain JSON string, so the two directions use different shapes.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;

public class WrappedStringMarshaler implements Marshaler<String> {
  @Override
  public String unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
    JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
    return JsonUtil.fromJsonNode(node.get("entity"), String.class);
  }

  @Override
  public String marshal(String object) throws JsonGenerationException, JsonMappingException, IOException {
    return JsonUtil.toJson(object);
  }

}
