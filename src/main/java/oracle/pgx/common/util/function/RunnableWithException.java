package oracle.pgx.common.util.function;

/**
 * A runnable that may throw the exception type E.
 */
@FunctionalInterface
public interface RunnableWithException<E extends Throwable> {

  /**
   * Unlike Runnable, lets a lambda pass the checked exception E to its caller.
   */
  void runWithException() throws E;
}
