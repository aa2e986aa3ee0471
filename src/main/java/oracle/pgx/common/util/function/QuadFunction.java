package oracle.pgx.common.util.function;

/**
 * A function of four arguments.
 */
@FunctionalInterface
public interface QuadFunction<A, B, C, D, R> {

  /**
   * Used to build an entity from graph id, table name, id type and key.
   */
  R apply(A a, B b, C c, D d);
}
