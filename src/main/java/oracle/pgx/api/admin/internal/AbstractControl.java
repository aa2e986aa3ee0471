/*
 * Implements the start overloads of InternalControl by turning each config form into a JSON
 * string, which is then passed to the keystore-aware start that concrete controls supply.
 * runOnCallerThread runs each step synchronously and wraps its result or its throwable in a
 * completed future, so failures travel through the future chain. The start without a config
 * searches for a file in this order: a system property, then a jar resource, then the working
 * directory. If none is found, it starts with an empty map and logs a warning.
 */
package oracle.pgx.api.admin.internal;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.common.UserContext;
import oracle.pgx.common.util.FileUtils;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.config.PgxConfig;
import oracle.pgx.config.StaticConfig;
import oracle.pgx.vfs.VirtualFileManager;
import oracle.pgx.vfs.VirtualFileManagerFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractControl implements InternalControl {

  private static final Logger LOG = LoggerFactory.getLogger(AbstractControl.class);

  public static final String LOG_MESSAGE_NO_CONFIG_FOUND = "no server config file specified, will use defaults";
  /**
   * Config paths are resolved without an authenticated user.
   */
  private static final UserContext USER_CONTEXT = UserContext.UNAUTHENTICATED_USER_CONTEXT;
  private final VirtualFileManager vfm;

  public AbstractControl() {
    StaticConfig.get().isEnablePluginVersionChecks();
    vfm = VirtualFileManagerFactory.getInstance();
  }

  /**
   * Catches every Throwable, errors included, and returns it as an exceptionally completed future
   * instead of throwing it to the caller.
   */
  public static <T> PgxFuture<T> runOnCallerThread(Callable<T> task) {
    try {
      return PgxFuture.completedFuture(task.call());
    } catch (Throwable th) {
      return PgxFuture.exceptionallyCompletedFuture(th);
    }
  }

  @Override
  public final PgxFuture<Void> start(boolean runPostStart, DeferredPreloadedGraphLoadedCallback callback) {
    return runOnCallerThread(() -> {
      // first check for path in JVM properties
      String path = System.getProperty(PGX_CONFIG_FILE_SYSTEM_PROPERTY);
      if (path != null) {
        return path;
      }

      // resource in jar
      path = "res:/" + SERVER_CONFIG_FILE_NAME;
      if (vfm.resolve(path, USER_CONTEXT).exists()) {
        return path;
      }

      // in current directory
      path = SERVER_CONFIG_FILE_NAME;
      if (vfm.resolve(path, USER_CONTEXT).exists()) {
        return path;
      }
      return null;
    }).thenCompose(path -> {
      if (path != null) {
        LOG.info("Loading PGX config from {}", path);
        // The stream is opened twice because reading it in full for the debug log consumes it; the
        // second, fresh stream feeds the actual start.
        try (InputStream is = vfm.getInputStream(path, false, USER_CONTEXT)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Starting PGX config {}", FileUtils.toString(is, StandardCharsets.UTF_8));
          }
        } catch (IOException e) {
          throw new RuntimeException("couldn't close InputStream", e);
        }

        try (InputStream is = vfm.getInputStream(path, false, USER_CONTEXT)) {
          return start(is, runPostStart, callback);
        } catch (IOException e) {
          throw new RuntimeException("couldn't close InputStream", e);
        }
      } else {
        LOG.warn(LOG_MESSAGE_NO_CONFIG_FOUND);
        // An empty map serializes to an empty JSON config, so every setting takes its default.
        return start(Collections.emptyMap(), runPostStart, callback);
      }
    });
  }

  @Override
  public final PgxFuture<Void> start(Map<PgxConfig.Field, Object> config, boolean runPostStart, DeferredPreloadedGraphLoadedCallback callback) {
    return runOnCallerThread(() -> JsonUtil.toJson(config)).thenCompose(json -> {
      return start(json, runPostStart, callback);
    });
  }

  @Override
  public final PgxFuture<Void> start(
      InputStream config,
      boolean runPostStart,
      DeferredPreloadedGraphLoadedCallback callback) {
    return runOnCallerThread(() -> FileUtils.toString(config, StandardCharsets.UTF_8)).thenCompose(json -> {
      return start(json, runPostStart, callback);
    });
  }

  @Override
  public final PgxFuture<Void> start(String json, boolean runPostStart, DeferredPreloadedGraphLoadedCallback callback) {
    // The keystore path and secret are read from system properties and cleared at once, so a later
    // start finds neither unless they are set again. A missing secret is passed on as a null char
    // array.
    String keystorePath = System.getProperty(KEYSTORE_PATH_SYSTEM_PROPERTY);
    System.clearProperty(KEYSTORE_PATH_SYSTEM_PROPERTY);
    String keystorePassword = System.getProperty(KEYSTORE_SECRET_SYSTEM_PROPERTY);
    System.clearProperty(KEYSTORE_SECRET_SYSTEM_PROPERTY);
    char[] passwordArray = keystorePassword == null ? null : keystorePassword.toCharArray();

    return start(
                json,
                keystorePath,
                passwordArray,
                runPostStart,
                callback
    );
  }

  @Override
  public PgxFuture<Void> shutdownNowIfRunning() {
    // Completes with null, without shutting down, when the engine reports that it is not running.
    return isRunning().thenCompose(isRunning -> {
      if (isRunning) {
        return shutdownNow();
      } else {
        return PgxFuture.completedFuture(null);
      }
    });
  }

  @Override
  public PgxFuture<Void> updatePgxConfig(Map<PgxConfig.Field, Object> config) {
    // Serializes the map to JSON and passes it to the String overload of updatePgxConfig.
    return runOnCallerThread(() -> JsonUtil.toJson(config))
        .thenCompose(this::updatePgxConfig);
  }

  @Override
  public PgxFuture<Void> updatePgxConfig(InputStream config) {
    // Reads the whole stream as UTF-8 and passes it to the String overload.
    return runOnCallerThread(() -> FileUtils.toString(config, StandardCharsets.UTF_8))
        .thenCompose(this::updatePgxConfig);
  }
}
