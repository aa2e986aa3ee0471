package oracle.pgx.common.util;

import java.util.function.Function;

import javax.annotation.Nonnull;

import oracle.pgx.api.admin.Control;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.ClientConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Internal-only functionality for tracing API sessions.
 * When tracing is enabled in the {@link ClientConfig}, requests to either {@link Core} or {@link Control}
 * and their responses are traced. Without a trace output, the trace is written to the log at DEBUG level.
 * When the trace output is `:stderr:`, the trace is written to System.err. Otherwise the trace output is
 * taken as a filename; the file is truncated and written with `Utf-8` encoding.
 * When printing of stacktraces is enabled, stacktraces at the time of the request/response
 * are written as well.
 */
public final class CcTrace {

  /**
   * Used only to note at TRACE level that tracing is being enabled. The trace output itself goes
   * through InterfaceTracer.
   */
  private static final Logger LOG = LoggerFactory.getLogger(CcTrace.class);

  /**
   * Holds static helpers only and is never instantiated.
   */
  private CcTrace() {

  }

  /**
   * When tracing is enabled, it returns a function which wraps a Control instance
   * by a debugging facility which logs any API accesses.
   *
   * When tracing is not enabled in the config, it returns a function
   * which returns the same Control instance that was passed.
   *
   * @param config The ClientConfig
   * @return The wrapped Control
   */
  public static <T extends Control> Function<T, Control> enableControlTracingIfConfigured(@Nonnull ClientConfig config) {
    return enableTracingIfConfigured(config, Control.class);
  }

  /**
   * When tracing is enabled, it returns a function which wraps a Core instance
   * by a debugging facility which logs any API accesses.
   *
   * When tracing is not enabled in the config, it returns a function
   * which returns the same Core instance that was passed.
   *
   * @param config The ClientConfig
   * @return The wrapped Core
   */
  public static <T extends Core> Function<T, Core> enableCoreTracingIfConfigured(@Nonnull ClientConfig config) {
    return enableTracingIfConfigured(config, Core.class);
  }

  /**
   * Shared by both public entry points. The enable flag is read each time the returned function is
   * applied, not when the function is created. A config change made after this call therefore
   * still takes effect for later wraps.
   */
  private static <I, T extends I> Function<T, I> enableTracingIfConfigured(@Nonnull ClientConfig config,
      Class<I> type) {

    return t -> {
        if (config.isEnableCctrace()) {
          LOG.trace("Enabling CCTrace for {} of type {}", t, type);
          // Each wrapped instance gets its own tracer. With a file output, all tracers share the
          // one stream that the first of them opened.
          return InterfaceTracer.getTracerFor(t,
              type,
              config.getCctraceOut(),
              config.isCctracePrintStacktraces());
        } else {
          return t;
        }
    };
  }
}
