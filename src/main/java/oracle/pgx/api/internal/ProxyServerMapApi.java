package oracle.pgx.api.internal;

import java.util.Collection;
import java.util.Map;

import oracle.pgx.api.SessionContext;

/**
 * Internal server api to retrieve from a Map<String, ?> proxy object belonging to a remote job.
 */
public interface ProxyServerMapApi {

    /**
     * Returns {@code true} if the key {@code key} is existing in Map<String, ?> {@code id} otherwise returns
     * {@code false}
     *
     * @param sessionContext the session context
     * @param id of the Map<String, ?>
     * @param key of the entry
     * @return {@code true} if the key {@code key} is existing in the Map<String, ?> otherwise returns {@code false}
     */
    boolean mapContainsKey(SessionContext sessionContext, String id, String key);

    /**
     * In Map<String, T> {@code id} returns the value as an {@link Object} which is associated with the key {@code
     * key}, or {@code null} if there is no mapping for the key.
     *
     * @param sessionContext the session context
     * @param id of the Map<String, T>
     * @param key of the entry
     * @return the value as an {@link Object} to which the specified key is mapped, or {@code null} if this map
     *         contains no mapping for the key
     */
    Object getValueInMap(SessionContext sessionContext, String id, String key);

    /**
     * Returns a range of keys (elements) in Map<String, ?> with id {@code id}. The range starts at element
     * {@code offset} and has {@code limit} elements.
     *
     * @param sessionContext the session context
     * @param id of the Map<String, ?>
     * @param offset of first element in range
     * @param limit count of elements in range
     * @return a range of elements in Map<String, ?> starting at element {@code offset} with {@code limit} elements
     */
    Collection<Object> getNextKeySetElementsInMap(SessionContext sessionContext, String id, int offset, int limit);

    /**
     * Returns a range of {@link Map.Entry} objects in Map<String, ?> with id {@code id}. The range starts at element
     * {@code offset} and has {@code limit} elements.
     *
     * @param sessionContext the session context
     * @param id of the Map<String, ?>
     * @param offset of first element in range
     * @param limit count of elements in range
     * @return a range of {@link Map.Entry} objects in Map<String, ?> starting at element {@code offset} with
     *         {@code limit} elements
     */
    Collection<Map.Entry<Object, Object>> getNextEntrySetElementsInMap(SessionContext sessionContext, String id,
                                                                       int offset, int limit);

}
