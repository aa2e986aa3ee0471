package oracle.pgx.api.internal;

import java.util.Map;

import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

/**
 * Proxy object for vertex or edge properties that live on the server side.
 *
 * @param <T> the type of the property
 */
public interface PropertyProxy<T> {

    /**
     * Returns the id of the property on the server side. This may be useful in cases where it is not possible to send
     * a property proxy instance via the API, e.g. in requests to the REST server.
     *
     * @return The id of the property
     */
    String getId();

    /**
     * Returns the number of non-{@code null} values of this property.
     *
     * @return Size of the property, i.e., its number of non-{@code null} values.
     */
    long size();

    /**
     * Returns the default property value for a specific element key.
     *
     * A key is either:
     * <ul>
     * <li> a {@code Long} from the {@code id()} property
     * <li> a {@code String} from the {@code skip(String key)} property
     * <li> an {@link oracle.pgx.api.Entity}, i.e., a vertex, as specified in the
     * {@link oracle.pgx.api.GraphBuilder#addEdge}
     * </ul>
     *
     * @param key The key of the given property
     * @return The property's value for the key; {@code null} if the key does not exist
     * @throws ProxyException
     *             if key is not a subtype of {@link oracle.pgx.api.Entity}
     */
    T getValueFor(Object key) throws ProxyException;

    /**
     * Returns an iterable view of the key-value pairs stored in the property. The iteration order depends on
     * the id type of the underlying graph.
     *
     * @return The key-value pairs stored in the property; the returned iterable is a view that no longer allows
     *             to modify or access the property after the property is detached
     * @throws ProxyException
     *             if there is an error during serialization
     */
    Iterable<Map.Entry<Object, T>> getValues() throws ProxyException;

    /**
     * Returns the top-k key-value pairs stored in the property, i.e. the k entries with the largest absolute values
     * if they are numerical, and the elements at the first k indices otherwise. The values can be accessed in a sorted
     * way in both cases.
     *
     * @param k the number of key-value pairs to be returned
     * @return The top-k key-value pairs in the property
     * @throws UnsupportedOperationException
     *             if an internal state error happens in PgxProxyProperty, or ResultImpl
     */
    Iterable<Map.Entry<Object, T>> getTopKValues(int k) throws ProxyException, UnsupportedOperationException;

    /**
     * Returns the bottom-k key-value pairs stored in the property, i.e. the k entries with the smallest absolute
     * values if they are numerical, and the elements at the last k indices otherwise. The values can be accessed in a
     * sorted way in both cases.
     *
     * @param k the number of key-value pairs to be returned
     * @return The bottom-k key-value pairs in the property
     * @throws UnsupportedOperationException
     *             if an internal state error happens in PgxProxyProperty, or ResultImpl
     */
    Iterable<Map.Entry<Object, T>> getBottomKValues(int k) throws ProxyException, UnsupportedOperationException;

    /**
     * @return The value type of node/edge identifiers. INTEGER, LONG, or STRING; null otherwise.
     */
    IdType getKeyNodeEdgeValueType();

    /**
     * @return The type of this property.
     */
    PropertyType getPropertyType();

    /**
     * @return The value type that this property uses for node or edge identifiers. INTEGER, LONG, or STRING; null otherwise.
     */
    IdType getNodeEdgeValueType();

    /**
     * @return The dimension of this property.
     */
    int getDimension();

}
