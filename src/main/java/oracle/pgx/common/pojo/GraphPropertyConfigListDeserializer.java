/*
 * Reads a JSON array of property configs into a list, parsing each element separately through
 * GraphPropertyConfig.parse.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import oracle.pgx.config.GraphPropertyConfig;

public class GraphPropertyConfigListDeserializer extends JsonDeserializer<List<GraphPropertyConfig>> {

  @Override
  public List<GraphPropertyConfig> deserialize(JsonParser jp, DeserializationContext ctxt)
      throws IOException {

    List<GraphPropertyConfig> list = new ArrayList<>();

    // Elements are visited in order. Each one is written back to JSON text and encoded as UTF-8
    // bytes, because parse reads from an input stream. An empty array yields an empty list.
    for (JsonNode node : jp.getCodec().<JsonNode>readTree(jp)) {
      GraphPropertyConfig property = GraphPropertyConfig.parse(new ByteArrayInputStream(
          node.toString().getBytes(StandardCharsets.UTF_8)), true, null);
      list.add(property);
    }

    return list;
  }
}
