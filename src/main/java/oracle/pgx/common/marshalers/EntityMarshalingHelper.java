/*
 * Provides the shared unmarshal step for entity types: it parses the string into a tree, turns the
 * tree back into a token stream and passes it to EntityDeserializationHelper with JsonUtil's
 * deserialization context, the caller's default table name and id type, and a callback that
 * constructs the entity.
 */
package oracle.pgx.common.marshalers;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.api.internal.Entity;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.function.QuadFunction;
import oracle.pgx.common.util.internal.EntityDeserializationHelper;

public class EntityMarshalingHelper {

  public static <E extends Entity> E unmarshal(String content, String defaultTableName,
      IdType defaultIdType, QuadFunction<PgxId, String, IdType, Object, E> newEntity)
      throws IOException {
    JsonNode node = JsonUtil.readTopLevelJsonToTree(content);
    return EntityDeserializationHelper.deserialize(JsonUtil.treeAsTokens(node),
        JsonUtil.getDeserializationContext(), defaultTableName, defaultIdType, newEntity);
  }

  /**
   * Private so the class is never instantiated; only the static method is used.
   */
  private EntityMarshalingHelper() {}
}
