/*
 * Converts a single Long to and from JSON. Unmarshaling reads the value under the "entity" key of
 * the top-level document and binds it to Long. Marshaling writes the bare number without that
 * wrapper.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;

public class LongMarshaler implements Marshaler<Long> {


    @Override
    public Long unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        final JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
        return JsonUtil.fromJsonNode(node.get("entity"), Long.class);
    }

    @Override
    public String marshal(Long object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(object);
    }
}
