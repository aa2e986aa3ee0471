/*
 * Reads and writes collections of GraphInfo as JSON. Unmarshaling parses the top-level document,
 * takes the array stored under its "items" key and binds it to an ArrayList of GraphInfo, so
 * results keep the array's order. Marshaling serializes whatever collection is passed, without
 * adding an "items" wrapper.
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

import oracle.pgx.common.pojo.admin.GraphInfo;
import oracle.pgx.common.util.JsonUtil;

public class GraphInfoCollectionMarshaler implements Marshaler<Collection<GraphInfo>> {

    @Override
    public Collection<GraphInfo> unmarshal(String jsonString)
            throws JsonParseException, JsonMappingException, IOException {
        final JsonNode node = JsonUtil.readTopLevelJsonToTree(jsonString);

        // constructs JavaType for the collection class: ArrayList<GraphInfo>
        JavaType graphInfoCollectionClass =
                JsonUtil.getTypeFactory().constructCollectionType(ArrayList.class, GraphInfo.class);

        // unmarshal from top-level JSON
        JsonParser items = JsonUtil.getValues(node, "items");
        // The collection type is rebuilt on every call here, whereas GenericCollectionMarshaler
        // builds it once and keeps it in a field.
        return JsonUtil.readValue(items, graphInfoCollectionClass);
    }

    @Override
    public String marshal(Collection<GraphInfo> object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(object);
    }

}
