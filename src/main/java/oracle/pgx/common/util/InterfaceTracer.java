package oracle.pgx.common.util;

import java.io.FileNotFoundException;
import java.io.IOError;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import oracle.pgx.api.PgxFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Traces/logs requests to an interface object and its responses.
 *
 * Every request to and the corresponding response from the interface is logged as a one-line entry to the output
 * stream.
 * Additionally, this object is thread-safe and keeps track of request id's that can help to identify
 * requests and logged output for debugging.
 *
 * Both methods {@link oracle.pgx.common.util.InterfaceTracer#getTracerFor} and
 * {@link oracle.pgx.common.util.InterfaceTracer#invoke}
 * of this class are truly thread-safe, assuming the underlying base object is thread-safe as well.
 *
 * @param <T> an interface to trace
 */

public final class InterfaceTracer<T> implements InvocationHandler {

  /**
   * A trace output equal to this value selects System.err instead of a file path.
   */
  private static final String STDERR_TOKEN = ":stderr:";

  private final Printer printer;
  private final boolean printStackTraces;

  /**
   * Counter across all traced (single) interfaces.
   */
  private static final AtomicLong GLOBAL_REQUEST_COUNTER = new AtomicLong(0);

  /**
   * The base implementation of the interface that is traced
   */
  private final T base;

  /**
   * Simple class name of the traced object
   */
  private final String name;

  /**
   * Counter for every traced (single) interface.
   */
  private final AtomicLong requestCounter = new AtomicLong(0);

  /**
   * The name is the simple class name of the concrete object, not of the traced interface.
   */
  private InterfaceTracer(T base, String outputFile, boolean printStackTraces) {
    this.base = base;
    this.name = base.getClass().getSimpleName();
    this.printStackTraces = printStackTraces;
    this.printer = getPrinter(outputFile);
  }

  /**
   * A null output logs at DEBUG, the stderr token writes to System.err, and any other value is
   * treated as a file path.
   */
  private static Printer getPrinter(String outputFile) {
    if (outputFile == null) {
      return new LogPrinter();
    } else if (outputFile.equals(STDERR_TOKEN)) {
      return new PrintStreamPrinter(System.err);
    } else {
      return new PrintStreamPrinter(FILE_STREAMS.computeIfAbsent(outputFile, InterfaceTracer::openPrintStream));
    }
  }

  /**
   * One stream per trace file, shared by every tracer of the process, so that the calls of the
   * Control and of each Core land in the file whole and in order.
   */
  private static final Map<String, PrintStream> FILE_STREAMS = new ConcurrentHashMap<>();

  /**
   * Opens the file once per process, truncating it, with UTF-8 encoding. A shutdown hook closes the
   * stream so buffered output is flushed at JVM exit. An open failure surfaces as an unchecked
   * IOError.
   */
  private static PrintStream openPrintStream(String cctraceOut) {
    try {
      final PrintStream printStream = new PrintStream(cctraceOut, StandardCharsets.UTF_8.name());
      Runtime.getRuntime().addShutdownHook(new Thread(printStream::close));
      return printStream;
    } catch (FileNotFoundException | UnsupportedEncodingException e) {
      throw new IOError(e);
    }
  }

  /**
   * Returns a proxy for the argument.
   *
   * The result of this method will delegate all calls back to the argument,
   * but prior to invoking the argument it will trace the request, and after
   * invoking the object it will print a trace statement with the result of
   * the call and the duration in milliseconds of the call.
   *
   * @param base the object to trace
   * @param interfaceType the type to cast the object to
   * @param outputFile the name of the file to print debug information into
   * @param printStackTraces whether to print stack traces of request and response
   * @param <I> type of the interface
   * @param <E> type of the object to wrap
   *
   * @return the tracing proxy
   */
  @SuppressWarnings("unchecked")
  static <I, E extends I> I getTracerFor(E base, Class<I> interfaceType, String outputFile, boolean printStackTraces) {
    // There is one tracer per proxy, so the local counter numbers only the calls made on this
    // proxy.
    final InterfaceTracer<E> interfaceTracer = new InterfaceTracer<>(base, outputFile, printStackTraces);

    // The proxy implements only interfaceType, so other interfaces of base cannot be reached
    // through it.
    final Object proxy = Proxy.newProxyInstance(interfaceType.getClassLoader(),
        new Class[]{interfaceType},
        interfaceTracer);
    return interfaceType.cast(proxy);
  }

  @Override
  public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
    // The request line is written before the call. If the call throws, no response line is
    // written.
    RequestInfo requestInfo = logCall(method, objects);

    Object result;
    try {
      result = method.invoke(base, objects);
    } catch (InvocationTargetException e) {
      throw e.getCause();
    }

    // For a future, the response is traced when it completes, using the completion value. The
    // caller receives the future derived by thenApply, not the original. An exceptional completion
    // writes no response line.
    if (result instanceof PgxFuture) {
      return traceFuture((PgxFuture) result, requestInfo);
    } else {
      return traceResult(result, requestInfo);
    }
  }

  private <E> PgxFuture<E> traceFuture(PgxFuture<E> result, RequestInfo requestInfo) {
    return result.thenApply(e -> traceResult(e, requestInfo));
  }

  private <E> E traceResult(E e, RequestInfo requestInfo) {
    long responseTime = System.currentTimeMillis();
    // Measured from the moment the request was logged, so for a future this includes the time
    // until completion.
    long relativeRunningTime = responseTime - requestInfo.startMs;
    printer.printResult(responseTime,
        name,
        requestInfo.globalRequestCounter,
        requestInfo.requestCounter,
        PrettyPrint.prettify(e),
        relativeRunningTime);
    // The stack trace is taken on the thread that produces the response. For a future, that may
    // differ from the calling thread.
    if (printStackTraces) {
      printer.printStackTrace("RES", name, requestInfo.globalRequestCounter, requestInfo.requestCounter);
    }
    return e;
  }

  private RequestInfo logCall(Method method, Object[] objects) {
    // Both ids come from getAndIncrement, so they start at 0 and each call gets a unique pair. The
    // global counter is shared by all tracers.
    long request = requestCounter.getAndIncrement();
    long globalRequest = GLOBAL_REQUEST_COUNTER.getAndIncrement();
    long startMs = System.currentTimeMillis();
    printer.printRequest(startMs, name, globalRequest, request, method.getName(), getArgumentsString(objects));
    if (printStackTraces) {
      printer.printStackTrace("REQ", name, globalRequest, request);
    }
    return new RequestInfo(globalRequest, request, startMs);
  }

  private String getArgumentsString(Object[] objects) {
    // A call with no arguments arrives with a null array. It is shown as [] to match what
    // deepToString gives for an empty array.
    if (objects == null) {
      return "[]";
    } else {
      return Arrays.deepToString(objects);
    }
  }

  /**
   * Output sink, either a PrintStream or the slf4j logger, with matching line layouts.
   */
  private interface Printer {

    void printResult(long timestamp,
        String interfaceName,
        long globalRequestCounter,
        long localRequestCounter,
        String result,
        long executionTime);

    void printRequest(long timestamp,
        String interfaceName,
        long globalRequestCounter,
        long localRequestCounter,
        String methodName,
        String parameters);

    void printStackTrace(String prefix, String interfaceName, long globalRequest, long localRequest);
  }

  private static final class PrintStreamPrinter implements Printer {

    private final static String RES_FORMAT_STRING = "%d RES[%s$%d, %d] = %s (%d ms)\n";
    /**
     * The method name and argument list are printed with no space between them, e.g. "REQ[Name$5,
     * 2] getGraph[abc]" for global id 5, local id 2.
     */
    private final static String REQ_FORMAT_STRING = "%d REQ[%s$%d, %d] %s%s\n";
    /**
     * One line is written per stack frame, and the frames include those of the tracer itself.
     */
    private final static String STACK_TRACE_FORMAT_STRING = "ST %s[%s$%d, %d] %s\n";

    private final PrintStream out;

    public PrintStreamPrinter(PrintStream out) {
      this.out = out;
    }

    @Override
    public void printResult(long timestamp,
        String interfaceName,
        long globalRequestCounter,
        long localRequestCounter,
        String result,
        long executionTime) {
      out.printf(RES_FORMAT_STRING,
          timestamp,
          interfaceName,
          globalRequestCounter,
          localRequestCounter,
          result,
          executionTime);
    }

    @Override
    public void printRequest(long timestamp,
        String interfaceName,
        long globalRequestCounter,
        long localRequestCounter,
        String methodName,
        String parameters) {
      out.printf(REQ_FORMAT_STRING,
          timestamp,
          interfaceName,
          globalRequestCounter,
          localRequestCounter,
          methodName,
          parameters);
    }

    @Override
    public void printStackTrace(String prefix, String interfaceName, long globalRequest, long localRequest) {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      for (StackTraceElement stackTraceElement : stackTrace) {
        out.printf(STACK_TRACE_FORMAT_STRING,
            prefix,
            interfaceName,
            globalRequest,
            localRequest,
            stackTraceElement.toString());
      }
    }
  }

  /**
   * Used when no output is configured. It writes at DEBUG under the CcTrace logger, so nothing
   * appears unless that logger has DEBUG enabled.
   */
  private static final class LogPrinter implements Printer {

    private final static Logger LOG = LoggerFactory.getLogger(CcTrace.class);

    /**
     * Same layout as PrintStreamPrinter, but without the trailing newline.
     */
    private final static String RES_LOG_STRING = "{} RES[{}${}, {}] = {} ({} ms)";
    private final static String REQ_LOG_STRING = "{} REQ[{}${}, {}] {}{}";
    private final static String STACK_TRACE_STRING = "ST {}[{}${}, {}] {}";

    @Override
    public void printResult(long timestamp,
        String interfaceName,
        long globalRequestCounter,
        long localRequestCounter,
        String result,
        long executionTime) {
      LOG.debug(RES_LOG_STRING,
          timestamp,
          interfaceName,
          globalRequestCounter,
          localRequestCounter,
          result,
          executionTime);
    }

    @Override
    public void printRequest(long timestamp,
        String interfaceName,
        long globalRequestCounter,
        long localRequestCounter,
        String methodName,
        String parameters) {
      LOG.debug(REQ_LOG_STRING,
          timestamp,
          interfaceName,
          globalRequestCounter,
          localRequestCounter,
          methodName,
          parameters);
    }

    @Override
    public void printStackTrace(String prefix, String interfaceName, long globalRequest, long localRequest) {
      StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
      for (StackTraceElement stackTraceElement : stackTrace) {
        LOG.debug(STACK_TRACE_STRING,
            prefix,
            interfaceName,
            globalRequest,
            localRequest,
            stackTraceElement.toString());
      }
    }
  }

  /**
   * Ids and start time captured at request time, so the request and response lines carry the same
   * ids.
   */
  private static class RequestInfo {
    public final long globalRequestCounter;
    public final long requestCounter;
    public final long startMs;

    public RequestInfo(long globalRequestCounter, long requestCounter, long startMs) {
      this.globalRequestCounter = globalRequestCounter;
      this.requestCounter = requestCounter;
      this.startMs = startMs;
    }
  }
}
