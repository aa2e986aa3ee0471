/*
 * Runs one shutdown step and logs it with a start line, then either a done line showing the result
 * or a failed line showing the error and stack trace, each with the elapsed milliseconds. The
 * runnable overload wraps its task in a supplier that returns null, so both overloads share a
 * single timing path. A failure is logged and then swallowed, never rethrown.
 */
package oracle.pgx.api.admin;

import java.util.Optional;

import oracle.pgx.common.util.function.RunnableWithException;
import oracle.pgx.common.util.function.SupplierWithException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LogShutDown {

  private static final Logger LOG = LoggerFactory.getLogger(LogShutDown.class);

  public static void logShutdown(String text, RunnableWithException<? extends Throwable> runnable) {
    logShutdown(text,
        () -> {
          // This overload always yields an empty Optional, whether the runnable succeeds or fails.
          runnable.runWithException();
          return null;
        }
    );
  }

  public static <T> Optional<T> logShutdown(String text, SupplierWithException<T, ? extends Throwable> supplier) {
    long startTime = System.currentTimeMillis();
    LOG.info(">>> [shutdown] {}", text);
    T result;
    try {
      result = supplier.getWithException();
    } catch (Throwable e) {
      long endTime = System.currentTimeMillis();
      // The message has three placeholders and the call passes four arguments, so SLF4J treats the
      // trailing exception as the throwable and logs its stack trace.
      LOG.error(
          ">>> [shutdown] {} [failed: {}] ({} ms)",
          text,
          e.getMessage(),
          endTime - startTime,
          e
      );
      return Optional.empty();
    }
    long endTime = System.currentTimeMillis();
    LOG.info(
        ">>> [shutdown] {} [done] (result = {}) ({} ms)",
        text,
        result,
        endTime - startTime
    );
    // A null result also gives an empty Optional, so an empty value alone does not tell a failure
    // apart from a null result.
    return Optional.ofNullable(result);
  }
}
