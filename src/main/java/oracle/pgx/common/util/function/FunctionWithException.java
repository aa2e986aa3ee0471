package oracle.pgx.common.util.function;

/**
 * A function that may throw the exception type E.
 */
@FunctionalInterface
public interface FunctionWithException<T, R, E extends Throwable> {

  /**
   * Unlike Function, lets a lambda pass the checked exception E to its caller.
   */
  R applyWithException(T value) throws E;
}
