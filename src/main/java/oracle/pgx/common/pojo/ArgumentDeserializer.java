/*
 * Rebuilds an Argument from a JSON object with "type" and "value" fields. Vertex and edge ids
 * whose value carries a "tableName" are decoded by the vertex or edge marshaler and returned at
 * once. Generic filters go through the graph filter parser, and any other value is bound as a
 * plain object. Types flagged as ids then replace that value with a PgxId parsed from the value's
 * text.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.api.internal.Argument;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.marshalers.Marshalers;
import oracle.pgx.api.internal.ArgumentType;
import oracle.pgx.common.util.JsonUtil;

public class ArgumentDeserializer extends JsonDeserializer<Argument> {

  @Override
  public Argument deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException, JsonProcessingException {
    JsonNode node = jp.readValueAsTree();
    ArgumentType type = JsonUtil.fromJsonNode(node.get("type"), ArgumentType.class);
    JsonNode valueNode = node.get("value");
    Argument arg = new Argument();
    arg.setType(type);


    // A "tableName" field marks a vertex or edge given in its table form. If the type is neither a
    // node id nor an edge id, the argument falls through to the generic handling below.
    JsonNode tableNameNode = valueNode.get("tableName");
    if (tableNameNode != null) {
      if (type == ArgumentType.NODE_ID_IN || type == ArgumentType.NODE_ID_OUT) {
        arg.setValue(Marshalers.VERTEX_MARSHALER.unmarshal(valueNode.toString()));
        return arg;
      } else if (type == ArgumentType.EDGE_ID_IN || type == ArgumentType.EDGE_ID_OUT) {
        arg.setValue(Marshalers.EDGE_MARSHALER.unmarshal(valueNode.toString()));
        return arg;
      }
    }

    if (type == ArgumentType.GENERIC_FILTER) {
      arg.setValue(GraphFilterDeserializer.parseGraphFilter(valueNode));
    } else {
      arg.setValue(JsonUtil.fromJsonNode(valueNode, Object.class));
    }

    // The value set just before is overwritten with an id parsed from the argument's value.
    if (type.isPgxId()) {
      // asText returns the text of a JSON string node, which PgxId.fromString then parses into the
      // id.
      arg.setValue(PgxId.fromString(valueNode.asText()));
    }

    return arg;
  }
}
