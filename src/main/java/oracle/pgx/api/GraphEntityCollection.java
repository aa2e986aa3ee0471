/*
 * Provides shared behaviour for vertex or edge collections: bulk add, remove and contains calls go
 * to the core by collection id, with either raw ids or entities reduced to their serialized form.
 * Synchronous variants wait on the async ones with join. box turns raw ids into entity objects
 * through a caller-supplied function after checking each id's class, and the proxy iterator wraps
 * core-side elements into entities as they are read.
 */
package oracle.pgx.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.Function;
import java.util.stream.Collectors;

import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.util.ErrorMessages;

public abstract class GraphEntityCollection<E extends PgxEntity<ID>, ID> extends PgxCollection<E, ID> {

    GraphEntityCollection(PgxGraph graph, PgxId collectionId, String collectionName, CollectionType type,
                          EntityType elementType) {
        super(graph, collectionId, collectionName, type, elementType);
    }

    public PgxFuture<Void> addAllByIdAsync(Collection<ID> source) {
        // thenReturn(null) drops the core's result, so callers only learn of completion or
        // failure.
        return core.addAllToCollection(getSessionContext(), getId(), source).thenReturn(null);
    }

    @Override
    public PgxFuture<Void> addAllElementsAsync(Collection<E> source) {
        return core.addAllToCollection(getSessionContext(), getId(), unbox(source)).thenReturn(null);
    }

    public PgxFuture<Void> removeAllByIdAsync(Collection<ID> source) {
        return core.removeAllFromCollection(getSessionContext(), getId(), source).thenReturn(null);
    }

    @Override
    public PgxFuture<Void> removeAllElementsAsync(Collection<E> source) {
        return core.removeAllFromCollection(getSessionContext(), getId(), unbox(source)).thenReturn(null);
    }

    @Override
    public PgxFuture<Boolean> containsAsync(E element) {
        // An element is matched by its serialized value, the same form unbox sends for the bulk
        // calls.
        return core.containsElement(getSessionContext(), getId(), element.serialize());
    }

    public void addAllById(Collection<ID> source) {
        addAllByIdAsync(source).join();
    }

    public void removeAllById(Collection<ID> source) {
        removeAllByIdAsync(source).join();
    }

    @Override
    public void addAll(PgxEntity[] elements) {
        addAllAsync((E[]) elements).join();
    }

    protected Collection<E> box(Function<ID, E> boxer, ID... ids) {
        List<E> entities = new ArrayList<>(ids.length);
        for (ID id : ids) {
            // The id's class must equal the collection's id type class exactly; for example an
            // Integer id in a collection whose type class is Long throws IllegalArgumentException.
            // Null ids skip the check and reach the boxer as they are.
            if (id != null && id.getClass() != getIdType().getTypeClass()) {
                throw new IllegalArgumentException(ErrorMessages.getMessage(
                    "EXPECTED_ID_TYPE",
                    getIdType().getTypeClass(),
                    id.getClass()
                ));
            }
            entities.add(boxer.apply(id));
        }
        return entities;
    }

    private Collection<Object> unbox(Collection<E> in) {
        return in.stream().map(PgxEntity::serialize).collect(Collectors.toList());
    }

    public abstract void addAllById(ID... ids) throws ExecutionException, InterruptedException;

    public abstract void removeAllById(ID... ids) throws ExecutionException, InterruptedException;

    protected abstract static class GraphEntityProxyIterator<E extends PgxEntity<ID>, ID>
        extends AbstractProxyIterator<E> {
        protected final PgxGraph graph;

        GraphEntityProxyIterator(PgxGraph graph, CollectionProxy proxy) {
            super(proxy);
            this.graph = graph;
        }

        protected abstract E newEntityObject(Object object);

        @Override
        public boolean hasNext() {
            return wrapped.hasNext();
        }

        @Override
        public E next() {
            // Each raw element from the proxy becomes an entity through the subclass's
            // newEntityObject, while remove acts on the wrapped proxy iterator.
            return newEntityObject(wrapped.next());
        }

        @Override
        public void remove() {
            wrapped.remove();
        }
    }
}
