/*
 * Client-side handle for a key-value map that lives in the core and is identified in every call by
 * the session context plus the map name. Writes and removals go straight to the core. Each read
 * first fetches a fresh MapProxy through getProxy, then turns raw keys and values into PgxVertex
 * or PgxEdge objects according to the declared key and value types. Each synchronous method joins
 * its asynchronous twin. The graph is null when the map was created from a session.
 */
package oracle.pgx.api;

import java.util.Iterator;
import java.util.Map;

import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.MapProxy;
import oracle.pgx.common.Entry;
import oracle.pgx.common.types.PropertyType;

/**
 * A {@code PgxMap} contains simple key-value based data associated to a {@link PgxGraph PgxGraph}.
 * The API is for users to create and access {@code Map} in PgxSession.
 * Vertex and edge type data is stored unwrapped. However, when data is returned to user, it is wrapped
 * in {@link PgxVertex PgxVertex} and {@link PgxEdge PgxEdge} accordingly.
 */
public class PgxMap<K, V> extends PgxManagedObject {
    /**
     * The core and the sessionContext/mapName pair are passed to every remote call, so these
     * fields alone decide which server-side map is touched.
     */
    private final Core core;
    private final SessionContext sessionContext;
    /**
     * Null for session-created maps; wrapKey and wrapValue still pass it into the PgxVertex and
     * PgxEdge constructors for VERTEX and EDGE types.
     */
    private final PgxGraph graph;
    private final PropertyType keyType;
    private final PropertyType valType;
    private final String mapName;

    private Object unwrapKey(K key) {
        return unwrap(key);
    }

    private Object unwrapValue(V val) {
        return unwrap(val);
    }

    @SuppressWarnings("unchecked")
    private K wrapKey(Object key) {
        // Chooses the wrapper from the declared key type, not the runtime class. For example, with
        // key type EDGE a raw key 7L becomes new PgxEdge(graph, 7L). A raw edge key that is not a
        // Long fails the cast with ClassCastException. Any other type is returned through an
        // unchecked cast.
        switch (getKeyType()) {
        case VERTEX: {
            return (K) new PgxVertex<>(graph, key);
        }

        case EDGE: {
            return (K) new PgxEdge(graph, ((Long) key));
        }

        default:
            return (K) key;
        }
    }

    @SuppressWarnings("unchecked")
    private V wrapValue(Object val) {
        // Mirrors wrapKey but is driven by the value type, so keys and values can use different
        // wrapping.
        switch (getValueType()) {
        case VERTEX: {
            return (V) new PgxVertex<>(graph, val);
        }

        case EDGE: {
            return (V) new PgxEdge(graph, ((Long) val));
        }

        default:
            return (V) val;
        }
    }

    /**
     * Derives both the session context and the core from the graph's session, so the graph must
     * already be attached to a session.
     */
    PgxMap(PgxGraph graph, PropertyType keyType, PropertyType valType, String mapName) {
        this.graph = graph;
        this.sessionContext = this.graph.getSession().getSessionContext();
        this.core = this.graph.getSession().getCore();
        this.keyType = keyType;
        this.valType = valType;
        this.mapName = mapName;
    }

    /**
     * Leaves graph null, which makes toString report the session instead of a graph name.
     */
    PgxMap(PgxSession session, PropertyType keyType, PropertyType valType, String mapName) {
        this.graph = null;
        this.sessionContext = session.getSessionContext();
        this.core = session.getCore();
        this.keyType = keyType;
        this.valType = valType;
        this.mapName = mapName;
    }

    public PgxGraph getGraph() {
        return graph;
    }

    public String getSessionId() {
        return sessionContext.getSessionId();
    }

    @Override
    public String getName() {
        return mapName;
    }

    public PropertyType getKeyType() {
        return keyType;
    }

    public PropertyType getValueType() {
        return valType;
    }

    @Override
    public PgxFuture<Void> destroyAsync() {
        return core.destroyMap(sessionContext, mapName);
    }

    public PgxFuture<Void> putAsync(K key, V value) {
        // thenAccept drops whatever result setMapEntry produces, so callers get a future that
        // completes with no value once the write finishes.
        return core.setMapEntry(sessionContext, mapName, unwrapKey(key), unwrapValue(value)).thenAccept(ignore -> {
        });
    }

    public PgxFuture<Boolean> removeAsync(K key) {
        // The Boolean comes back from the core unchanged.
        return core.removeMapEntry(sessionContext, mapName, unwrapKey(key));
    }

    public PgxFuture<Integer> sizeAsync() {
        // No proxy is cached: every read operation asks the core for a new one, so successive
        // calls can observe changes made in between.
        return getProxy().thenApply(MapProxy::size);
    }

    public PgxFuture<V> getAsync(K key) {
        // The key is unwrapped before the lookup and the result is wrapped by value type, so
        // callers pass and receive PgxVertex/PgxEdge objects rather than raw IDs.
        return getProxy().thenApply(proxy -> wrapValue(proxy.get(unwrapKey(key))));
    }

    public PgxFuture<Boolean> containsKeyAsync(K key) {
        return getProxy().thenApply(proxy -> proxy.containsKey(unwrapKey(key)));
    }

    public PgxFuture<MapIterable<K, V>> entriesAsync() {
        // Each pass over the returned MapIterable takes a new iterator from the proxy's entries.
        return getProxy().thenApply(proxy -> new Entries(proxy.entries()));
    }

    // An entry iterator used internally
    private final class EntriesIterator implements Iterator<Map.Entry<K, V>> {
        private final Iterator<Map.Entry<Object, Object>> wrappedIterator;

        EntriesIterator(Iterator<Map.Entry<Object, Object>> wrappedIterator) {
            this.wrappedIterator = wrappedIterator;
        }

        @Override
        public boolean hasNext() {
            return wrappedIterator.hasNext();
        }

        @Override
        public Map.Entry<K, V> next() {
            // Wrapping happens lazily, one entry per next() call, rather than converting the whole
            // map up front.
            Map.Entry<Object, Object> e = wrappedIterator.next();
            K key = wrapKey(e.getKey());
            V val = wrapValue(e.getValue());
            return new Entry<K, V>(key, val);
        }

        @Override
        public void remove() {
            // Removal is unsupported because the iterator only reads through the proxy and has no
            // path back to the core.
            throw new UnsupportedOperationException();
        }
    }

    private final class Entries implements MapIterable<K, V> {
        private final Iterable<Map.Entry<Object, Object>> wrappedEntries;

        public Entries(Iterable<Map.Entry<Object, Object>> wrappedEntries) {
            this.wrappedEntries = wrappedEntries;
        }

        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new EntriesIterator(wrappedEntries.iterator());
        }
    }

    public PgxFuture<Iterable<K>> keysAsync() {
        // As with entries, each pass over the returned Iterable takes a new iterator from the
        // proxy's keys.
        return getProxy().thenApply(proxy -> new Keys(proxy.keys()));
    }

    private final class KeysIterator implements Iterator<K> {
        private final Iterator<Object> wrappedIterator;

        KeysIterator(Iterator<Object> wrappedIterator) {
            this.wrappedIterator = wrappedIterator;
        }

        @Override
        public boolean hasNext() {
            return wrappedIterator.hasNext();
        }

        @Override
        public K next() {
            // The raw key is wrapped by the map's key type, exactly as in getAsync.
            Object key = wrappedIterator.next();
            return wrapKey(key);
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }

    private final class Keys implements Iterable<K> {
        private final Iterable<Object> wrappedKeys;

        public Keys(Iterable<Object> wrappedKeys) {
            this.wrappedKeys = wrappedKeys;
        }

        @Override
        public Iterator<K> iterator() {
            return new KeysIterator(wrappedKeys.iterator());
        }
    }

    @Override
    public String toString() {
        Map.Entry<String, Object> entry;
        // Chooses the owner shown in the description: the session context when there is no graph,
        // otherwise the graph's name.
        if (graph == null) {
            entry = entry("session", sessionContext);
        } else {
            entry = entry("graph", graph.getName());
        }
        return toString(
            entry("name", getName()),
            entry,
            entry("keyType", getKeyType().toKey()),
            entry("valueType", getValueType().toKey()));
    }

    /**
     * Each call returns a new future from the core; getProxy is the only route the read methods
     * use to reach map contents.
     */
    private PgxFuture<MapProxy<Object, Object>> getProxy() {
        return core.getMapProxy(sessionContext, mapName);
    }

    /**
     * Each synchronous method below blocks until its asynchronous twin's future completes.
     */
    public void put(K key, V value) {
        putAsync(key, value).join();
    }

    public boolean remove(K key) {
        return removeAsync(key).join();
    }

    public int size() {
        return sizeAsync().join();
    }

    public V get(K key) {
        return getAsync(key).join();
    }

    public boolean containsKey(K key) {
        return containsKeyAsync(key).join();
    }

    public MapIterable<K, V> entries() {
        return entriesAsync().join();
    }

    public Iterable<K> keys() {
        return keysAsync().join();
    }
}
