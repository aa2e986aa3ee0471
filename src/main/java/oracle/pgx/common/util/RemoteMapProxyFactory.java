package oracle.pgx.common.util;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.MapProxy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

/**
 * Creates a remote map proxy.
 */
public interface RemoteMapProxyFactory {
  <K, V> MapProxy<K, V> createRemoteMapProxy(SessionContext ctx,
      String id,
      int size,
      PropertyType keyType,
      IdType keyIdType,
      PropertyType valueType,
      IdType valueIdType,
      String graphName);
}
