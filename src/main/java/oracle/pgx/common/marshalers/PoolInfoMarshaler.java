/*
 * Converts PoolInfo to and from JSON. Unmarshal unwraps the object from the "entity" field of the
 * top-level JSON, while marshal writes it without that envelope.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.pojo.admin.PoolInfo;
import oracle.pgx.common.util.JsonUtil;

public class PoolInfoMarshaler implements Marshaler<PoolInfo> {

    @Override
    public PoolInfo unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
        // Top-level fields other than "entity" are not read.
        return JsonUtil.fromJsonNode(node.get("entity"), PoolInfo.class);
    }

    @Override
    public String marshal(PoolInfo object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(object);
    }

}
