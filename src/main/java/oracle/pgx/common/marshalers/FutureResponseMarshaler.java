/*
 * Converts FutureResponse objects to and from JSON through the shared utility; unmarshaling binds
 * the whole top-level document to the class rather than reading a nested key.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.common.pojo.FutureResponse;
import oracle.pgx.common.util.JsonUtil;

public class FutureResponseMarshaler implements Marshaler<FutureResponse> {

    /**
     * The Jackson exceptions declared here are all IOException subtypes, so they still fit the
     * Marshaler contract.
     */
    @Override
    public String marshal(FutureResponse object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(object);
    }

    @Override
    public FutureResponse unmarshal(String json) throws JsonParseException, JsonMappingException, IOException {
        return JsonUtil.readTopLevelJson(json, FutureResponse.class);
    }

}
