/*
 * Turns one JSON value from a Jackson parser into a GraphConfig by reading it as a tree, writing
 * it back to text and passing that text to a factory made anew on each call.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.config.AnyFormatGraphConfigFactory;
import oracle.pgx.config.GraphConfig;

/**
 * Custom JSON deserializer for use with the GraphConfig class.
 *
 */
public class GraphConfigDeserializer extends JsonDeserializer<GraphConfig> {

  @Override
  public GraphConfig deserialize(JsonParser jp, DeserializationContext ctx)
      throws IOException, JsonProcessingException {

    // Reads the whole current JSON value, so the parser moves past it. It is turned back into text
    // because fromJson takes a string.
    JsonNode node = jp.getCodec().readTree(jp);
    String json = node.toString();

    // Both the strict and hidden-value flags are set to true.
    AnyFormatGraphConfigFactory fact = new DeserializerGraphConfigFactory(true, true);

    return fact.fromJson(json);
  }

  private class DeserializerGraphConfigFactory extends AnyFormatGraphConfigFactory {
    DeserializerGraphConfigFactory(boolean strict, boolean
        parseHiddenValues) {
      super(strict, parseHiddenValues);
    }
  }
}
