/*
 * Stand-in for the graph analytics engine, not the engine: a property held in memory by the
 * stand-in (see StandInState).
 */
package oracle.pgx.standin;

import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import oracle.pgx.api.PgxVect;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;

/** A vertex or edge property: its typed values keyed by vertex id or edge id. */
public class StandInProperty {
  public final PgxId id;
  public String name;
  public final EntityType entityType;
  public final PropertyType type;
  public final int dimension;
  public boolean transientFlag;
  public boolean published;
  /** Values by entity id; a missing entry reads as the type's default value. */
  public final Map<Object, Object> values = new LinkedHashMap<>();

  public StandInProperty(PgxId id, String name, EntityType entityType, PropertyType type, int dimension,
      boolean transientFlag) {
    this.id = id;
    this.name = name;
    this.entityType = entityType;
    this.type = type;
    this.dimension = dimension;
    this.transientFlag = transientFlag;
  }

  /** The value of the given entity, or the type's default value (a vector of them) when none was set. */
  public Object get(Object entityId) {
    Object value = values.get(entityId);
    if (value != null || dimension == 0) {
      return value != null ? value : type.getDefaultValue();
    }
    Object[] vector = (Object[]) Array.newInstance(type.getTypeClass(), dimension);
    Arrays.fill(vector, type.getDefaultValue());
    return new PgxVect<>(vector);
  }

  /** A copy with a new id and name holding the same values. */
  public StandInProperty copy(PgxId newId, String newName, boolean newTransient) {
    StandInProperty copy = new StandInProperty(newId, newName, entityType, type, dimension, newTransient);
    copy.values.putAll(values);
    return copy;
  }
}
