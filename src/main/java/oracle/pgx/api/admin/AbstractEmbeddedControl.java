package oracle.pgx.api.admin;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.AbstractEngineConfig;
import oracle.pgx.config.StaticConfig;

import org.apache.commons.vfs2.provider.UriParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Base class for embedded {@code Control} implementations.
 */
public abstract class AbstractEmbeddedControl<PgxConfigType extends AbstractEngineConfig> extends AbstractControl {

  private static final Logger LOG = LoggerFactory.getLogger(AbstractEmbeddedControl.class);
  private static final int SHUTDOWN_GRACE_PERIOD_SECS = 10;

  /**
   * Executor of the engine; {@code null} while the engine is not up.
   */
  protected ExecutorService exec = null;

  /**
   * Store for administrator associated data.
   */
  protected final Map<String, Object> adminUserData = new HashMap<>();

  public AbstractEmbeddedControl() {
  }

  /**
   * Final, so every parsed config goes through validateConfig. Subclasses supply only
   * doLoadConfig.
   */
  protected final PgxConfigType loadConfig(String json) throws IOException {
    final PgxConfigType config = doLoadConfig(json);

    validateConfig(config);

    return config;
  }

  /**
   * Implements the loading and parsing of the config file.
   */
  protected abstract PgxConfigType doLoadConfig(String json) throws IOException;

  /**
   * These checks run only when local file system access is explicitly true; a null flag skips
   * them. In that case the whitelist must be non-empty, and each entry must have no scheme or the
   * file scheme and resolve to an absolute path.
   */
  protected void validateConfig(PgxConfigType config) {
    if (Boolean.TRUE.equals(config.isAllowLocalFilesystem())) {
      List<String> datasourceDirWhitelist = config.getDatasourceDirWhitelist();

      if (datasourceDirWhitelist == null || datasourceDirWhitelist.size() == 0) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("DATASOURCE_LIST_SHOULD_BE_FILLED"));
      }

      for (String path : datasourceDirWhitelist) {
        checkFileScheme(path);
        Path p = Paths.get(removeFileScheme(path));
        if (!p.isAbsolute()) {
          throw new IllegalArgumentException(ErrorMessages.getMessage("DATASOURCE_DIR_CANNOT_BE_RELATIVE_PATH", path));
        }
      }
    }
  }

  private static String removeFileScheme(String uri) {
    if (uri.startsWith("file://")) {
      uri = uri.substring("file://".length());
    } else if (uri.startsWith("file:")) {
      uri = uri.substring("file:".length());
    }
    return uri;
  }

  private static void checkFileScheme(String uri) {
    String scheme = UriParser.extractScheme(uri);
    // An entry without a scheme passes here and is then checked as a plain path.
    if (scheme != null && !Objects.equals("file", scheme)) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("DATASOURCE_DIR_NOT_USING_FILE_SCHEME", uri));
    }
  }

  @Override
  public synchronized PgxFuture<Void> shutdownNow() {
    // Waits up to 10 seconds. On timeout all thread stacks are logged, and the future completes
    // exceptionally with PgxShutdownException.
    return shutdown(SHUTDOWN_GRACE_PERIOD_SECS, TimeUnit.SECONDS).thenAccept(shutdownSuccessful -> {
      if (!shutdownSuccessful) {
        LOG.debug("shutdownNow timed out");
        logThreadStackDump();

        throw new PgxShutdownException(ErrorMessages.getMessage("SHUTDOWN_GRACE_PERIOD_TIMED_OUT"));
      }
    });
  }

  protected void logThreadStackDump() {
    BooleanSupplier loggingLevelCheck;
    LogLevelPrinter logLevelPrinter;
    // Release builds dump stacks only at trace level, other builds at debug level.
    if (StaticConfig.get().isRelease()) {
      loggingLevelCheck = LOG::isTraceEnabled;
      logLevelPrinter = LOG::trace;
    } else {
      loggingLevelCheck = LOG::isDebugEnabled;
      logLevelPrinter = LOG::debug;
    }
    if (loggingLevelCheck.getAsBoolean()) {
      Thread.getAllStackTraces().forEach((thread, stackTraceElements) -> {
        logLevelPrinter.log("Thread: {}", thread.getName());
        Stream.of(stackTraceElements).forEach(stackTraceElement -> logLevelPrinter.log("    {}", stackTraceElement));
        logLevelPrinter.log("");
      });
    }
  }

  protected ExecutorService getExec() {
    return this.exec;
  }

  protected synchronized void setExec(ExecutorService exec) {
    this.exec = exec;
  }

  @Override
  public PgxFuture<Boolean> isRunning() {
    return runOnCallerThread(this::up);
  }

  /**
   * Indicates whether this server is up and running.
   *
   * @return {@code true} if the server is up, and {@code false} otherwise.
   */
  protected boolean up() {
    // A shut-down instance reports not running even while its executor is still set.
    if (isShutdown()) {
      return false;
    }
    return isUp();
  }

  /**
   * Check if the current instance has been shutdown, and may not be started anymore.
   *
   * @return {@code true} if the current instance has been shutdown, {@code false} otherwise
   */
  protected boolean isShutdown() {
    return false;
  }

  /**
   * The engine counts as up exactly while exec is non-null.
   */
  private synchronized boolean isUp() {
    return exec != null;
  }

  protected synchronized boolean down() {
    return !up();
  }

  protected abstract void reset();

  /**
   * Throws exception iff engine is not running.
   */
  public void throwIfNotRunning() {
    if (down()) {
      throw new IllegalStateException(ErrorMessages.getMessage("ENGINE_NOT_RUNNING"));
    }
  }

  /**
   * Completes exceptionally iff engine is not running.
   */
  public PgxFuture<Void> throwIfNotRunningAsync() {
    return runOnCallerThread(() -> {
      throwIfNotRunning();
      return null;
    });
  }

  /**
   * Throws exception iff engine is running.
   */
  protected void throwIfRunning() {
    if (up()) {
      throw new IllegalStateException(ErrorMessages.getMessage("ENGINE_STILL_RUNNING"));
    }
  }

  /**
   * This method will try to start the engine in case it hasn't started yet,
   * otherwise it won't do anything.
   *
   * @throws ExecutionException if starting the engine failed
   * @throws InterruptedException if interrupted while waiting for the engine to start
   */
  public synchronized void startImplicitlyIfNotRunning() throws ExecutionException, InterruptedException {
    // Synchronized so that concurrent callers do not both see the engine down and start it. The
    // future returned by start() is awaited here.
    if (down()) {
      start().get();
    }
  }

  /**
   * Lets logThreadStackDump choose the SLF4J trace or debug method at runtime.
   */
  interface LogLevelPrinter {

    void log(String format, Object... argArray);
  }

}
