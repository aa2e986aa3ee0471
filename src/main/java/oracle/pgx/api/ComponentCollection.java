package oracle.pgx.api;

import java.util.Collection;

import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.util.ErrorMessages;

/**
 * Immutable collection of elements that wraps another source collection. It is used by operations
 * that return components in the graph. Wrapped collections are backed by the source collection, and
 * only operations that do not modify the source collection are allowed. For instance, you can
 * convert a wrapped collection to a regular mutable collection using the corresponding
 * {@code toMutableAsync} method.
 *
 * @param <ID> type of element id in graph
 */
public class ComponentCollection<ID> extends VertexCollection<ID> {

    private final long id;
    private final PgxGraph graph;

    /**
     * Creates a new wrapped collection that wraps over a component from another source collection.
     *
     * @param graph the graph backing this collection.
     * @param collectionNamespace the collection id and name
     * @param id    the component id
     */
    public ComponentCollection(PgxGraph graph, PgxId collectionNamespace, long id) {
        // The namespace doubles as the collection name, and the collection is always typed as a
        // set.
        super(graph, collectionNamespace, collectionNamespace.toString(), CollectionType.SET);
        // The component id picks one component inside the source namespace. It is sent along with
        // every server call that reads the component.
        this.id = id;
        this.graph = graph;
    }

    @Override
    public PgxFuture<PgxCollection<PgxVertex<ID>, ID>> cloneAsync(String newName) {
        // Cloning a read-only component yields a mutable vertex set, not another component view.
        return toMutableAsync(newName);
    }

    @Override
    protected VertexCollection<ID> createCollection(PgxId collectionId, String name) {
        // Materialized copies are always plain vertex sets, whatever the component contains.
        return new VertexSet<>(graph, collectionId, name);
    }

    /**
     * Throws an exception because the collection is immutable.
     *
     * @param source the collection to add
     */
    @Override
    public PgxFuture<Void> addAllElementsAsync(Collection<PgxVertex<ID>> source) {
        // This throws directly instead of returning a failed future, so callers of the async API
        // must catch the exception.
        throw new IllegalStateException(ErrorMessages.getMessage("IMMUTABLE_COLLECTION"));
    }

    /**
     * Throws an exception because the collection is immutable.
     *
     * @param source the collection to remove
     */
    @Override
    public PgxFuture<Void> removeAllElementsAsync(Collection<PgxVertex<ID>> source) {
        throw new IllegalStateException(ErrorMessages.getMessage("IMMUTABLE_COLLECTION"));
    }

    /**
     * Throws an exception because the collection is immutable.
     */
    @Override
    public PgxFuture<Void> clearAsync() {
        throw new IllegalStateException(ErrorMessages.getMessage("IMMUTABLE_COLLECTION"));
    }

    @Override
    protected PgxFuture<CollectionProxy> getProxyAsync() {
        // The proxy is fetched for this one component within the namespace.
        return core.getComponentCollectionProxy(getSessionContext(), getId(), id);
    }

    @Override
    public PgxFuture<Void> destroyAsync() {
        // Only the wrapper is destroyed. The source collection it views is not.
        return core.destroyWrappedCollection(getSessionContext(), getId());
    }

    /**
     * Destroy the collection on the server.
     *
     * @param ignoreNotFound if true, not throw an exception if the collection could not be found
     */
    @Deprecated
    public PgxFuture<Void> destroyAsync(boolean ignoreNotFound) {
        return core.destroyWrappedCollection(getSessionContext(), getId(), ignoreNotFound);
    }

    /**
     * Materializes and creates a mutable version of this collection that can contain elements from any source.
     *
     * @param newName name to assign to the materialized collection
     * @return a mutable version of this collection
     */
    @Override
    public PgxFuture<PgxCollection<PgxVertex<ID>, ID>> toMutableAsync(String newName) {
        // The server copies the component into a new collection, and the returned id and name are
        // bound to a local vertex set.
        return core.createCollectionFromComponent(getSessionContext(), getId(), id, newName)
                .thenApply(collectionInfo -> createCollection(collectionInfo.getCollectionId(), collectionInfo.getName()));
    }

    @Override
    public PgxFuture<Boolean> isMutableAsync() {
        return PgxFuture.completedFuture(false);
    }

    @Override
    public boolean isMutable() {
        return false;
    }

    /**
     * Check if item is contained in the collection.
     *
     * @param element the element to check for its presence in the collection
     * @return an {@link PgxFuture} that is true if this collection contains the element, false otherwise
     */
    @Override
    public PgxFuture<Boolean> containsAsync(PgxVertex<ID> element) {
        // Only the element's id is sent, and membership is checked within this component.
        return core.containsElementWrappedCollection(getSessionContext(), getId(), id, element.getId());
    }
}
