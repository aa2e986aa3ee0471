/*
 * Converts graph configurations to and from JSON. Unmarshaling builds a fresh config factory for
 * each call and parses through it. Marshaling serializes the config directly.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.AnyFormatGraphConfigFactory;
import oracle.pgx.config.GraphConfig;

public class GraphConfigMarshaler implements Marshaler<GraphConfig> {

    private static class MarshalerGraphConfigFactory extends AnyFormatGraphConfigFactory {
        MarshalerGraphConfigFactory() {
            // Whatever the two flags mean is defined by AnyFormatGraphConfigFactory; this nested
            // class only sets both to true.
            super(true, true);
        }
    }

    @Override
    public GraphConfig unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        return new MarshalerGraphConfigFactory().fromJson(jsonString);
    }

    @Override
    public String marshal(GraphConfig object) throws JsonGenerationException, JsonMappingException, IOException {
        return JsonUtil.toJson(object);
    }

}
