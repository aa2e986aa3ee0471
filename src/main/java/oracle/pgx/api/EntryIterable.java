package oracle.pgx.api;

import java.util.Map;

/**
 * Iterable over entries of entities and their property values
 *
 * @param <ID> entity id type
 * @param <K> entity wrapper type
 * @param <V> property value type
 */
public interface EntryIterable<ID, K extends PgxEntity<ID>, V> extends Iterable<Map.Entry<K, V>> {
}
