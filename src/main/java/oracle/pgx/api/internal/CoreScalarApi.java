/*
 * Declares asynchronous scalar operations: create a typed scalar on a graph, set and read its
 * value, and destroy it. Each call after creation names the scalar by its string id.
 */
package oracle.pgx.api.internal;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.types.PropertyType;

public interface CoreScalarApi {
    PgxFuture<Self> createScalar(SessionContext sessionContext, PgxId graphId, PropertyType type, int dimension, String name);

    /**
     * Delegates with dimension 0, so this overload creates the same scalar as passing 0
     * explicitly.
     */
    default PgxFuture<Self> createScalar(SessionContext sessionContext, PgxId graphId, PropertyType type, String name) {
        return createScalar(sessionContext, graphId, type, 0, name);
    }

    <V> PgxFuture<Void> setScalarValue(SessionContext sessionContext, String scalarId, V value);

    <V> PgxFuture<ScalarValue<V>> getScalarValue(SessionContext sessionContext, String scalarId);

    /**
     * The overload with isShared is the deprecated form of this call.
     */
    PgxFuture<Void> destroyScalar(SessionContext sessionContext, String scalarId);

    /**
     * @deprecated Use {@link #destroyScalar(SessionContext, String)} instead.
     */
    @Deprecated
    PgxFuture<Void> destroyScalar(SessionContext sessionContext, String scalarId, boolean isShared);
}
