package oracle.pgx.common;

/**
 * A container whose value can be read and replaced, e.g. as a stream collector's accumulator.
 */
public interface Mutable<T> {

  /**
   * GET and SET keep their upper-case names; renaming them breaks every implementation, such as
   * GenericMutable.
   */
  T GET();

  void SET(T value);
}
