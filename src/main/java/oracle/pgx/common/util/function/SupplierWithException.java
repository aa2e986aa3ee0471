package oracle.pgx.common.util.function;

/**
 * A supplier that may throw the exception type E.
 */
@FunctionalInterface
public interface SupplierWithException<T, E extends Throwable> {

  /**
   * Unlike Supplier, lets a lambda pass the checked exception E to its caller.
   */
  T getWithException() throws E;
}
