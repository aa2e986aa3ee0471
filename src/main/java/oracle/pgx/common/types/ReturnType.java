/*
 * Lists the value types a compiled program can return, each paired with its Java class.
 */
package oracle.pgx.common.types;

/**
 * Type of the value a compiled program returns.
 */
public enum ReturnType {
  VOID(Void.class),
  BOOLEAN(Boolean.class),
  INTEGER(Integer.class),
  LONG(Long.class),
  FLOAT(Float.class),
  DOUBLE(Double.class),
  STRING(String.class);

  private final Class<?> typeClass;

  ReturnType(Class<?> typeClass) {
    this.typeClass = typeClass;
  }

  /**
   * The cast is unchecked, so whatever T the caller picks is not compared with the stored class.
   */
  @SuppressWarnings("unchecked")
  public <T> Class<T> getTypeClass() {
    return (Class<T>) typeClass;
  }
}
