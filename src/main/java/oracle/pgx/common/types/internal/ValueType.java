package oracle.pgx.common.types.internal;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.util.List;

import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.common.types.Edge;
import oracle.pgx.common.types.Node;

/**
 * Type of a value bound to a query parameter or held in a query result column. Its JSON form is
 * the constant name.
 */
public enum ValueType {
  /**
   * The constant order differs from PropertyType, and since the JSON form is the name, renaming
   * changes the JSON.
   */
  BOOLEAN(Boolean.class),
  DOUBLE(Double.class),
  FLOAT(Float.class),
  INTEGER(Integer.class),
  LONG(Long.class),
  STRING(String.class),
  LOCAL_DATE(LocalDate.class),
  TIME(LocalTime.class),
  TIMESTAMP(LocalDateTime.class),
  TIME_WITH_TIMEZONE(OffsetTime.class),
  TIMESTAMP_WITH_TIMEZONE(OffsetDateTime.class),
  POINT2D(Point2D.class),
  /**
   * ARRAY is keyed by the List interface and not by a concrete list class.
   */
  ARRAY(List.class),
  /**
   * VERTEX and EDGE use the tokens Node and Edge, which have no instances.
   */
  VERTEX(Node.class),
  EDGE(Edge.class);

  private final Class<?> typeClass;

  ValueType(Class<?> typeClass) {
    this.typeClass = typeClass;
  }

  /**
   * The Java class of values of this type.
   */
  public Class<?> getTypeClass() {
    return typeClass;
  }
}
