/*
 * Writes an Edge as JSON and reads one back through EntityMarshalingHelper, supplying
 * Edge-specific defaults and constructor.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;

import oracle.pgx.api.internal.Edge;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.JsonUtil;

public class EdgeMarshaler implements Marshaler<Edge> {

  @Override
  public String marshal(Edge object) throws IOException {
    return JsonUtil.toJson(object);
  }

  @Override
  public Edge unmarshal(String content) throws IOException {

    // "E" and IdType.LONG are passed as the helper's default table name and default id type; the
    // lambda builds the Edge from the four decoded values.
    return EntityMarshalingHelper.unmarshal(content, "E", IdType.LONG,
        (PgxId graphId, String tableName, IdType keyType, Object key) -> new Edge(graphId, tableName, keyType, key));
  }

}
