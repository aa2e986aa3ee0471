/*
 * Converts a pair of DataListener lists to JSON and back; unmarshal reads the pair from the
 * "entity" field of the top-level object.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.util.List;

import oracle.pgx.api.DataListener;
import oracle.pgx.common.Pair;
import oracle.pgx.common.util.JsonUtil;

public class DataListenerListPairMarshaler
    implements Marshaler<Pair<List<DataListener>, List<DataListener>>> {

  @Override
  public String marshal(Pair<List<DataListener>, List<DataListener>> object) throws IOException {
    return JsonUtil.toJson(object);
  }

  @Override
  public Pair<List<DataListener>, List<DataListener>> unmarshal(String content) throws IOException {
    JsonNode node = JsonUtil.readTopLevelJsonToTree(content);

    // JsonUtil.getValues yields a JsonParser over the tree for the "entity" key, which readValue
    // then consumes.
    JsonParser entity = JsonUtil.getValues(node, "entity");
    // The anonymous TypeReference subclass keeps the full generic type, so Jackson binds both
    // lists' elements as DataListener rather than untyped values.
    return JsonUtil.readValue(entity, new TypeReference<Pair<List<DataListener>, List<DataListener>>>() {
    });
  }

}
