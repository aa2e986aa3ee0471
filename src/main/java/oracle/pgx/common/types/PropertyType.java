package oracle.pgx.common.types;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.OffsetDateTime;
import java.time.OffsetTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.Collections;
import java.util.Set;

import oracle.pgql.lang.spatial.Point2D;
import oracle.pgx.common.GmParseException;

/**
 * Type of the values of a property (and of scalars, collections and map keys/values). Vertex and
 * edge values are named by the tokens {@link Node} and {@link Edge}. The order of the constants is
 * their ordinal, which callers use as a type index.
 */
public enum PropertyType {
  /**
   * Ordinals serve as type indexes, so append new constants and never reorder them.
   */
  INTEGER(Integer.class, 0),
  LONG(Long.class, 0L),
  FLOAT(Float.class, 0f),
  DOUBLE(Double.class, 0d),
  BOOLEAN(Boolean.class, false),
  STRING(String.class, ""),
  /**
   * VERTEX, EDGE and POINT2D default to null, so callers must allow a null default.
   */
  VERTEX(Node.class, null),
  EDGE(Edge.class, null),
  LOCAL_DATE(LocalDate.class, LocalDate.of(1970, 1, 1)),
  TIME(LocalTime.class, LocalTime.MIDNIGHT),
  TIMESTAMP(LocalDateTime.class, LocalDateTime.of(1970, 1, 1, 0, 0)),
  TIME_WITH_TIMEZONE(OffsetTime.class, OffsetTime.of(LocalTime.MIDNIGHT, ZoneOffset.UTC)),
  TIMESTAMP_WITH_TIMEZONE(OffsetDateTime.class, OffsetDateTime.of(1970, 1, 1, 0, 0, 0, 0, ZoneOffset.UTC)),
  POINT2D(Point2D.class, null),
  /**
   * The class is the raw Set, so the element type is not checked.
   */
  RO_STRING_SET(Set.class, Collections.emptySet());

  private final Class<?> typeClass;
  private final Object defaultValue;

  PropertyType(Class<?> typeClass, Object defaultValue) {
    this.typeClass = typeClass;
    this.defaultValue = defaultValue;
  }

  /**
   * The Java class of values of this type.
   */
  public Class<?> getTypeClass() {
    return typeClass;
  }

  /**
   * The value an entity has for a property of this type when none was given: 0, false, the empty
   * string, the epoch for temporal types, an empty set, and null for vertices, edges and points.
   */
  public Object getDefaultValue() {
    return defaultValue;
  }

  /**
   * The property type whose Java class is the given one; a class that implements {@link Set} gives
   * {@link #RO_STRING_SET}.
   *
   * @throws IllegalArgumentException if no property type has that class
   */
  public static PropertyType getTypeFor(Class<?> type) {
    // Classes are matched exactly first, so a concrete set such as HashSet only reaches the
    // fallback below.
    for (PropertyType propertyType : values()) {
      if (propertyType.typeClass == type) {
        return propertyType;
      }
    }
    // A null type skips the fallback and ends in the exception.
    if (type != null && Set.class.isAssignableFrom(type)) {
      return RO_STRING_SET;
    }
    throw new IllegalArgumentException("no property type for " + type);
  }

  public boolean isNodeOrEdge() {
    return this == VERTEX || this == EDGE;
  }

  public boolean isNumericType() {
    return this == INTEGER || this == LONG || this == FLOAT || this == DOUBLE;
  }

  public boolean isTemporalType() {
    return this == LOCAL_DATE || this == TIME || this == TIMESTAMP || this == TIME_WITH_TIMEZONE
        || this == TIMESTAMP_WITH_TIMEZONE;
  }

  /**
   * Parses a value of this type from its string form, e.g. "2.5" as DOUBLE or "2020-01-31" as
   * LOCAL_DATE (temporal values in ISO-8601).
   *
   * @throws GmParseException if the text is no value of this type, or the type has no text form
   */
  public Object parse(String value) throws GmParseException {
    try {
      switch (this) {
        case INTEGER:
          // All types except STRING are trimmed first, e.g. " 7 " gives 7.
          return Integer.valueOf(value.trim());
        case LONG:
          return Long.valueOf(value.trim());
        case FLOAT:
          return Float.valueOf(value.trim());
        case DOUBLE:
          return Double.valueOf(value.trim());
        case BOOLEAN:
          // This never fails: any text other than "true", in any case, gives false.
          return Boolean.valueOf(value.trim());
        case STRING:
          // STRING is kept as given, untrimmed.
          return value;
        case LOCAL_DATE:
          return LocalDate.parse(value.trim());
        case TIME:
          return LocalTime.parse(value.trim());
        case TIMESTAMP:
          return LocalDateTime.parse(value.trim());
        case TIME_WITH_TIMEZONE:
          return OffsetTime.parse(value.trim());
        case TIMESTAMP_WITH_TIMEZONE:
          return OffsetDateTime.parse(value.trim());
        // VERTEX, EDGE, POINT2D and RO_STRING_SET have no text form.
        default:
          throw new GmParseException("values of type " + this + " cannot be parsed", null);
      }
    } catch (NumberFormatException | DateTimeParseException e) {
      throw new GmParseException("cannot parse '" + value + "' as " + this, e);
    }
  }

  /**
   * The lower-case name, e.g. "ro_string_set".
   */
  public String toKey() {
    return name().toLowerCase();
  }
}
