package oracle.pgx.api.internal;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.PgxId;

/**
 * Proxies give access to results held under property ids on the graph, instead of copying them to
 * the caller.
 */
public interface CoreProxyApi {
    /**
         * Get a proxy for the components of a graph
         * @param graphId the name of the graph
         * @param componentCollectionProperty the component collection property
         * @param numComponents the total number of components
         * @return the Components proxy for the specified collection property
         */
    PgxFuture<ComponentsProxy> getComponentsProxy(SessionContext sessionContext,
                                                  PgxId graphId,
                                                  PgxId componentCollectionProperty,
                                                  long numComponents);

    /**
     * The three property ids identify the result properties read for the path to destVertexId.
     */
    PgxFuture<PathProxy> getPathProxy(SessionContext sessionContext,
                                      PgxId graphId,
                                      Object key,
                                      Object destVertexId,
                                      PgxId propertyId1,
                                      PgxId propertyId2,
                                      PgxId propertyId3);

    /**
     * This overload identifies the path only through source and destination vertex property ids.
     */
    PgxFuture<PathProxy> getPathProxy(SessionContext sessionContext,
                                      PgxId graphId,
                                      PgxId sourceVertexPropertyId,
                                      PgxId destVertexPropertyId);

    /**
     * The source vertex is given by value, while destinations, distances, paths and links are read
     * from properties.
     */
    PgxFuture<AllPathsProxy> getAllPathsProxy(SessionContext sessionContext,
                                              PgxId graphId,
                                              Object srcVertexId,
                                              PgxId destVertexIdProperty,
                                              PgxId distancePropertyId,
                                              PgxId pathPropertyId,
                                              PgxId linkPropertyId);
}
