package oracle.pgx.common.util;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.CollectionProxy;
import oracle.pgx.common.types.CollectionType;
import oracle.pgx.common.types.PropertyType;

/**
 * Creates a remote collection proxy.
 */
public interface RemoteCollectionProxyFactory {
  /**
   * Builds a proxy for the collection with this id. wrappedEntities is a boxed Boolean and so may
   * be null.
   */
  CollectionProxy createRemoteCollectionProxy(SessionContext ctx, String id, CollectionType type, int size, PropertyType elementType, Boolean wrappedEntities);

}
