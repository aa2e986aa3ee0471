package oracle.pgx.api.internal;

import java.util.Collection;
import java.util.Map;

import oracle.pgx.api.SessionContext;

/**
 * Internal server api to retrieve from a Property<T> proxy object belonging to a remote job.
 */
public interface ProxyServerPropertyApi {

    /**
     * Returns the default property value for an element identified by a key {@code vertexId}.
     *
     * @param sessionContext the session context
     * @param id of the property to retrieve
     * @param vertexId of the property to retrieve
     * @return the {@link Object object} of a default property for an element identified by a key {@code vertexId}
     */
    Object getPropertyValueForKey(SessionContext sessionContext, String id, String vertexId,
            boolean newDefaultPropertyValueAccess);

    /**
     * Returns a range of elements of the {@link Property property} with iterator {@code id} The range
     * starts at vertex id {@code start} and has {@code limit} elements.
     *
     * @param sessionContext the session context
     * @param id of the property
     * @param start of the range
     * @param limit of the range
     * @return a range of elements of the {@link Property property} with the iterator {@code id}
     */
    Collection<Map.Entry<Object, Object>> getValues(SessionContext sessionContext, String id, int start, int limit);

    /**
     * Returns a range of elements of the {@link Property property} with iterator {@code id} The range
     * starts at element {@code offset} and has {@code limit} elements.
     *
     * @param sessionContext the session context
     * @param id the id of the sorted iterator
     * @param k k largest elements
     * @param offset of the range
     * @param limit of the range
     * @return range of elements of the {@link Property property} with the iterator {@code id}
     */
    Collection<Map.Entry<Object, Object>> getTopKValues(SessionContext sessionContext, String id, int k, int offset,
            int limit);

    /**
     * Returns a range of elements of the {@link Property property} with iterator {@code id} The range
     * starts at element {@code offset} and has {@code limit} elements.
     *
     * @param sessionContext the session context
     * @param id the id of the sorted iterator
     * @param k k smallest elements
     * @param offset of the range
     * @param limit of the range
     * @return range of elements of the {@link Property property} with the iterator {@code id}
     */
    Collection<Map.Entry<Object, Object>> getBottomKValues(SessionContext sessionContext, String id, int k, int offset,
            int limit);

}
