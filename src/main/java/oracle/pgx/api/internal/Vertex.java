/*
 * Vertex entity built from JSON; the constructor hands every field to Entity, which stores a
 * numeric key in the class its id type names.
 */
package oracle.pgx.api.internal;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

public class Vertex extends Entity {

  @JsonCreator
  public Vertex(@JsonProperty("graphId") PgxId graphId, @JsonProperty("tableName") String tableName,
      @JsonProperty("idType") IdType idType, @JsonProperty("key") Object key) {
    super(graphId, tableName, idType, key);
  }

  @Override
  public EntityType getEntityType() {
    // Entity.equals compares classes, so a Vertex never equals an Edge with the same graph, table
    // and key.
    return EntityType.VERTEX;
  }
}
