package oracle.pgx.common.util.vector;

/**
 * A fixed-size vector of numeric elements of type {@code T}.
 */
public interface Vect<T> {
}
