package oracle.pgx.api.internal;

import java.util.Collection;
import java.util.PrimitiveIterator;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.Either;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.types.Direction;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.IdType;

/**
 * Topology reads are keyed by graph id plus an untyped element id. The IdType argument tells the
 * implementation how to interpret that id.
 */
public interface CoreGraphTopologyApi {
    /**
     * Get the id of a random node of the graph.
     *
     * @param graphId
     *     id of the graph to get the random node of
     * @return id of a random node
     * @deprecated use {@link #getRandomEntity(SessionContext, PgxId, EntityType)} instead.
     */
    @Deprecated
    default PgxFuture<Object> getRandomNode(SessionContext sessionContext, PgxId graphId) {
        // Kept only as a vertex-specific shortcut. New code should call getRandomEntity directly.
        return getRandomEntity(sessionContext, graphId, EntityType.VERTEX);
    }

    PgxFuture<Object> getRandomEntity(SessionContext sessionContext, PgxId graphId, EntityType entityType);

    /**
     * The result is one of two shapes: a collection of Vertex objects or an iterable of raw ids.
     * Callers must handle both sides of the Either.
     */
    PgxFuture<Either<Collection<Vertex>, Iterable<Object>>> getNeighbors(SessionContext sessionContext, PgxId graphId, Object nodeId, Direction direction, IdType idType);

    /**
     * The result is either Edge objects or a primitive long iterator, which avoids boxing. Both
     * branches must be handled.
     */
    PgxFuture<Either<Collection<Edge>, PrimitiveIterator.OfLong>> getEdges(SessionContext sessionContext, PgxId graphId, Object nodeId, Direction direction);

    /**
     * The count comes back as a boxed Long inside the future, so it can exceed int range.
     */
    PgxFuture<Long> getEdgeCount(SessionContext sessionContext, PgxId graphId, Object nodeId, Direction direction);

    PgxFuture<Vertex> getVertexFromEdge(SessionContext sessionContext, PgxId graphId, Object edgeId, Direction direction);

    /**
     * The id's IdType must be supplied alongside the entity type, since the value itself is an
     * untyped Object.
     */
    PgxFuture<Boolean> exists(SessionContext sessionContext, PgxId graphId, EntityType type, IdType idType, Object value);

    /**
     * Helper method to get the node or edge object from id.
     *
     * @param graphId
     *     id of the graph
     * @param tableName
     *     the name of the table the entity belongs to
     * @param type
     *     the {@link EntityType} of the entity to return
     * @param idType
     *     the type of the node or edge id
     * @param id
     *     the id value of the node or edge
     * @param <V>
     *     the type of the node or edge object
     * @return the node or edge object
     */
    <V> PgxFuture<V> getEntityFromTable(SessionContext sessionContext, PgxId graphId, String tableName, EntityType type, IdType idType, Object id);

    /**
     * Helper method to get the node or edge object from id.
     *
     * @param graphId
     *     id of the graph
     * @param type
     *     the {@link EntityType} of the entity to return
     * @param idType
     *     the type of the node or edge id
     * @param id
     *     the id value of the node or edge
     * @param <V>
     *     the type of the node or edge object.
     * @return the node or edge object.
     */
    <V> PgxFuture<V> getEntity(SessionContext sessionContext, PgxId graphId, EntityType type, IdType idType, Object id);
}
