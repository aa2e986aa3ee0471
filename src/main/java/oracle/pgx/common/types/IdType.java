package oracle.pgx.common.types;

import oracle.pgx.common.GmParseException;

/**
 * Type of the ids (keys) of vertices or edges.
 */
public enum IdType {
  INTEGER(Integer.class),
  LONG(Long.class),
  STRING(String.class);

  private final Class<?> typeClass;

  IdType(Class<?> typeClass) {
    this.typeClass = typeClass;
  }

  /**
   * The Java class of ids of this type.
   */
  public Class<?> getTypeClass() {
    return typeClass;
  }

  /**
   * The id type whose Java class is exactly the given one.
   *
   * @throws IllegalArgumentException if no id type has that class
   */
  public static IdType getTypeFor(Class<?> type) {
    for (IdType idType : values()) {
      // The match is by identity, so int.class or any other class finds no id type.
      if (idType.typeClass == type) {
        return idType;
      }
    }
    throw new IllegalArgumentException("no id type for " + type);
  }

  /**
   * Parses an id of this type from its string form, e.g. "42" as INTEGER gives 42.
   */
  public Object parse(String value) throws GmParseException {
    try {
      switch (this) {
        case INTEGER:
          // Blanks are trimmed for numbers, e.g. " 42 " gives 42, while STRING keeps them.
          return Integer.valueOf(value.trim());
        case LONG:
          return Long.valueOf(value.trim());
        default:
          return value;
      }
    } catch (NumberFormatException e) {
      // Overflow is a NumberFormatException too, e.g. "3000000000" as INTEGER.
      throw new GmParseException("cannot parse '" + value + "' as " + this, e);
    }
  }
}
