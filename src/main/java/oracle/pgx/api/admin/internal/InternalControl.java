/*
 * Extends Control with start variants that take a runPostStart flag and a callback for preloaded
 * graphs. Each public Control start overload defaults to runPostStart true and a null callback.
 * The PgxConfig variant passes on only the values set without defaults, as a field map.
 */
package oracle.pgx.api.admin.internal;

import java.io.InputStream;
import java.util.Map;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.admin.Control;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.config.PgxConfig;

public interface InternalControl extends Control {

  @FunctionalInterface
  public interface DeferredPreloadedGraphLoadedCallback {
    /**
     * Receives a preloaded graph once it has finished loading.
     */
    void doneLoading(Graph preloadedGraph);
  }

  @Override
  default PgxFuture<Void> start() {
    return start(true, null);
  }

  PgxFuture<Void> start(boolean runPostStart, DeferredPreloadedGraphLoadedCallback callback);

  @Override
  default PgxFuture<Void> start(PgxConfig config) {
    return start(config, true, null);
  }

  default PgxFuture<Void> start(PgxConfig config, boolean runPostStart, DeferredPreloadedGraphLoadedCallback callback) {
    // Only explicitly set values are forwarded, so the fields left out take their defaults when
    // the config is loaded again from the map.
    return start(config.getValuesWithoutDefaults(), runPostStart, callback);
  }

  @Override
  default PgxFuture<Void> start(Map<PgxConfig.Field, Object> config) {
    return start(config, true, null);
  }

  PgxFuture<Void> start(Map<PgxConfig.Field, Object> config, boolean runPostStart, DeferredPreloadedGraphLoadedCallback callback);

  @Override
  default PgxFuture<Void> start(InputStream config) {
    return start(config, true, null);
  }

  PgxFuture<Void> start(InputStream config, boolean runPostStart, DeferredPreloadedGraphLoadedCallback callback);

  @Override
  default PgxFuture<Void> start(String json) {
    return start(json, true, null);
  }

  PgxFuture<Void> start(String json, boolean runPostStart, DeferredPreloadedGraphLoadedCallback callback);

  @Override
  default PgxFuture<Void> start(String json, String keystorePath,
                                char[] keystorePassword) {
    // The keystore-aware start is the variant to which AbstractControl routes every other start
    // after it has read the keystore system properties.
    return start(json, keystorePath, keystorePassword, true, null);
  }

  PgxFuture<Void> start(
                String json,
                String keystorePath,
                char[] keystorePassword,
                boolean runPostStart,
                DeferredPreloadedGraphLoadedCallback callback);

  PgxFuture<Void> postStart(DeferredPreloadedGraphLoadedCallback callback);
}
