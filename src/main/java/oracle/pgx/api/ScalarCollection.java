/*
 * Base class for scalar sets and sequences whose contents live behind the session's core. The bulk
 * add, bulk remove and membership calls each pass the session context and this collection's id to
 * the core. Iteration wraps the collection proxy's iterator and hands each element back unchanged.
 * The static factory picks the concrete subclass from the collection type.
 */
package oracle.pgx.api;

import java.util.Collection;
import java.util.Iterator;

import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.common.IllegalEnumConstantException;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

/**
 * A collection of scalar values.
 *
 * @param <E> type of collection elements
 */
public abstract class ScalarCollection<E> extends PgxCollection<E, Void> {

    ScalarCollection(PgxSession session, PgxId collectionId, String collectionName, CollectionType type,
        PropertyType contentType) {
        super(session, collectionId, collectionName, type, contentType);
    }

    @Override
    public final PgxFuture<Void> addAllElementsAsync(Collection<E> source) {
        // thenReturn(null) drops whatever the core returns, so the caller's future only signals
        // completion; removeAllElementsAsync below does the same.
        return core.addAllToCollection(getSessionContext(), getId(), source).thenReturn(null);
    }

    @Override
    public final PgxFuture<Void> removeAllElementsAsync(Collection<E> source) {
        return core.removeAllFromCollection(getSessionContext(), getId(), source).thenReturn(null);
    }

    @Override
    public final PgxFuture<Boolean> containsAsync(E element) {
        return core.containsElement(getSessionContext(), getId(), element);
    }

    @Override
    public String toString() {
        return toString(
            entry("name", getName()),
            entry("session", getSession().getName()));
    }

    @Override
    public IdType getIdType() {
        // Scalar elements report no id type, so callers of getIdType must handle null here.
        return null;
    }

    @Override
    public void addAll(PgxEntity[] elements) {
        // Entity arrays are refused; scalar values are added through addAllElementsAsync or
        // addAllElements instead.
        throw new UnsupportedOperationException();
    }

    /**
     * Evaluates an "add all" operator on this collection.
     *
     * @param source collection to add elements from
     */
    public void addAllElements(ScalarCollection source) {
        // Walks the source through its proxy and adds elements one by one. The cast to E is
        // unchecked and erased, so a source holding another element type is not rejected at this
        // line.
        final Iterator it = source.getProxy().iterator();
        while (it.hasNext()) {
            add((E) it.next());
        }
    }

    /**
     * Evaluates a "remove all" operator on this collection.
     *
     * @param source collection to remove elements from
     */
    public void removeAllElements(ScalarCollection source) {
        // Mirrors addAllElements: each element read from the source proxy is removed individually
        // through remove.
        final Iterator it = source.getProxy().iterator();
        while (it.hasNext()) {
            remove((E) it.next());
        }
    }

    @Override
    protected AbstractProxyIterator<E> newProxyIterator(CollectionProxy proxy) {
        return new ScalarCollectionProxyIterator<E>(getSession(), proxy);
    }

    /**
     * Adapter over the proxy iterator that applies no conversion; hasNext, next and remove all go
     * straight to the wrapped iterator.
     */
    protected final static class ScalarCollectionProxyIterator<E> extends AbstractProxyIterator<E> {

        protected final PgxSession session;

        ScalarCollectionProxyIterator(PgxSession session, CollectionProxy proxy) {
            super(proxy);
            this.session = session;
        }

        @Override
        public boolean hasNext() {
            return this.wrapped.hasNext();
        }

        // elements are passed through unchanged and cast to the element type
        @SuppressWarnings("unchecked")
        @Override
        public E next() {
            return (E) this.wrapped.next();
        }

        @Override
        public void remove() {
            this.wrapped.remove();
        }
    }

    static <E> ScalarCollection<E> createFromNameAndTypes(
        final PgxSession session,
        final PgxId collectionId,
        final String collectionName,
        final CollectionType collectionType,
        final PropertyType contentType) {
        // For example, SET yields a ScalarSet and SEQUENCE a ScalarSequence. Any other collection
        // type throws IllegalEnumConstantException.
        switch (collectionType) {
            case SET:
                return new ScalarSet<E>(session, collectionId, collectionName, contentType);
            case SEQUENCE:
                return new ScalarSequence<E>(session, collectionId, collectionName, contentType);
            default:
                throw new IllegalEnumConstantException(collectionType);
        }
    }
}
