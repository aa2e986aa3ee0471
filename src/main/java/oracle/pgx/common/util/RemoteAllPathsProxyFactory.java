package oracle.pgx.common.util;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.AllPathsProxy;

/**
 * Creates a remote all paths proxy.
 */
public interface RemoteAllPathsProxyFactory {

  /**
   * Returns a proxy bound to the given session context and proxy id.
   */
  AllPathsProxy createRemoteAllPathsProxy(SessionContext ctx, String proxyId);
}
