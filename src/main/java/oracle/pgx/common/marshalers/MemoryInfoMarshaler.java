/*
 * Converts MemoryInfo to and from JSON. Marshal writes the object as it is, while unmarshal
 * expects it wrapped under an "entity" field of a top-level JSON object.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.pojo.admin.MemoryInfo;
import oracle.pgx.common.util.JsonUtil;

public class MemoryInfoMarshaler implements Marshaler<MemoryInfo> {

    @Override
    public MemoryInfo unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);

        // Only the "entity" subtree is mapped to MemoryInfo; any other top-level fields are
        // ignored.
        return JsonUtil.fromJsonNode(node.get("entity"), MemoryInfo.class);
    }

    @Override
    public String marshal(MemoryInfo object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(object);
    }
}
