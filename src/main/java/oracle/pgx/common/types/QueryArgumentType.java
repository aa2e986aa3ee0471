package oracle.pgx.common.types;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;

/**
 * Type of an argument bound to a prepared query.
 */
public enum QueryArgumentType {
  /**
   * Unlike PropertyType, there are no VERTEX, EDGE, POINT2D or set constants, so these cannot be
   * bound.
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
  TIMESTAMP_WITH_TIMEZONE(OffsetDateTime.class);

  private final Class<?> typeClass;

  QueryArgumentType(Class<?> typeClass) {
    this.typeClass = typeClass;
  }

  /**
   * The Java class an argument of this type must have.
   */
  public Class<?> getTypeClass() {
    // An int argument boxes to Integer, which matches INTEGER.
    return typeClass;
  }

  /**
   * The lower-case name, e.g. "time_with_timezone".
   */
  public String toKey() {
    return name().toLowerCase();
  }
}
