/*
 * Declares one factory method that builds a components proxy from a session context, an id, a
 * component count and two PgxIds.
 */
package oracle.pgx.common.util;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.ComponentsProxy;
import oracle.pgx.common.PgxId;

/**
 * Creates a remote components proxy.
 */
public interface RemoteComponentsProxyFactory {

    ComponentsProxy createRemoteComponentsProxy(SessionContext ctx, String id, long numComponents, PgxId propertyId, PgxId componentNamespace);
}
