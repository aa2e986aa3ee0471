package oracle.pgx.common.util;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.admin.Control;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.ProxyServer;
import oracle.pgx.api.internal.ServerInstanceHolder;

/**
 * Common utils used by both, client and server.
 */
public class CommonUtils {
  /**
   * Retrieve Control.
   *
   * @return Control
   */
  public static Control getControl() {
    // Blocks until the Control future completes. A failure or an interrupt while waiting is
    // rethrown as an unchecked IllegalArgumentException wrapping the cause.
    try {
      return ServerInstanceHolder.get().getControl().get();
    } catch (ExecutionException | InterruptedException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Retrieve Core.
   *
   * @return Core
   */
  public static Core getCore() {
    // Same blocking and exception wrapping as getControl, applied to the Core future.
    try {
      return ServerInstanceHolder.get().getCore().get();
    } catch (ExecutionException | InterruptedException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /**
   * Retrieve ProxyServer.
   *
   * @return ProxyServer
   */
  public static ProxyServer getProxyServer() {
    // Returned directly, because unlike Control and Core no future is awaited here.
    return ServerInstanceHolder.get().getProxyServer();
  }
}
