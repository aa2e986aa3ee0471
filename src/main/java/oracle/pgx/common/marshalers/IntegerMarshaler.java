/*
 * Converts a single Integer to and from JSON. Unlike LongMarshaler, unmarshaling binds the whole
 * top-level document to Integer instead of reading an "entity" key. Marshaling writes the number
 * as is.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;

public class IntegerMarshaler implements Marshaler<Integer> {

    @Override
    public Integer unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        return JsonUtil.readTopLevelJson(jsonString, Integer.class);
    }

    @Override
    public String marshal(Integer object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(object);
    }

}
