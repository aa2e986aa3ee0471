/*
 * Base for controls that run the engine in-process, with a type parameter for the engine config.
 * The engine counts as up when an executor is set and isShutdown returns false; setExec also
 * resets the preloading flag. isRunning and isReady join that state with a memory check. The check
 * asks the server for its memory state and compares combined heap and off-heap use against a ratio
 * from the current PgxConfig, and a ratio of 1.0 skips the query. shutdownNow allows a fixed grace
 * period and fails its future if shutdown does not finish in time.
 */
package oracle.pgx.api.admin.internal;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.admin.PgxShutdownException;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.AbstractEngineConfig;
import oracle.pgx.config.GraphConfig;
import oracle.pgx.config.GraphConfigFactory;
import oracle.pgx.config.PgxConfig;
import oracle.pgx.config.PreloadGraphConfig;
import oracle.pgx.config.StaticConfig;
import oracle.pgx.config.internal.ConfigUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractEmbeddedControl<PgxConfigType extends AbstractEngineConfig> extends AbstractControl {

  private static final Logger LOG = LoggerFactory.getLogger(AbstractEmbeddedControl.class);
  /**
   * Seconds that shutdownNow waits for shutdown before dumping thread stacks and failing.
   */
  private static final int SHUTDOWN_GRACE_PERIOD_SECS = 10;

  protected ExecutorService exec;
  protected AtomicBoolean graphPreloadingDone;
  /**
   * This class never assigns it; while it or its value is null, the memory checks treat the limit
   * as 1.0 and pass.
   */
  protected AtomicReference<PgxConfig> pgxConfigAtomicReference;

  public AbstractEmbeddedControl() {
    exec = null;
    graphPreloadingDone = new AtomicBoolean(false);
  }

  protected final Map<String, Object> adminUserData = new HashMap<String, Object>();

  protected GraphConfig getPreloadedGraphConfig(String keystorePath, char[] keystorePassword,
                                                GraphConfigFactory factory, PreloadGraphConfig currentGraphConfig)
          throws IOException, CertificateException, NoSuchAlgorithmException, KeyStoreException {
    // The preloaded graph config is loaded from its path, and keystore credentials are then
    // attached to it.
    String path = currentGraphConfig.getPath();
    GraphConfig cfg = factory.fromPath(path);
    return ConfigUtils.createGraphConfigWithCredentials(cfg, keystorePath, keystorePassword);
  }

  protected final PgxConfigType loadConfig(String json) throws IOException {
    // Parsing comes first and the validation hook second; the default validateConfig accepts any
    // config.
    PgxConfigType config = doLoadConfig(json);
    validateConfig(config);
    return config;
  }

  protected abstract PgxConfigType doLoadConfig(String json) throws IOException;

  protected void validateConfig(PgxConfigType config) {
  }

  @Override
  public synchronized PgxFuture<Void> shutdownNow() {
    // A false result means the grace period expired; the thrown PgxShutdownException fails the
    // returned future.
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
    // Release builds dump stacks only at trace level, other builds already at debug level.
    if (StaticConfig.get().isRelease()) {
      loggingLevelCheck = LOG::isTraceEnabled;
      logLevelPrinter = LOG::trace;
    } else {
      loggingLevelCheck = LOG::isDebugEnabled;
      logLevelPrinter = LOG::debug;
    }

    if (loggingLevelCheck.getAsBoolean()) {
      // Each thread produces a name line, one indented line per stack frame, and a blank separator
      // line.
      Thread.getAllStackTraces().forEach((thread, stackTraceElements) -> {
        logLevelPrinter.log("Thread: {}", thread.getName());
        Stream.of(stackTraceElements)
            .forEach(stackTraceElement -> logLevelPrinter.log("    {}", stackTraceElement));
        logLevelPrinter.log("");
      });
    }
  }

  protected ExecutorService getExec() {
    return exec;
  }

  /**
   * Synchronized like isUp, so the up check sees a consistent executor. Installing a new executor
   * marks preloading as not done.
   */
  protected synchronized void setExec(ExecutorService exec) {
    this.exec = exec;
    graphPreloadingDone.set(false);
  }

  protected abstract PgxFuture<JsonNode> getServerState(ServerState... states);

  @Override
  public PgxFuture<Boolean> isRunning() {
    // The engine is reported as running only if it is up and the memory check passes.
    double runningMemoryUsageRatio = getMemoryUsageRatio(PgxConfig::getRunningMemoryUsageRatio);

    // "Check" if PGX is running (no request) -> isRunning returns true
    // "Check" if PGX is running and above memory usage limit -> isRunning returns false
    // "Check" if PGX is isn't running (no request) -> isRunning returns false
    return runOnCallerThread(this::up)
        .thenCombine(hasAvailableMemory(runningMemoryUsageRatio), (up, hasMem) -> up && hasMem);
  }

  @Override
  public PgxFuture<Boolean> isReady() {
    double readinessMemoryUsageRatio = getMemoryUsageRatio(PgxConfig::getReadinessMemoryUsageRatio);

    // "Check" if PGX is ready (no request and below readiness memory usage limit) -> isReady returns true
    // "Check" if PGX is not ready (no request and above readiness memory usage limit) -> isReady returns false
    return hasAvailableMemory(readinessMemoryUsageRatio);
  }

  private double getMemoryUsageRatio(Function<PgxConfig, Double> memoryUsageGetter) {
    // A missing config yields 1.0, which hasAvailableMemory treats as having no limit.
    if (pgxConfigAtomicReference == null || pgxConfigAtomicReference.get() == null) {
      return 1.0;
    } else {
      return memoryUsageGetter.apply(pgxConfigAtomicReference.get());
    }
  }

  private PgxFuture<Boolean> hasAvailableMemory(double memoryUsageRatio) {
    // The comparison is exact, so only a ratio of exactly 1.0 skips the server query.
    if (memoryUsageRatio == 1.0) {
      return PgxFuture.completedFuture(true);
    } else {
      return getServerState(ServerState.MEMORY).thenApply((jsonNode) -> {
        // Takes the value of the first field under "memory" and expects its entries to include one
        // of type "java_heap" and one of type "unmanaged". If either is absent, the get call in
        // the helpers throws NoSuchElementException.
        JsonNode rawMemoryUsage = jsonNode.get("memory").fields().next().getValue();
        JsonNode onHeap = getHeapInfo(rawMemoryUsage);
        JsonNode offHeap = getOffHeapInfo(rawMemoryUsage);
        double usedOffHeap = offHeap.get("used_off_heap_mb").asDouble();
        double maximumOffHeap = offHeap.get("maximum_off_heap_mb").asDouble();
        double usedOnHeap = onHeap.get("used_heap_mb").asDouble();
        double maximumOnHeap = onHeap.get("maximum_heap_mb").asDouble();
        // For example, 300 MB used heap and 100 MB used off-heap, against maxima of 800 MB and 200
        // MB, give 400/1000 = 0.4. That passes a ratio of 0.5, but usage equal to the ratio fails
        // because the comparison is strict.
        double memoryUsage = (usedOffHeap + usedOnHeap) / (maximumOffHeap + maximumOnHeap);
        return memoryUsage < memoryUsageRatio;
      });
    }
  }

  private static JsonNode getHeapInfo(JsonNode memoryInfo) {
    return getStreamFromJsonNode(memoryInfo)
        .filter(jsonNode -> jsonNode.get("type").asText().equals("java_heap"))
        .findFirst()
        .get();
  }

  private static JsonNode getOffHeapInfo(JsonNode memoryInfo) {
    return getStreamFromJsonNode(memoryInfo)
            .filter(jsonNode -> jsonNode.get("type").asText().equals("unmanaged"))
            .findFirst()
            .get();
  }

  private static Stream<JsonNode> getStreamFromJsonNode(JsonNode jsonNode) {
    // Wraps the node's element iterator in a sequential, ordered stream so the helpers can filter
    // it.
    return StreamSupport.stream(Spliterators.spliteratorUnknownSize(jsonNode.iterator(), Spliterator.ORDERED), false);
  }

  @Override
  public PgxFuture<Boolean> isGraphPreloadingDone() {
    return runOnCallerThread(this::getGraphPreloadingDone);
  }

  public boolean up() {
    // isShutdown is checked first, so a subclass can report the engine as down even while an
    // executor is still set.
    if (isShutdown()) {
      return false;
    }
    return isUp();
  }

  protected boolean isShutdown() {
    return false;
  }

  private synchronized boolean isUp() {
    return exec != null;
  }

  protected void setGraphPreloadingDone() {
    graphPreloadingDone.set(true);
  }

  private boolean getGraphPreloadingDone() {
    return graphPreloadingDone.get();
  }

  protected synchronized boolean down() {
    // The monitor is reentrant, so calling up, and through it the synchronized isUp, under this
    // lock does not deadlock.
    return !up();
  }

  protected abstract void reset();

  // ---------------------------------------------------------------------------------------
  // Admin utilities
  // ---------------------------------------------------------------------------------------

  public void throwIfNotRunning() {
    if (down()) {
      throw new IllegalStateException(ErrorMessages.getMessage("ENGINE_NOT_RUNNING"));
    }
  }

  public PgxFuture<Void> throwIfNotRunningAsync() {
    return runOnCallerThread(() -> {
      throwIfNotRunning();
      return null;
    });
  }

  protected void throwIfRunning() {
    if (up()) {
      throw new IllegalStateException(ErrorMessages.getMessage("ENGINE_STILL_RUNNING"));
    }
  }

  /**
   * The down check and the start call happen under the same monitor, and the start is awaited.
   */
  public synchronized void startImplicitlyIfNotRunning() throws ExecutionException, InterruptedException {
    if (down()) {
      // start() uses runPostStart true and no callback. get blocks while holding the monitor, and
      // a failed start surfaces as ExecutionException.
      start().get();
    }
  }

  /**
   * Matches the Logger trace and debug signatures, so logThreadStackDump can switch between them
   * through a method reference.
   */
  interface LogLevelPrinter {

    void log(String format, Object... args);

  }

}
