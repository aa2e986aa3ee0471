package oracle.pgx.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.stream.Collectors;

import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.PropertyProxy;
import oracle.pgx.common.Entry;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Generic class representing properties of entities (vertices/edges) of a PGX graph. Instances of sub-classes can be
 * retrieved through {@link PgxGraph#getEdgeProperty(String)}, {@link PgxGraph#getVertexProperty(String)} or
 * {@link PgxGraph#getEdgeLabel()}.
 *
 *
 * @param <ID> based on the ID type of the entity
 * @param <K>  based on the kind of entity
 * @param <V>  representing the Java object of the property
 */
public abstract class Property<ID, K extends PgxEntity<ID>, V> extends PgxManagedObject implements Cloneable {

    /***
     * Core used to perform the property operations.
     */
    protected final Core core;

    /***
     * Session context of the parent graph.
     */
    protected final SessionContext sessionContext;

    /***
     * {@link PgxGraph} object used to create this property.
     */
    protected final PgxGraph graph;

    /***
     * Graph ID of the parent graph.
     */
    protected final PgxId graphId;

    /***
     * The type of entity to which this property is attached.
     */
    protected final EntityType entityType;

    /***
     * The type of scalar datum in this property.
     */
    protected final PropertyType type;

    /***
     * The dimension of vector properties is greater than 0.
     */
    protected final int dimension;

    /***
     * True if the property is transient.
     */
    protected final boolean transientFlag;

    /***
     * True if this is the edge label property.
     */
    protected final boolean labelFlag;

    /***
     * Store the property proxy to avoid unnecessary fetching/creation.
     */
    protected final AtomicReference<PropertyProxy<V>> cachedProxy;

    /**
     * The property ID alone decides equality and the hash code. The name can change through
     * rename.
     */
    private final PgxId propertyId;

    /***
     * Name of the property.
     */
    protected final AtomicReference<String> propertyName;

    /**
     * Returns the IDs of a given collection of {@link Property properties}.
     *
     * @param col the collection of properties to map to IDs
     * @return the collection of property IDs, in the same order, or {@code null} if {@code col == null}
     */
    protected static Collection<PgxId> getIds(Collection<? extends Property<?, ?, ?>> col) {
        // A null collection passes through as null rather than an empty list.
        if (col == null) {
            return null;
        } else {
            return col.stream().map(Property::getPropertyId).collect(Collectors.toList());
        }
    }

    /**
     * Creates a {@link Property} instance.
     *
     * @param graph the {@link PgxGraph parent graph}
     * @param pr    the property
     */
    Property(PgxGraph graph, oracle.pgx.api.internal.Property pr) {
        this(graph, pr, false);
    }

    /**
     * Creates a {@link Property} instance.
     *
     * @param graph the {@link PgxGraph parent graph}
     * @param pr    the property
     * @param label whether the property is edge label
     */
    Property(PgxGraph graph, oracle.pgx.api.internal.Property pr, boolean label) {
        this.graph = graph;
        // The session context, core and graph ID are captured once here. Later operations use them
        // even if the graph object changes.
        this.sessionContext = graph.getSession().getSessionContext();
        this.core = this.graph.getSession().getCore();
        this.graphId = graph.getId();

        this.entityType = pr.getEntityType();
        this.type = pr.getType();
        this.dimension = pr.getDimension();

        this.propertyId = pr.getPropertyId();
        this.propertyName = new AtomicReference<>(pr.getName());

        this.transientFlag = pr.isTransient();
        this.labelFlag = label;

        // Starts empty; the first getProxy call fills it.
        this.cachedProxy = new AtomicReference<>();
    }

    /**
     * Returns the property's {@link PgxId ID}.
     *
     * @return id of the property
     */
    public final PgxId getPropertyId() {
        return this.propertyId;
    }

    protected abstract K getEntity(Object id);

    /**
     * Return the {@link PgxGraph graph} instance this property was created for
     *
     * @return graph instance
     */
    public PgxGraph getGraph() {
        return this.graph;
    }

    /**
     * Return the type of entity to which this property is attached.
     *
     * @return {@link EntityType type of entity}
     */
    public EntityType getEntityType() {
        return this.entityType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getName() {
        return this.propertyName.get();
    }

    /**
     * Returns the dimension of the vector property.
     *
     * @return dimension of the property
     */
    public int getDimension() {
        return this.dimension;
    }

    /**
     * Return {@code true} if the property is a vector property, {@code false} otherwise.
     *
     * @return whether the property is a vector property
     */
    public boolean isVectorProperty() {
        // Scalar properties have dimension 0, so any positive dimension marks a vector property.
        return getDimension() > 0;
    }

    /**
     * Return {@code true} if the property is transient, {@code false} otherwise.
     *
     * @return whether the property is transient.
     */
    public boolean isTransient() {
        return transientFlag;
    }

    @Override
    public PgxFuture<Void> destroyAsync() {
        return this.core.destroyProperty(this.sessionContext, this.graphId, getPropertyId(), this.entityType);
    }

    /**
     * Returns the type of scalar datum in this property.
     *
     * @return type of the property
     */
    public PropertyType getType() {
        return this.type;
    }

    /**
     * Sets the value for the given entity.
     *
     * @param entity the entity for which to set the value
     * @param value  the value to set for the entity
     */
    public PgxFuture<Void> setAsync(K entity, V value) {
        return setValuesAsync(Collections.singletonMap(entity, value));
    }

    /**
     * Sets the values for the given mapping.
     *
     * @param values map from entities to values
     */
    public PgxFuture<Void> setValuesAsync(Map<K, V> values) {
        return setValuesAsync(values, null);
    }

    /**
     * Sets the values for the given mapping and the default value.
     *
     * @param values       map from entities to values
     * @param defaultValue default value to pass along with the mapping
     */
    public PgxFuture<Void> setValuesAsync(Map<K, V> values, V defaultValue) {
        // Entity keys are serialized and values unwrapped before sending. Two entities that
        // serialize the same way collapse into one entry.
        Map<Object, V> map = new HashMap<>(values.size());

        for (Map.Entry<K, V> entry : values.entrySet()) {
            map.put(entry.getKey().serialize(), (V) unwrap(entry.getValue()));
        }

        // A null default is passed through unwrap too, so the server receives the unwrapped null
        // form.
        return this.core.setProperty(this.sessionContext, this.graphId, getPropertyId(), this.entityType, map,
                                     (V) unwrap(defaultValue))
                        .thenAccept(arg -> this.cachedProxy.set(null));
    }

    /**
     * Sets the value for all entities of the matching type in this graph.
     *
     * @param value value to set in the property
     * @return a future to wait for completion
     */
    public PgxFuture<Void> fillAsync(V value) {
        return this.core.fillProperty(this.sessionContext, this.graphId, getPropertyId(), unwrap(value), this.entityType)
                        .thenAccept(arg -> this.cachedProxy.set(null));
    }

    /**
     * Renames the property.
     *
     * @param newPropertyName the new name for the property
     */
    public PgxFuture<Void> renameAsync(String newPropertyName) {
        // The local name is updated only after the server confirms the rename. A failed rename
        // keeps the old name.
        return this.core.renameProperty(this.sessionContext, this.graphId, getPropertyId(), this.entityType, newPropertyName)
                        .thenAccept(arg -> {
                            this.propertyName.set(newPropertyName);
                            this.cachedProxy.set(null);
                        });
    }

    /**
     * Publishes the property.
     */
    public PgxFuture<Void> publishAsync() {
        return this.core.publishProperty(this.sessionContext, this.graphId, getPropertyId(), this.entityType);
    }

    /**
     * Check whether the property is published
     *
     * @return a pgxfuture indicating published status
     */
    public PgxFuture<Boolean> isPublishedAsync() {
        return this.core.isPropertyPublished(this.sessionContext, this.graphId, getPropertyId(), this.entityType);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so a vertex property and an edge property never
        // compare equal, even with the same ID.
        if (obj == null || obj.getClass() != getClass()) {
            return false;
        }
        Property<?, ?, ?> other = (Property<?, ?, ?>) obj;
        return getPropertyId().equals(other.getPropertyId());
    }

    @Override
    public int hashCode() {
        return getPropertyId().hashCode();
    }

    @Override
    public String toString() {
        return toString(entry("name", getName()), entry("type", getType().toKey()),
                        entry("graph", getGraph().getName()));
    }

    protected <P extends Property<ID, K, V>> PgxFuture<P> internalClone(String newPropertyName,
                                                                        Function<oracle.pgx.api.internal.Property, P> constructor) {
        return this.core.cloneProperty(this.sessionContext, this.graphId, getPropertyId(), this.entityType, newPropertyName)
                        .thenApply(constructor::apply);
    }

    /**
     * Returns the number of entity values in this property.
     *
     * @return the number of values
     */
    public PgxFuture<Long> sizeAsync() {
        return getProxy()
                .thenApply(PropertyProxy::size);
    }

    /**
     * Returns the associated value for an entity with the given ID.
     *
     * @param id ID of the entity to return the value for
     * @return associated value
     */
    public PgxFuture<V> getAsync(ID id) {
        return getProxy()
                .thenApply(proxy -> wrap(proxy.getValueFor(id), getType(), this.graph));
    }

    /**
     * Returns the associated value for the given entity.
     *
     * @param entity the entity to return the value for
     * @return associated value
     */
    public PgxFuture<V> getAsync(K entity) {
        return getProxy()
                .thenApply(proxy -> wrap(proxy.getValueFor(entity.serialize()), getType(), this.graph));
    }

    /**
     * Returns an {@link EntryIterable} object for iterating over the property while returning
     * the entity and value.
     *
     * @return an iterable over the underlying property data
     */
    public PgxFuture<EntryIterable<ID, K, V>> getValuesAsync() {
        return getProxy()
                .<EntryIterable<ID, K, V>>thenApply(proxy -> new ProxyIterable(proxy.getValues()));
    }

    /**
     * Returns the top K values in the property.
     *
     * @param k number of values to return
     * @return the top K values
     */
    public PgxFuture<EntryIterable<ID, K, V>> getTopKValuesAsync(int k) {
        return getProxy()
                .<EntryIterable<ID, K, V>>thenApply(proxy -> new ProxyIterable(proxy.getTopKValues(k)));
    }

    /**
     * Returns the bottom K values in the property.
     *
     * @param k number of values to return
     * @return the bottom K values
     */
    public PgxFuture<EntryIterable<ID, K, V>> getBottomKValuesAsync(int k) {
        return getProxy()
                .<EntryIterable<ID, K, V>>thenApply(proxy -> new ProxyIterable(proxy.getBottomKValues(k)));
    }

    /**
     * Expand a vector property to multiple properties.
     *
     * <p>
     * This will create a scalar property for each of the arrays elements. Optionally, a name prefix can be specified.
     * </p>
     *
     * @param constructor creates the expanded properties
     * @param namePrefix prefix for expanded property names
     * @return a list of expanded scalar properties
     */
    protected <S, P extends Property<ID, K, S>> PgxFuture<List<P>> internalExpand(
            Function<oracle.pgx.api.internal.Property, P> constructor, String namePrefix) {
        // Fails through the future rather than by throwing, so callers see the error when they
        // wait on it.
        if (!isVectorProperty()) {
            return PgxFuture.exceptionallyCompletedFuture(new IllegalStateException(ErrorMessages.getMessage("CANNOT_EXPAND_SCALAR_PROPERTY")));
        }
        return this.core.expand(this.sessionContext, this.graphId, getPropertyId(), this.entityType, namePrefix)
                        .thenApply(prs -> {
                            List<P> props = new ArrayList<>(prs.size());

                            for (oracle.pgx.api.internal.Property pr : prs) {
                                props.add(constructor.apply(pr));
                            }

                            return props;
                        });
    }

    protected PgxFuture<PropertyProxy<V>> getProxy() {
        // After the first fetch the proxy is reused, so later reads may not reflect server-side
        // changes made after it was cached.
        PropertyProxy<V> cached = this.cachedProxy.get();
        if (cached != null) {
            return PgxFuture.completedFuture(cached);
        }

        // Two concurrent first calls may both fetch; the last to finish wins the cache, and either
        // proxy is returned.
        return this.core.<V>getPropertyProxy(this.sessionContext, this.graphId, getPropertyId(), this.entityType, this.labelFlag)
                        .thenApply(proxy -> {
                            this.cachedProxy.set(proxy);
                            return proxy;
                        });
    }

    /**
     * Wrap a potential graph entity into the associated PGX entity.
     */
    public static <V> V wrap(V value, PropertyType type, PgxGraph graph) {
        // Vertex and edge typed values come back as raw server data and are turned into PgxVertex
        // or PgxEdge. Other types pass through unchanged.
        switch (type) {
        case VERTEX: return (V) PgxVertex.deserialize(graph, value);
        case EDGE: return (V) PgxEdge.deserialize(graph, value);
        default: return value;
        }
    }

    /**
     * Iterable for Entries obtained through a property proxy.
     */
    protected class ProxyIterable implements EntryIterable<ID, K, V> {

        private final Iterable<Map.Entry<Object, V>> wrapped;

        ProxyIterable(Iterable<Map.Entry<Object, V>> wrapped) {
            this.wrapped = wrapped;
        }

        @SuppressWarnings("unchecked")
        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new ProxyIterator(this.wrapped.iterator());
        }
    }

    /**
     * Iterator wrapper for Entries obtained through a property proxy.
     */
    private class ProxyIterator implements Iterator<Map.Entry<K, V>> {

        private final Iterator<Map.Entry<Object, V>> wrapped;

        ProxyIterator(Iterator<Map.Entry<Object, V>> wrapped) {
            this.wrapped = wrapped;
        }

        @Override
        public boolean hasNext() {
            return this.wrapped.hasNext();
        }

        @SuppressWarnings("unchecked")
        @Override
        public Map.Entry<K, V> next() {
            // Each key is mapped to an entity through the subclass's getEntity, and each value is
            // wrapped lazily as iteration goes.
            Map.Entry<Object, V> entry = this.wrapped.next();
            K key = getEntity(entry.getKey());
            return new Entry<>(key, wrap(entry.getValue(), Property.this.getType(), Property.this.graph));
        }

        @Override
        public void remove() {
            this.wrapped.remove();
        }
    }

    /**
     * Sets the value for the given entity.
     *
     * @param entity the entity for which to set the value
     * @param value  the value to set for the entity
     */
    public void set(K entity, V value) {
        setAsync(entity, value).join();
    }

    /**
     * Sets the values for the given mapping.
     *
     * @param values map from entities to values
     */
    public void setValues(Map<K, V> values) {
        setValuesAsync(values).join();
    }

    /**
     * Sets the values for the given mapping and the default value.
     *
     * @param values       map from entities to values
     * @param defaultValue default value to pass along with the mapping
     */
    public void setValues(Map<K, V> values, V defaultValue) {
        setValuesAsync(values, defaultValue).join();
    }

    /**
     * Sets the value for all entities of the matching type in this graph.
     *
     * @param value value to set in the property
     */
    public void fill(V value) throws ExecutionException, InterruptedException {
        // Unlike the other blocking methods, this uses get, so failures surface as checked
        // ExecutionException rather than CompletionException.
        fillAsync(value).get();
    }

    /**
     * Renames the property.
     *
     * @param newPropertyName the new name for the property
     */
    public void rename(String newPropertyName) {
        renameAsync(newPropertyName).join();
    }

    /**
     * Returns the number of entity values in this property.
     *
     * @return the number of values
     */
    public long size() {
        return sizeAsync().join();
    }

    /**
     * Returns the associated value for an entity with the given ID.
     *
     * @param id ID of the entity to return the value for
     * @return associated value
     */
    public V get(ID id) {
        return getAsync(id).join();
    }

    /**
     * Returns the associated value for the given entity.
     *
     * @param entity the entity to return the value for
     * @return associated value
     */
    public V get(K entity) {
        return getAsync(entity).join();
    }

    /**
     * Returns an {@link EntryIterable} object for iterating over the property while returning
     * the entity and value.
     *
     * @return an iterable over the underlying property data
     */
    public EntryIterable<ID, K, V> getValues() {
        return getValuesAsync().join();
    }

    /**
     * Returns the top K values in the property.
     *
     * @param k number of values to return
     * @return the top K values
     */
    public EntryIterable<ID, K, V> getTopKValues(int k) {
        return getTopKValuesAsync(k).join();
    }

    /**
     * Returns the bottom K values in the property.
     *
     * @param k number of values to return
     * @return the bottom K values
     */
    public EntryIterable<ID, K, V> getBottomKValues(int k) {
        return getBottomKValuesAsync(k).join();
    }

    /**
     * Publishes the property.
     */
    public void publish() {
        publishAsync().join();
    }

    /**
     * Returns whether the property is published.
     *
     * @return whether the property is published
     */
    public boolean isPublished() {
        return isPublishedAsync().join();
    }
}
