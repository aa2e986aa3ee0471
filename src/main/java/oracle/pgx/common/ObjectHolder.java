package oracle.pgx.common;

/**
 * Holds one object, so that a lambda can hand a value out of its scope.
 */
public class ObjectHolder<T> {

  /**
   * Volatile, so a value set by one thread is seen by a later get on another thread.
   */
  private volatile T object;

  public T get() {
    return object;
  }

  public void set(T object) {
    this.object = object;
  }
}
