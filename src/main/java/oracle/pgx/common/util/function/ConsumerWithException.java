package oracle.pgx.common.util.function;

/**
 * A consumer that may throw the exception type E.
 */
@FunctionalInterface
public interface ConsumerWithException<T, E extends Throwable> {

  /**
   * Unlike Consumer, lets a lambda pass the checked exception E to its caller.
   */
  void acceptWithException(T value) throws E;
}
