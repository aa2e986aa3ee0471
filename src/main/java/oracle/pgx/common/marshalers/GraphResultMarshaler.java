/*
 * Converts graphs to and from JSON, with non-partitioned graphs carried inside a HomogeneousGraph
 * wrapper. Unmarshaling first reads the sanitized text as a plain Graph only to learn whether it
 * is partitioned. For a non-partitioned graph it reads the same text again as the wrapper and
 * takes its result. The metadata is then fixed up before the graph is returned.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;

import java.io.IOException;

import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.HomogeneousGraph;
import oracle.pgx.common.util.JsonUtil;

/*
 * Marshaling for graphs in JSON format.
 * In homogeneous mode, the Graph is wrapped with HomogeneousGraph.
 */
public class GraphResultMarshaler implements Marshaler<Graph> {

    @Override
    public Graph unmarshal(String jsonString) throws JsonParseException, JsonMappingException, IOException {
        String sanitizedJson = JsonUtil.sanitize(jsonString);
        Graph response = JsonUtil.readValue(sanitizedJson, Graph.class);
        // A document that reads as null, such as the JSON literal null, returns null and skips the
        // metadata fix-up.
        if (response == null) {
            return null;
        }
        if (!response.isPartitioned()) {
            HomogeneousGraph simpleGraph = JsonUtil.readValue(sanitizedJson, HomogeneousGraph.class);
            response = simpleGraph.getResult();
        }
        response.fixMetaData();
        return response;
    }

    @Override
    public String marshal(Graph object) throws JsonGenerationException, JsonMappingException, IOException {
        if (object != null && !object.isPartitioned()) {
            return JsonUtil.toJson(new HomogeneousGraph(object));
        } else {
            // Partitioned graphs and null go through the nullable writer without the wrapper.
            return JsonUtil.toJsonNullable(object);
        }
    }

}
