/*
 * Converts one SessionInfo to JSON and back. Reading unwraps the session from the "entity" field
 * of the top-level object. Writing serializes the object directly, so marshal output is not in the
 * wrapped form that unmarshal reads.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.pojo.admin.SessionInfo;
import oracle.pgx.common.util.JsonUtil;

public class SessionInfoMarshaler implements Marshaler<SessionInfo> {
  @Override
  public SessionInfo unmarshal(String jsonString)
      throws JsonParseException, JsonMappingException, IOException {
    JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
    return JsonUtil.fromJsonNode(node.get("entity"), SessionInfo.class);
  }

  @Override
  public String marshal(SessionInfo object) throws JsonGenerationException, JsonMappingException, IOException {
    return JsonUtil.toJson(object);
  }

}
