package oracle.pgx.api;

import java.util.Map;

/**
 * An iterable in which every key is associated with exactly one value.
 * <p>
 * Unlike Iterable this is not generic in one type parameter, but in two, since every element
 * consists of two parts.
 *
 * @param <K> the type of the key
 * @param <V> the type of the value
 */
public interface MapIterable<K, V> extends Iterable<Map.Entry<K, V>> {
}
