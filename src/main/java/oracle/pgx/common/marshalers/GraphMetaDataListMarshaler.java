/*
 * Reads and writes an ordered sequence of graph metadata as JSON. Unmarshaling parses the
 * top-level document, takes the array under its "items" key and binds it to a LinkedList of
 * GraphMetaData. Elements keep the array's order from front to back. Marshaling serializes the
 * deque directly.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.Deque;
import java.util.LinkedList;

import oracle.pgx.api.GraphMetaData;
import oracle.pgx.common.util.JsonUtil;

public class GraphMetaDataListMarshaler implements Marshaler<Deque<GraphMetaData>> {

    @Override
    public String marshal(Deque<GraphMetaData> obj) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(obj);
    }

    @Override
    public Deque<GraphMetaData> unmarshal(String jsonString)
            throws JsonParseException, JsonMappingException, IOException {
        // LinkedList is the target type because the result is returned as a Deque, which ArrayList
        // does not implement.
        final JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);
        // constructs JavaType for the collection class: LinkedList<GraphMetaData>
        JavaType collectionClass =
                JsonUtil.getTypeFactory().constructCollectionType(LinkedList.class, GraphMetaData.class);

        // unmarshal from JSON
        JsonParser items = JsonUtil.getValues(node, "items");
        return JsonUtil.readValue(items, collectionClass);
    }
}
