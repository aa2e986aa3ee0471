/*
 * Base admin control that starts the engine from a config given as a file, a map, a stream or a
 * JSON string. Every start overload turns its input into a JSON string and ends in the
 * three-argument start, which also receives keystore settings read from system properties. Each
 * conversion step runs on the calling thread through runOnCallerThread, so a failure comes back as
 * a failed future instead of being thrown. The no-argument start looks for a config file in a
 * fixed order and uses defaults when none is found.
 */
package oracle.pgx.api.admin;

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

/**
 * Base class for the admin API.
 */
public abstract class AbstractControl implements Control {

  {
    StaticConfig.get().isEnablePluginVersionChecks();
    // The instance initializer runs before any subclass constructor body, so vfm is set before
    // start() can resolve config paths.
    this.vfm = VirtualFileManagerFactory.getInstance();
  }

  private static final Logger LOG = LoggerFactory.getLogger(AbstractControl.class);

  public static final String LOG_MESSAGE_NO_CONFIG_FOUND = "no server config file specified, will use defaults";
  private static final UserContext USER_CONTEXT = UserContext.UNAUTHENTICATED_USER_CONTEXT;

  private final VirtualFileManager vfm;

  /**
   * Runs the task at once on the current thread and wraps the result in a finished future. Any
   * Throwable, Errors included, becomes an exceptionally completed future, so the caller gets a
   * future in every case.
   */
  public static <T> PgxFuture<T> runOnCallerThread(Callable<T> task) {
    final T result;
    try {
      result = task.call();
    } catch (Throwable th) {
      return PgxFuture.exceptionallyCompletedFuture(th);
    }
    return PgxFuture.completedFuture(result);
  }

  @Override
  public final PgxFuture<Void> start() {
    // Lookup order is the pgx_conf system property, then res:/pgx.conf, then a local pgx.conf, and
    // the first hit wins. The property value is used without checking that the file exists.
    return runOnCallerThread(() -> {
      // System property
      String path = System.getProperty("pgx_conf");
      if (path != null) {
        return path;
      }
      // VFM resource file
      path = "res:/pgx.conf";
      if (vfm.resolve(path, USER_CONTEXT).exists()) {
        return path;
      }
      // VFM local file
      path = "pgx.conf";
      if (vfm.resolve(path, USER_CONTEXT).exists()) {
        return path;
      }
      // file not found
      return null;
    }).thenCompose(path -> {
      if (path != null) {
        LOG.info("Loading PGX config from {}", path);
        // This first stream is read to the end only for debug logging, so the config is opened
        // again below for the real start.
        try (InputStream is = vfm.getInputStream(path, false, USER_CONTEXT)) {
          if (LOG.isDebugEnabled()) {
            LOG.debug("Starting PGX config {}", FileUtils.toString(is, StandardCharsets.UTF_8));
          }
        } catch (IOException e) {
          throw new RuntimeException("couldn't close InputStream", e);
        }
        try (InputStream is = vfm.getInputStream(path, false, USER_CONTEXT)) {
          // start(InputStream) reads the whole stream at once on this thread, so closing it when
          // this block ends does not cut the load short.
          return start(is);
        } catch (IOException e) {
          throw new RuntimeException("couldn't close InputStream", e);
        }
      } else {
        LOG.warn(LOG_MESSAGE_NO_CONFIG_FOUND);
        // An empty map becomes an empty JSON object, so the engine starts with default settings.
        return start(Collections.emptyMap());
      }
    });
  }

  @Override
  public final PgxFuture<Void> start(Map<PgxConfig.Field, Object> config) {
    return runOnCallerThread(() -> JsonUtil.toJson(config)).thenCompose(this::start);
  }

  @Override
  public final PgxFuture<Void> start(InputStream config) {
    return runOnCallerThread(() -> FileUtils.toString(config, StandardCharsets.UTF_8)).thenCompose(this::start);
  }

  @Override
  public final PgxFuture<Void> start(String json) {
    // Each keystore property is read and then cleared, so it is used by one start only and does
    // not stay in the system properties. A later start(String) gets null unless the property is
    // set again.
    String keystorePath = System.getProperty("pgx.keystore_path");
    System.clearProperty("pgx.keystore_path");
    String keystorePassword = System.getProperty("pgx.keystore_password");
    System.clearProperty("pgx.keystore_password");
    char[] passwordArray = (keystorePassword == null) ? null : keystorePassword.toCharArray();
    return start(json, keystorePath, passwordArray);
  }

  @Override
  public PgxFuture<Void> shutdownNowIfRunning() {
    // When the engine is not running this finishes with null and does not call shutdownNow.
    return isRunning().thenCompose(isRunning -> {
      if (isRunning) {
        return shutdownNow();
      }
      return PgxFuture.completedFuture(null);
    });
  }

  @Override
  public PgxFuture<Void> updatePgxConfig(Map<PgxConfig.Field, Object> config) {
    // Same pattern as start: the map becomes JSON and is passed to the String overload.
    return runOnCallerThread(() -> JsonUtil.toJson(config)).thenCompose(this::updatePgxConfig);
  }

  @Override
  public PgxFuture<Void> updatePgxConfig(InputStream config) {
    return runOnCallerThread(() -> FileUtils.toString(config, StandardCharsets.UTF_8))
        .thenCompose(this::updatePgxConfig);
  }
}
