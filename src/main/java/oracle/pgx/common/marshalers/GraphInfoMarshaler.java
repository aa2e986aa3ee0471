/*
 * Converts a single GraphInfo to and from JSON. Unmarshaling expects the object nested under an
 * "entity" key of the top-level document. Marshaling writes the object itself without that
 * wrapper, so the two methods work with different shapes.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.pojo.admin.GraphInfo;
import oracle.pgx.common.util.JsonUtil;

public class GraphInfoMarshaler implements Marshaler<GraphInfo> {

    @Override
    public GraphInfo unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        final JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
        return JsonUtil.fromJsonNode(node.get("entity"), GraphInfo.class);
    }

    @Override
    public String marshal(GraphInfo object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(object);
    }
}
