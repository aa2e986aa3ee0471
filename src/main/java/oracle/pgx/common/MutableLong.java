package oracle.pgx.common;

/**
 * A long counter that can be changed in place, e.g. by a method filling in counts.
 */
public class MutableLong {

  private long value;

  public MutableLong(long value) {
    this.value = value;
  }

  public long get() {
    return value;
  }

  /**
   * Returns the old value: at 5 it returns 5 and leaves 6. Not atomic.
   */
  public long getAndIncrement() {
    return value++;
  }

  @Override
  public String toString() {
    return Long.toString(value);
  }
}
