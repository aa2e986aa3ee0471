/*
 * Metadata for a vertex table that holds a name and an id type in the entity-table base class, and
 * can be built from JSON through the Jackson constructor.
 */
package oracle.pgx.api;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import oracle.pgx.common.types.IdType;

public class VertexTableMetaData extends EntityTableMetaData {

  @JsonCreator
  public VertexTableMetaData(@JsonProperty("name") String name, @JsonProperty("idType") IdType idType) {
    super(name, idType);
  }

  /**
   * Copy constructor that hands all copying to the base class.
   */
  public VertexTableMetaData(VertexTableMetaData other) {
    super(other);
  }

  @Override
  public String toString() {
    return "VertexTableMetaData [name=" + name + ", idType=" + getIdType() + "]";
  }

}
