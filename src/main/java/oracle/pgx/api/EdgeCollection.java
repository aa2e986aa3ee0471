package oracle.pgx.api;

import java.util.concurrent.ExecutionException;
import java.util.function.Function;

import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.common.IdentifiableEdgeCollection;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

/**
 * Collection of edges. Implementations of the collection are
 * {@link EdgeSet} and {@link EdgeSequence}.
 *
 */
public abstract class EdgeCollection extends GraphEntityCollection<PgxEdge, Long> implements IdentifiableEdgeCollection {
    /**
     * Turns raw edge ids into edge objects bound to this collection's graph. The graph is read at
     * call time.
     */
    private final Function<Long, PgxEdge> boxer = (id) -> new PgxEdge(getGraph(), id);

    EdgeCollection(PgxGraph graph, PgxId collectionId, String collectionName, CollectionType type) {
        super(graph, collectionId, collectionName, type, EntityType.EDGE);
    }

    @Override
    public IdType getIdType() {
        // Edge ids in collections are always longs.
        return IdType.LONG;
    }

    /**
     * Adds several edges in the collection
     *
     * @param ids the ids of the edges to be added
     * @throws ExecutionException server-side error occurred
     */
    @Override
    public void addAllById(Long... ids) throws ExecutionException, InterruptedException {
        // Ids are boxed into edge objects first and then passed to the element-based add.
        addAllElements(box(boxer, ids));
    }

    /**
     * Removes several edges from the collection
     *
     * @param ids the ids of the edges to be removed
     * @throws ExecutionException server-side error occurred
     */
    @Override
    public void removeAllById(Long... ids) throws ExecutionException, InterruptedException {
        removeAllElements(box(boxer, ids));
    }

    @Override
    protected GraphEntityProxyIterator<PgxEdge, Long> newProxyIterator(CollectionProxy proxy) {
        return new EdgeProxyIterator(getGraph(), proxy);
    }

    private static class EdgeProxyIterator extends GraphEntityProxyIterator<PgxEdge, Long> {
        EdgeProxyIterator(PgxGraph graph, CollectionProxy proxy) {
            super(graph, proxy);
        }

        @Override
        protected PgxEdge newEntityObject(Object object) {
            // Server entries are deserialized against this collection's graph.
            return PgxEdge.deserialize(graph, object);
        }
    }
}
