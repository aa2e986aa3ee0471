/*
 * Writes a list of Property objects as a JSON array and reads it back into an ArrayList.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JavaType;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import oracle.pgx.api.internal.Property;
import oracle.pgx.common.util.JsonUtil;

public class PropertyListMarshaler implements Marshaler<List<Property>> {

    public PropertyListMarshaler() {}

    @Override
    public String marshal(List<Property> object) throws IOException {
        return JsonUtil.toJson(object);
    }

    @Override
    public List<Property> unmarshal(String jsonString) throws IOException {
        // An explicit collection type is built because a class literal for List cannot carry its
        // element type. Jackson needs that type to map each element to Property rather than to a
        // generic map.
        final JavaType collectionClass = JsonUtil.getTypeFactory().constructCollectionType(ArrayList.class, Property.class);
        return JsonUtil.readTopLevelJson(jsonString, collectionClass);
    }
}
