/*
 * Declares the asynchronous map operations of a session, each returning a PgxFuture. One createMap
 * overload ties the map to a graph id and returns a Self, the other takes no graph and returns
 * MapInfo. Every later call names the map by its string id.
 */
package oracle.pgx.api.internal;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.Self;
import oracle.pgx.common.pojo.MapInfo;
import oracle.pgx.common.types.PropertyType;

public interface CoreMapApi {

    PgxFuture<Self> createMap(SessionContext sessionContext,
                              final PgxId graphId,
                              final PropertyType keyType,
                              final PropertyType valueType,
                              final String mapId);

    PgxFuture<MapInfo> createMap(SessionContext sessionContext, final PropertyType keyType, final PropertyType valueType, final String mapId);

    /**
     * The map named by mapId is read together with the property named by propertyToId, and topK is
     * passed as a plain int count.
     */
    PgxFuture<Void> extractTopKFromMap(SessionContext sessionContext, final String mapId, final PgxId propertyToId, final int topK);

    PgxFuture<Boolean> removeMapEntry(SessionContext sessionContext, final String mapId, final Object key);

    PgxFuture<Object> setMapEntry(SessionContext sessionContext, final String mapId, final Object key, final Object value);

    PgxFuture<Void> destroyMap(SessionContext sessionContext, final String mapId);

    /**
     * @deprecated Use {@link #destroyMap(SessionContext, String)} instead.
     */
    @Deprecated
    PgxFuture<Void> destroyMap(SessionContext sessionContext, final String mapId, boolean isShared);

    <K, V> PgxFuture<MapProxy<K, V>> getMapProxy(SessionContext sessionContext, final String mapId);
}
