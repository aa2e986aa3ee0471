package oracle.pgx.common;

/**
 * A {@link Mutable} that holds any value.
 */
public class GenericMutable<T> implements Mutable<T> {

  /**
   * Not synchronized, so GET and SET from several threads need ordering from outside.
   */
  private T value;

  public GenericMutable(T value) {
    this.value = value;
  }

  @Override
  public T GET() {
    return value;
  }

  @Override
  public void SET(T value) {
    this.value = value;
  }
}
