package oracle.pgx.common.util.internal;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;

import oracle.pgx.api.internal.Edge;
import oracle.pgx.api.internal.Entity;
import oracle.pgx.api.internal.Vertex;
import oracle.pgx.common.Either;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.function.QuadFunction;

/**
 * Reads vertices and edges from their JSON form: an object with the members {@code entityType},
 * {@code graphId}, {@code tableName}, {@code idType} and {@code key}.
 */
public final class EntityDeserializationHelper {

  private EntityDeserializationHelper() {
  }

  /**
   * An object with an {@code entityType} is read as a vertex or edge (left); any other value is
   * read as a plain key (right).
   */
  public static Either<Entity, Object> deserializeEntityOrKey(JsonNode node) throws IOException {
    // Null, non-objects, and objects whose entityType is absent or JSON null are all read as keys.
    if (node != null && node.isObject() && node.hasNonNull("entityType")) {
      EntityType entityType = JsonUtil.fromJsonNode(node.get("entityType"), EntityType.class);
      // Every entity type other than EDGE gives a vertex.
      QuadFunction<PgxId, String, IdType, Object, Entity> newEntity = entityType == EntityType.EDGE
          ? (graphId, tableName, idType, key) -> new Edge(graphId, tableName, idType, key)
          : (graphId, tableName, idType, key) -> new Vertex(graphId, tableName, idType, key);
      // With null defaults, a missing table name or id type stays null, and the key is then read
      // as Object.
      return Either.left(deserialize(JsonUtil.treeAsTokens(node), JsonUtil.getDeserializationContext(), null, null,
          newEntity));
    }
    // A JSON object without entityType comes back as a map. A null node gives a right of null.
    return Either.right(node == null ? null : JsonUtil.fromJsonNode(node, Object.class));
  }

  /**
   * Reads one entity; a missing table name or id type takes the given default, and the key is
   * read as the class of the id type.
   */
  public static <E extends Entity> E deserialize(JsonParser parser, DeserializationContext context,
      String defaultTableName, IdType defaultIdType, QuadFunction<PgxId, String, IdType, Object, E> newEntity)
      throws IOException {
    // Consumes the whole current value from the parser.
    JsonNode node = context.readTree(parser);
    PgxId graphId = node.hasNonNull("graphId") ? JsonUtil.fromJsonNode(node.get("graphId"), PgxId.class) : null;
    // asText turns a non-string value into text, e.g. 5 into "5".
    String tableName = node.hasNonNull("tableName") ? node.get("tableName").asText() : defaultTableName;
    IdType idType = node.hasNonNull("idType") ? JsonUtil.fromJsonNode(node.get("idType"), IdType.class) : defaultIdType;
    // An absent or JSON null key stays null.
    Object key = null;
    if (node.hasNonNull("key")) {
      // Without an id type, the key is read as Object, so 5 becomes an Integer whatever class the
      // graph's ids have.
      Class<?> keyClass = idType == null ? Object.class : idType.getTypeClass();
      key = JsonUtil.fromJsonNode(node.get("key"), keyClass);
    }
    return newEntity.apply(graphId, tableName, idType, key);
  }
}
