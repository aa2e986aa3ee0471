/*
 * Reads CacheStatistics from the "entity" field of a top-level JSON object and writes them by
 * passing the object straight to JsonUtil.toJson; the class has no state.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.pojo.admin.CacheStatistics;
import oracle.pgx.common.util.JsonUtil;

public class CacheStatisticsMarshaler implements Marshaler<CacheStatistics> {

  @Override
  public CacheStatistics unmarshal(String jsonString)
      throws JsonParseException, JsonMappingException, IOException {
    JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
    // Only the "entity" subtree is bound to CacheStatistics; any other top-level fields are not
    // read.
    return JsonUtil.fromJsonNode(node.get("entity"), CacheStatistics.class);
  }

  @Override
  public String marshal(CacheStatistics object)
      throws JsonGenerationException, JsonMappingException, IOException {
    return JsonUtil.toJson(object);
  }

}
