/*
 * Converts a single Property to JSON and back with plain Jackson mapping and keeps no state
 * between calls.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.api.internal.Property;
import oracle.pgx.common.util.JsonUtil;

public class PropertyResultMarshaler implements Marshaler<Property> {

    public PropertyResultMarshaler() {}

    @Override
    public String marshal(Property object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(object);
    }

    @Override
    public Property unmarshal(String json) throws JsonParseException, JsonMappingException, IOException {
        // Reads straight into the Property class, so the JSON must map onto its fields directly.
        return JsonUtil.readTopLevelJson(json, Property.class);
    }

}
