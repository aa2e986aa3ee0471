package oracle.pgx.api.internal;

import java.util.Objects;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

/**
 * A vertex or edge as exchanged with the engine: the graph, the table (provider) it belongs to,
 * and its key with the key's type. The getters name its JSON fields.
 */
public abstract class Entity {

  private final PgxId graphId;
  private final String tableName;
  private final IdType idType;
  private final Object key;

  protected Entity(PgxId graphId, String tableName, IdType idType, Object key) {
    this.graphId = graphId;
    this.tableName = tableName;
    this.idType = idType;
    // The key is normalized here so that equals and hashCode match keys read from JSON against
    // keys built in code. For example, Integer 42 and Long 42L would otherwise differ.
    this.key = toKeyType(idType, key);
  }

  /**
   * JSON reads small numbers as Integer whatever the id type; keys are stored in the class of
   * their id type.
   */
  private static Object toKeyType(IdType idType, Object key) {
    if (key instanceof Number && idType == IdType.LONG) {
      return ((Number) key).longValue();
    }
    if (key instanceof Number && idType == IdType.INTEGER) {
      return ((Number) key).intValue();
    }
    // Non-numeric keys and other id types pass through unchanged, and a null key stays null.
    return key;
  }

  public abstract EntityType getEntityType();

  public PgxId getGraphId() {
    return graphId;
  }

  public String getTableName() {
    return tableName;
  }

  public IdType getIdType() {
    return idType;
  }

  public Object getKey() {
    return key;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    // idType takes no part in equality. getClass keeps a Vertex and an Edge with the same key
    // apart.
    Entity other = (Entity) obj;
    return Objects.equals(graphId, other.graphId) && Objects.equals(tableName, other.tableName)
        && Objects.equals(key, other.key);
  }

  @Override
  public int hashCode() {
    return Objects.hash(graphId, tableName, key);
  }
}
