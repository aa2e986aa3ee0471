package oracle.pgx.common.util;

import java.util.ServiceLoader;

/**
 * Finds plug-in implementations registered under META-INF/services.
 */
public final class Plugins {

  private Plugins() {
  }

  public static <T> ServiceLoader<T> loadPlugins(Class<T> type) {
    // Uses the thread context class loader. Loading is lazy: implementations are found and created
    // only while iterating.
    return ServiceLoader.load(type);
  }
}
