package oracle.pgx.common.pojo;

/**
 * A typed, generic object.
 *
 * @param <T> the type
 */
public class TypedObject<T> extends UnsafeHttpMethodRequest {
  /**
   * The type is stored alongside the value, which is kept as a string.
   */
  public T type;
  public String value;

  public TypedObject() {
  }

  public TypedObject(T type, String value) {
    this.type = type;
    this.value = value;
  }
}
