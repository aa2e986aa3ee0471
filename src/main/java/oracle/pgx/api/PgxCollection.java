package oracle.pgx.api;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.concurrent.ExecutionException;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.IdentifiableCollection;
import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

/**
 * Base for server-side collections: this object holds only ids, names and types, and every content
 * operation goes to Core. Blocking methods wrap the async ones.
 */
public abstract class PgxCollection<E, ID> extends PgxManagedObject implements Iterable<E>, IdentifiableCollection {

    protected final Core core;
    private final PgxSession session;
    private final String collectionName;
    private final PgxId collectionId;
    private final CollectionType type;
    private final PropertyType contentType;
    private final PgxGraph graph;

    /**
     * Graph-bound constructor: the session and core come from the graph, so graph must not be
     * null. The content type is derived from the entity type.
     */
    PgxCollection(PgxGraph graph, PgxId collectionId, String collectionName, CollectionType type, EntityType elementType) {
        this.graph = graph;
        this.core = this.graph.getSession().getCore();
        this.session = this.graph.getSession();
        this.collectionId = collectionId;
        this.collectionName = collectionName;
        this.type = type;
        this.contentType = elementType.toPropertyType();
    }

    /**
     * Session-level constructor: no graph, so getGraph() returns null and the content type is
     * given directly.
     */
    PgxCollection(PgxSession session, PgxId collectionId, String collectionName, CollectionType type, PropertyType contentType) {
        this.session = session;
        this.core = session.getCore();
        // A null graph is the marker of a session-level collection; toString checks for it.
        this.graph = null;
        this.collectionId = collectionId;
        this.collectionName = collectionName;
        this.type = type;
        this.contentType = contentType;
    }

    protected PgxSession getSession() {
        return this.session;
    }

    protected String getSessionId() {
        return this.session.getId();
    }

    protected SessionContext getSessionContext() {
        return this.session.getSessionContext();
    }

    public PgxId getId() {
        return this.collectionId;
    }

    @Override
    public String getName() {
        return this.collectionName;
    }

    public PgxGraph getGraph() {
        return this.graph;
    }

    /*
     Destroys this PgxCollection object asynchronously, deleting its content in the backends and releasing its resources.
     Callers that calls this method must make sure not to use this PgxCollection object after calling this method.
    *
     * @return a {@link PgxFuture} that is complete when the corresponding collection is destroyed
    */
    @Override
    public PgxFuture<Void> destroyAsync() {
        // Destroys the collection by id on the server; this object is not usable afterwards.
        return this.core.destroyCollection(getSessionContext(), getId());
    }

    public CollectionType getCollectionType() {
        return this.type;
    }

    public PropertyType getContentType() {
        return this.contentType;
    }

    /*
    Return a sequential Stream with this collection as source.
    *
    * @return a {@code Stream} over the elements in this collection
    */
    public Stream<E> stream() {
        // false makes the stream sequential. The spliterator comes from iterator(), which blocks
        // until the collection proxy arrives.
        return StreamSupport.stream(spliterator(), false);
    }

    /*
    Adds all of the elements of the provided array to this collection, asynchronously.
    *
    * @param elements
    *            elements to be added to this collection
    * @return {@link PgxFuture} that is complete when the corresponding elements have been added
    * to this collection
    * @see PgxGraph#getVertex(Object)
    * @see PgxGraph#getEdge(Object)
    * @see #addAllElementsAsync
    */
    public PgxFuture<Void> addAllAsync(final E[] elements) {
        // Arrays.asList wraps the array without copying it; a null array fails here before any
        // request is sent.
        return addAllElementsAsync(Arrays.asList(elements));
    }

    /*
     * 
     * 
     * Adds all of the elements in a given collection to this collection, asynchronously.
     * This collection must be a mutable collection (see {@link #toMutableAsync()}).
    *
     * @param elements
     *     elements to be added to this set
     * @return {@link PgxFuture} that is complete when the corresponding elements have been added
     * to this collection
     * @throws NotMutableException
     *             if this set is not mutable
    */
    public abstract PgxFuture<Void> addAllElementsAsync(final Collection<E> elements);

    /*
     * 
     * 
     * Removes all of the elements in a given collection from this collection, asynchronously.
     * This collection must be a mutable collection (see {@link #toMutableAsync()}).
    *
     * @param elements
     *     elements to be removed from this set
     * @return {@link PgxFuture} that is complete when the corresponding elements have been removed
     * from this collection
     * @throws NotMutableException
     *             if this set is not mutable
    */
    public abstract PgxFuture<Void> removeAllElementsAsync(final Collection<E> elements);

    /*
    
    Clears all elements from this collection asynchronously. In case of a managed collection, the collection itself will not
    get destroyed but will just get reset. In case of a local collection, the collection will get destroyed. This collection
    must be a mutable collection (see {@link #toMutableAsync()}).
    *
     * @return {@code PgxFuture} that is complete when the collection has been cleared.
     * @throws NotMutableException if this collection is not mutable
    */
    public PgxFuture<Void> clearAsync() {
        // The server result is dropped so the future completes with null as Void.
        return core.clearCollection(getSessionContext(), getId())
                   .thenReturn(null);
    }

    /*
    Clone this collection asynchronously.
    *
    * <p>The returned collection will be an <em>immutable
     * one-off collection</em>. It will exist until {@link #destroy()} is called
     * on it. That is, it will not be associated with the graph once {@link #clone}
     * returns.</p>
    * <p>The following side effects may occur :
     *   <ul>
     *     <li>nodes and edges that are part of the clone but have been deleted from
     *         the graph since the {@code VertexSet} has been created will still exist
     *         for the {@link VertexProperty vertex properties} and {@link EdgeProperty edge properties} defined on this {@code VertexSet}</li>
     *   </ul>
     * </p>
     *
     * @return a future that completes with the clone of this collection whenever ready
    */
    public PgxFuture<PgxCollection<E, ID>> cloneAsync() {
        // Passes a null name on to Core.
        return cloneAsync(null);
    }

    /*
    Clone this collection asynchronously using a given name.
    *
    * <p>The returned collection will be an <em>immutable
     * one-off collection</em> with the {@code newName} parameter as name.
     * More specifically, it will exist until {@link #destroy} is called
     * on it. That is, it will not be associated with the graph once {@link #clone}
     * returns.</p>
    * <p>The following side effects may occur :
     *   <ul>
     *     <li>nodes and edges that are part of the clone but have been deleted from
     *         the graph since the {@code VertexSet} has been created will still exist
     *         for the {@link VertexProperty vertex properties} and {@link EdgeProperty edge properties} defined on this {@code VertexSet}</li>
     *   </ul>
     * </p>
     * @param newName The new name to use for the cloned collection.
     * @return a future that completes to the clone of this collection when ready
    */
    public PgxFuture<PgxCollection<E, ID>> cloneAsync(String newName) {
        return core.cloneCollection(getSessionContext(), getId(), newName)
                    .thenApply(collectionInfo -> {
                        // The subclass factory wraps the new id and name, so the clone keeps the
                        // concrete collection type of this object.
                        return createCollection(collectionInfo.getCollectionId(), collectionInfo.getName());
                    });
    }

    /*
    Clone this collection asynchronously into a mutable collection.
    *
    * <p>The returned collection will be a <em>mutable one-off collection</em>. It will exist until
     * {@link #destroy} is called on it. That is, it will not be associated with the graph once {@link #toMutable} returns.</p>
    * <p>The following side effects may occur :
     *   <ul>
     *     <li>nodes and edges that are part of the clone but have been deleted from
     *         the graph since the {@code VertexSet} has been created will still exist
     *         for the {@link VertexProperty vertex properties} and {@link EdgeProperty edge properties} defined on this {@code VertexSet}</li>
     *   </ul>
     * </p>
     * @return a future that completes to the mutable clone of this collection when ready
    */
    public PgxFuture<PgxCollection<E, ID>> toMutableAsync() {
        return toMutableAsync(null);
    }

    /*
    Clone this collection asynchronously using a given name into a mutable collection.
    *
    * <p>The returned collection will be a <em>mutable one-off collection</em> with the {@code newName} parameter as name.
     * More specifically, it will exist until {@link #destroy} is called on it. That is, it will not be associated with the
     * graph once {@link #toMutable} returns.</p>
    * <p>The following side effects may occur :
     *   <ul>
     *     <li>nodes and edges that are part of the clone but have been deleted from
     *         the graph since the {@code VertexSet} has been created will still exist
     *         for the {@link VertexProperty vertex properties} and {@link EdgeProperty edge properties} defined on this {@code VertexSet}</li>
     *   </ul>
     * </p>
     * @param newName The new name to use for the cloned collection
     * @return a future that completes to the mutable clone of this collection when ready
    */
    public PgxFuture<PgxCollection<E, ID>> toMutableAsync(String newName) {
        return core.toMutableCollection(getSessionContext(), getId(), newName)
                    .thenApply(collectionInfo -> {
                        // Same wrapping as cloneAsync; only the Core call differs.
                        return createCollection(collectionInfo.getCollectionId(), collectionInfo.getName());
                    });
    }

    /*
    Indicate whether or not this collection is mutable.
    *
     * @return a future that contains {@code true} if this collection is mutable, {@code false} otherwise.
    * @see #toMutableAsync()
    */
    public PgxFuture<Boolean> isMutableAsync() {
        return core.isCollectionMutable(getSessionContext(), getId());
    }

    /**
     * Subclasses return their own type so cloneAsync and toMutableAsync keep the element and id
     * types.
     */
    protected abstract PgxCollection<E, ID> createCollection(PgxId collectionId, String name);

    @Override
    public String toString() {
        // Session-level collections have no graph, so the graph entry prints as null.
        return toString(entry("name", getName()),
            entry("graph", getGraph() == null ? null : getGraph().getName()));
    }

    /*
    Returns the type of elements of this collection.
    * @return the type of elements of this collection
    */
    public abstract IdType getIdType();

    /*
    Retrieve the size of this collection asynchronously.
    *
     * @return the size of this collection.
    */
    public PgxFuture<Integer> sizeAsync() {
        // Each call fetches a new proxy from Core; the size is not cached on this object.
        return getProxyAsync().thenApply(CollectionProxy::size);
    }

    /*
    Get an iterable object to iterate over the elements of this collection asynchronously.
    * <p>Note: {@link Iterator#remove()} is not supported on {@link VertexSet vertex sets} and {@link EdgeSet edge sets}.</p>
    *
    * @return an iterable over the elements
    */
    public PgxFuture<Iterator<E>> iteratorAsync() {
        // The iterator is built from a proxy fetched for this call, so two iterators may read
        // different fetches.
        return getProxyAsync().thenApply(this::newProxyIterator);
    }

    /*
     * Factory method for the iterator implementation.
    */
    protected abstract AbstractProxyIterator<E> newProxyIterator(CollectionProxy proxy);

    protected PgxFuture<CollectionProxy> getProxyAsync() {
        return this.core.getCollectionProxy(getSessionContext(), getId());
    }

    protected CollectionProxy getProxy() {
        // Blocking form of getProxyAsync, using join so no checked exceptions are declared.
        return getProxyAsync().join();
    }

    /*
     * Abstract class used as a basis for implementing a Proxy Iterator.
    */
    protected abstract static class AbstractProxyIterator<E> implements Iterator<E> {
        protected final Iterator<Object> wrapped;

        AbstractProxyIterator(CollectionProxy proxy) {
            // The wrapped iterator is taken once, when the proxy iterator is constructed.
            this.wrapped = proxy.iterator();
        }
    }

    /*
    
    Add an entity to a mutable collection. If the entity is already included in the collection then this method has no effect.
    This collection must be a mutable collection (see {@link #toMutable()}).
    * @param entity the element to add
    * @throws oracle.pgx.common.types.IncompatibleTypeException if the entity type is not compatible with the collection type
    *                                        (e.g. passing a vertex to an edge set, a set of string to a set of integers)
    * @throws NotMutableException if this collection is not mutable
    */
    public void add(E entity) {
        // Sends a one-element add and blocks until it finishes.
        addAllElements(Collections.singletonList(entity));
    }

    /*
    Remove a given entity from a mutable collection. If the entity is not included in the collection then this method has
     * no effect. This collection must be a mutable collection (see {@link #toMutable()}).
    * @param entity the element to remove
     * @throws oracle.pgx.common.types.IncompatibleTypeException if the entity type is not compatible with the collection type
     *                                        (e.g. passing a vertex to an edge set, a set of string to a set of integers)
     * @throws NotMutableException if this collection is not mutable
    */
    public void remove(E entity) {
        // Sends a one-element remove and blocks until it finishes.
        removeAllElements(Collections.singletonList(entity));
    }

    /*
    Indicate whether the provided element is included in the collection or not, asynchronously.
    * @param element the element to find
     * @return a {@link PgxFuture} that is complete when the corresponding {@code boolean} value has been retrieved
     * @throws oracle.pgx.common.types.IncompatibleTypeException if the entity type is not compatible with the collection type
     *                                        (e.g. passing a vertex to an edge set, a set of string to a set of integers)
    */
    public abstract PgxFuture<Boolean> containsAsync(E element);

    /*
    Retrieve the size of this collection.
    *
     * @return the size of this collection.
    */
    public int size() {
        // Blocks on a server round trip every time.
        return sizeAsync().join();
    }

    /*
    Get an iterable object to iterate over the elements of this collection.
    * <p>Note: {@link Iterator#remove()} is not supported on {@link VertexSet vertex sets} and {@link EdgeSet edge sets}.</p>
    *
    * @return an iterable over the elements
    */
    @Override
    public Iterator<E> iterator() {
        // Blocks until the proxy is fetched, so plain for-each loops over this collection block
        // too.
        return iteratorAsync().join();
    }

    /*
    Adds all of the elements of the provided array to this collection.
    *
    * @param elements
    *            elements to be added to this collection
    * @throws oracle.pgx.common.types.IncompatibleTypeException if the entity type is not compatible with the collection type
    *                                        (e.g. passing a vertex to an edge set, a set of string to a set of integers)
    * @see PgxGraph#getVertex(Object)
    * @see PgxGraph#getEdge(Object)
    * @see #addAllElements
    */
    public abstract void addAll(final PgxEntity[] elements);

    /*
    
    Adds all of the elements in a given collection to this collection.
     * This collection must be a mutable collection (see {@link #toMutable()}).
    *
     * @param source
     *     elements to be added to this set
     * @throws oracle.pgx.common.types.IncompatibleTypeException if the entity type is not compatible with the collection type
     *                                        (e.g. passing a vertex to an edge set, a set of string to a set of integers)
     * @throws NotMutableException
     *             if this set is not mutable
    */
    public void addAllElements(final Collection<E> source) {
        // Blocks through join, so failures arrive unchecked rather than as ExecutionException.
        addAllElementsAsync(source).join();
    }

    /*
    
    Removes all of the elements in a given collection from this collection.
     * This collection must be a mutable collection (see {@link #toMutable()}).
    *
     * @param source
     *     elements to be removed from this set
     * @throws oracle.pgx.common.types.IncompatibleTypeException if the entity type is not compatible with the collection type
     *                                        (e.g. passing a vertex to an edge set, a set of string to a set of integers)
     * @throws NotMutableException
     *             if this set is not mutable
    */
    public void removeAllElements(final Collection<E> source) {
        removeAllElementsAsync(source).join();
    }

    /*
    
    Clears all elements from this collection. In case of a managed collection, the collection itself will not
    get destroyed but will just get reset. In case of a local collection, the collection will get destroyed. This collection
     * must be a mutable collection (see {@link #toMutable()}).
    *
     * @throws NotMutableException if this collection is not mutable
    */
    public void clear() {
        clearAsync().join();
    }

    /*
    Clone this collection into a mutable collection.
    *
    * <p>The returned collection will be a <em>mutable one-off collection</em>. It will exist until
     * {@link #destroy()} is called on it. That is, it will not be associated with the graph once {@link #toMutable} returns.</p>
    * <p>Note that this method might block until the cloned collection is ready.</p>
    * <p>The following side effects may occur :
     *   <ul>
     *     <li>nodes and edges that are part of the clone but have been deleted from
     *         the graph since the {@code VertexSet} has been created will still exist
     *         for the {@link VertexProperty vertex properties} and {@link EdgeProperty edge properties} defined on this {@code VertexSet}</li>
     *   </ul>
     * </p>
     * @return a mutable copy of this collection
     * @throws ExecutionException   if this exception occurred during an asynchronous computation
     * @throws InterruptedException if the current thread was interrupted while waiting
    */
    public PgxCollection<E, ID> toMutable() throws ExecutionException, InterruptedException {
        // Uses get, so failures surface as ExecutionException; isMutable and clone() use join
        // instead.
        return toMutableAsync().get();
    }

    /*
    Clone this collection into a mutable collection using a given name.
    *
    * <p>The returned collection will be a <em>mutable one-off collection</em> with the {@code newName} parameter as name.
     * More specifically, it will exist until {@link #destroy()} is called on it. That is, it will not be associated with the
     * graph once {@link #toMutable} returns.</p>
    * <p>Note that this method might block until the cloned collection is ready.</p>
    * <p>The following side effects may occur :
     *   <ul>
     *     <li>nodes and edges that are part of the clone but have been deleted from
     *         the graph since the {@code VertexSet} has been created will still exist
     *         for the {@link VertexProperty vertex properties} and {@link EdgeProperty edge properties} defined on this {@code VertexSet}</li>
     *   </ul>
     * </p>
     * @param newName The new name to use for the cloned collection
     * @return a mutable copy of this collection
     * @throws ExecutionException   if this exception occurred during an asynchronous computation
     * @throws InterruptedException if the current thread was interrupted while waiting
    */
    public PgxCollection<E, ID> toMutable(final String newName) throws ExecutionException, InterruptedException {
        return toMutableAsync(newName).get();
    }

    /*
    Indicate whether or not this collection is mutable. Note that this method might block until the collection
    is ready.
    *
     * @return {@code true} if this collection is mutable, {@code false} otherwise.
     * @throws ExecutionException   if this exception occurred during an asynchronous computation
     * @throws InterruptedException if the current thread was interrupted while waiting
    * @see #toMutableAsync()
    */
    public boolean isMutable() throws ExecutionException, InterruptedException {
        // Uses join, so failures arrive unchecked even though checked exceptions are declared.
        return isMutableAsync().join();
    }

    /*
    Clone this collection.
    *
    * <p>The returned collection will be an <em>immutable
     * one-off collection</em>. It will exist until {@link #destroy()} is called
     * on it. That is, it will not be associated with the graph once {@link #clone}
     * returns.</p>
    * <p>Note that this method might block until the cloned collection is ready.</p>
    * <p>The following side effects may occur :
     *   <ul>
     *     <li>nodes and edges that are part of the clone but have been deleted from
     *         the graph since the {@code VertexSet} has been created will still exist
     *         for the {@link VertexProperty vertex properties} and {@link EdgeProperty edge properties} defined on this {@code VertexSet}</li>
     *   </ul>
     * </p>
     * @return the clone of this collection
    */
    @Override
    public PgxCollection<E, ID> clone() {
        // Overrides Object.clone without calling super.clone; the result is a new server-side
        // collection created through cloneAsync.
        return cloneAsync().join();
    }

    /*
    Clone this collection using a given name.
    *
    * <p>The returned collection will be an <em>immutable
     * one-off collection</em> with the {@code newName} parameter as name.
     * More specifically, it will exist until {@link #destroy()} is called
     * on it. That is, it will not be associated with the graph once {@link #clone}
     * returns.</p>
    * <p>Note that this method might block until the cloned collection is ready.</p>
    * <p>The following side effects may occur :
     *   <ul>
     *     <li>nodes and edges that are part of the clone but have been deleted from
     *         the graph since the {@code VertexSet} has been created will still exist
     *         for the {@link VertexProperty vertex properties} and {@link EdgeProperty edge properties} defined on this {@code VertexSet}</li>
     *   </ul>
     * </p>
     * @param newName The new name to use for the cloned collection.
     * @return the clone of this collection
     * @throws ExecutionException   if this exception occurred during an asynchronous computation
     * @throws InterruptedException if the current thread was interrupted while waiting
    */
    public PgxCollection<E, ID> clone(final String newName) throws InterruptedException, ExecutionException {
        return cloneAsync(newName).get();
    }

    /*
    Indicate whether the provided element is included in the collection or not.
    *
    * @param element the element to find
     * @return whether this collection contains the given element
     * @throws oracle.pgx.common.types.IncompatibleTypeException if the entity type is not compatible with the collection type
     *                                        (e.g. passing a vertex to an edge set, a set of string to a set of integers)
    */
    public boolean contains(E element) {
        return containsAsync(element).join();
    }

    /*
    Factory method to generate PgxCollection.
    *
    * @param id
    *            id of the collection to generate
    * @param name
    *            name of the collection to generate
    * @param entityType
    *            element type of the collection to generate
    * @param collectionType
    *            type of the collection to generate
    * @return PgxCollection corresponding to the given arguments
    */
    static <E extends PgxEntity<ID>, ID extends Object> PgxCollection<E, ID> createFromNameAndTypes(final PgxGraph graph,
                                                                            final PgxId id,
                                                                            final String name,
                                                                            final EntityType entityType,
                                                                            final CollectionType collectionType) {
        // Supported pairs are VERTEX or EDGE with SEQUENCE or SET. Any other collection type
        // throws IllegalStateException, and any other entity type throws
        // IllegalEnumConstantException.
        switch (entityType) {
        case VERTEX:
            switch (collectionType) {
            case SEQUENCE:
                return (PgxCollection<E, ID>) (PgxCollection) new VertexSequence<ID>(graph, id, name);
            case SET:
                return (PgxCollection<E, ID>) (PgxCollection) new VertexSet<ID>(graph, id, name);
            default:
                throw new IllegalStateException();
            }
        case EDGE:
            switch (collectionType) {
            case SEQUENCE:
                // EdgeSequence and EdgeSet do not carry E and ID, so the raw cast is needed. It is
                // unchecked, and the caller's type arguments must match edges.
                return (PgxCollection<E, ID>) (PgxCollection) new EdgeSequence(graph, id, name);
            case SET:
                return (PgxCollection<E, ID>) (PgxCollection) new EdgeSet(graph, id, name);
            default:
                throw new IllegalStateException();
            }
        default:
            throw new IllegalEnumConstantException(entityType);
        }
    }
}
