/*
 * Converts a Vertex to JSON and back. Reading delegates to EntityMarshalingHelper with the "V" tag
 * and the INTEGER id type, and the lambda builds the Vertex from the parts that the helper
 * extracts.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;

import oracle.pgx.api.internal.Vertex;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.JsonUtil;

public class VertexMarshaler implements Marshaler<Vertex> {
  @Override
  public String marshal(Vertex object) throws IOException {
    return JsonUtil.toJson(object);
  }

  @Override
  public Vertex unmarshal(String content) throws IOException {
    return EntityMarshalingHelper.unmarshal(content, "V", IdType.INTEGER, (graphId, tableName, keyType, key) ->
            new Vertex(graphId, tableName, keyType, key));
  }

}
