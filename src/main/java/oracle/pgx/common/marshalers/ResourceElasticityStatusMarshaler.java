/*
 * Converts a ResourceElasticityStatus to JSON and back. Reading expects the status nested under
 * the "entity" field of the top-level object. Writing serializes the object directly, without that
 * wrapper.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.pojo.admin.ResourceElasticityStatus;
import oracle.pgx.common.util.JsonUtil;

public class ResourceElasticityStatusMarshaler implements Marshaler<ResourceElasticityStatus> {

  @Override
  public ResourceElasticityStatus unmarshal(String jsonString) throws IOException {
    JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
    return JsonUtil.fromJsonNode(node.get("entity"), ResourceElasticityStatus.class);
  }

  @Override
  public String marshal(ResourceElasticityStatus object) throws IOException {
    return JsonUtil.toJson(object);
  }

}
