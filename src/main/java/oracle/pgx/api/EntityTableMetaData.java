/*
 * Keeps a table's name and id type, with value equality over exactly those two fields. Objects of
 * different concrete classes never compare equal.
 */
package oracle.pgx.api;

import java.util.Objects;

import oracle.pgx.common.types.IdType;

/**
 * Meta-data of an entity table: its name and the type of its ids.
 */
public abstract class EntityTableMetaData {

  protected String name;
  private IdType idType;

  public EntityTableMetaData(String name, IdType idType) {
    this.name = name;
    this.idType = idType;
  }

  public EntityTableMetaData(EntityTableMetaData other) {
    // Copies both fields. Afterwards only subclasses can change the name, since it is protected
    // and has no setter.
    this(other.name, other.idType);
  }

  public String getName() {
    return name;
  }

  public IdType getIdType() {
    return idType;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }
    EntityTableMetaData other = (EntityTableMetaData) obj;
    return Objects.equals(name, other.name) && idType == other.idType;
  }

  @Override
  public int hashCode() {
    return Objects.hash(name, idType);
  }
}
