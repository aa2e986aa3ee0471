/*
 * Converts a collection of SessionInfo objects to JSON and back. Reading takes the array from the
 * "items" field of the top-level object and binds each element to a SessionInfo. Writing produces
 * a bare array, not the "items" wrapper that reading expects.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import oracle.pgx.common.pojo.admin.SessionInfo;
import oracle.pgx.common.util.JsonUtil;

public class SessionInfoCollectionMarshaler implements Marshaler<Collection<SessionInfo>> {

  @SuppressWarnings("unchecked")
  @Override
  public Collection<SessionInfo> unmarshal(String jsonString)
      throws JsonParseException, JsonMappingException, IOException {
    JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
    // The element type has to be built as a runtime JavaType, because a class literal cannot carry
    // it; this is what lets Jackson bind each array item to SessionInfo rather than to a generic
    // map.
    JavaType sessionInfoCollectionClass = JsonUtil.getTypeFactory().constructCollectionType(ArrayList.class, SessionInfo.class);
    // The result is read from a parser over the "items" field only, so it is an ArrayList with one
    // SessionInfo per element of that array.
    JsonParser items = JsonUtil.getValues(node, "items");
    return JsonUtil.readValue(items, sessionInfoCollectionClass);
  }

  @Override
  public String marshal(Collection<SessionInfo> object)
      throws JsonGenerationException, JsonMappingException, IOException {
    return JsonUtil.toJson(object);
  }

}
