/*
 * Moves a value of any supported property type through JSON by wrapping it in a
 * PropertyTypedObject that records the value's type next to the value. On read, that recorded type
 * picks the class for the inner value.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.common.pojo.PropertyTypedObject;
import oracle.pgx.common.util.JsonUtil;

public class PropertyTypedObjectMarshaler<V> implements Marshaler<V> {

    public PropertyTypedObjectMarshaler() {}

    @Override
    public V unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        // Null or empty input maps to null, matching marshal, which returns null for a null value.
        if (jsonString == null || jsonString.isEmpty()) {
            return null;
        }
        final PropertyTypedObject typedObject = JsonUtil.readTopLevelJson(jsonString, PropertyTypedObject.class);
        @SuppressWarnings("unchecked")
        V object = (V) JsonUtil.readValue(typedObject.value, typedObject.getTypeClass());

        return object;
    }

    @Override
    public String marshal(V object) throws JsonGenerationException, JsonMappingException, IOException {
        if (object == null) {
            return null;
        }
        final PropertyTypedObject typedObject = new PropertyTypedObject(object);
        return JsonUtil.toJson(typedObject);
    }

}
