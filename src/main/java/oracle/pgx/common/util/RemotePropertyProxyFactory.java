package oracle.pgx.common.util;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.PropertyProxy;
import oracle.pgx.common.types.IdType;
import oracle.pgx.common.types.PropertyType;

/**
 * Creates a remote property proxy.
 */
public interface RemotePropertyProxyFactory {

    <T> PropertyProxy<T> createRemotePropertyProxy(SessionContext ctx, String uuid, long size, PropertyType type, IdType ownerIdType, PropertyType dataType, IdType propertyIdType, int dimension);
}
