/*
 * Passes raw JSON trees through: unmarshaling returns the node under the top-level "entity" key,
 * and marshaling uses the node's own toString.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;

public class JsonNodeMarshaler implements Marshaler<JsonNode> {


    @Override
    public JsonNode unmarshal(String jsonString) throws IOException {
        final JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
        // Returns null when the document has no "entity" key.
        return node.get("entity");
    }

    @Override
    public String marshal(JsonNode object) throws IOException {
        return object.toString();
    }
}
