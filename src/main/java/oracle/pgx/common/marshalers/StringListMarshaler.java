/*
 * Converts a list of strings to a JSON array and back. Unlike the "entity" and "items" marshalers
 * here, it reads the array straight from the top level of the input.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.pgx.common.util.JsonUtil;

public class StringListMarshaler implements Marshaler<List<String>> {
    @Override
    public String marshal(List<String> object) throws IOException {
        return JsonUtil.toJson(object);
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<String> unmarshal(String jsonString) throws IOException {
        // The ArrayList<String> type is built at runtime so that each array element binds to
        // String; the cast narrows readTopLevelJson's generic result.
        JavaType collectionClass = JsonUtil.getTypeFactory().constructCollectionType(ArrayList.class, String.class);
        return (List<String>) JsonUtil.readTopLevelJson(jsonString, collectionClass);
    }
}
