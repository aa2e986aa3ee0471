package oracle.pgx.api.executionenvironment;

import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.PoolType;
import oracle.pgx.api.internal.CoreSessionApi;

/**
 * Represents the execution environment tuning for the IO pool
 */
public final class IoEnvironment extends AbstractEnvironment {

  /**
   * The IO pool exposes only the per-task thread count.
   */
  private static final ExecutionEnvironmentField[] RELEVANT_FIELDS = new ExecutionEnvironmentField[]{ExecutionEnvironmentField.NUM_THREADS_PER_TASK};

  IoEnvironment(PgxSession session, CoreSessionApi coreSessionApi) {
    super(session, coreSessionApi, PoolType.IO_POOL);
  }

  public PgxFuture<Integer> getNumThreadsPerTaskAsync() {
    return getEnvironmentAsync(ExecutionEnvironmentField.NUM_THREADS_PER_TASK, Integer.class);
  }

  public PgxFuture<Void> setNumThreadsPerTaskAsync(Integer numThreadsPerTask) {
    return setEnvironmentAsync(ExecutionEnvironmentField.NUM_THREADS_PER_TASK, numThreadsPerTask);
  }

  /**
   * Same read, set, run, restore chain as the CPU pools. Restoring is awaited and also runs if an
   * earlier step fails.
   */
  public <T> PgxFuture<T> withNumThreadsPerTaskAsync(int numThreads, Supplier<PgxFuture<T>> asyncRequest) {
    return withValueAsync(numThreads, this::getNumThreadsPerTaskAsync, this::setNumThreadsPerTaskAsync, asyncRequest);
  }

  /**
   * Returns the number of threads an IO operation, such as loading a graph from disk, can have at most.
   * @return the number of threads an IO operation can have at most
   */
  public int getNumThreadsPerTask() throws ExecutionException, InterruptedException {
    return getNumThreadsPerTaskAsync().get();
  }

  /**
   * Sets the number of threads an IO operation, such as loading a graph from disk, can have at most.
   * @param numThreadsPerTask the number of threads an IO operation can have at most
   */
  public void setNumThreadsPerTask(Integer numThreadsPerTask) throws ExecutionException, InterruptedException {
    setNumThreadsPerTaskAsync(numThreadsPerTask).get();
  }

  /**
   * Temporarily sets the number of threads for an IO pool for the duration of the given request, and
   * resets it to its previous values immediately afterwards.
   *
   * This method preserves exceptions thrown by the given supplier.
   * @param numThreads the number of threads
   * @param asyncSupplier  code to run with the new number of threads
   * @param <T> the return type of the future returned by the request
   * @return the result of the future returned by the request
   */
  public <T> T withNumThreadsPerTask(int numThreads, Supplier<PgxFuture<T>> asyncSupplier)
      throws ExecutionException, InterruptedException {
    return withNumThreadsPerTaskAsync(numThreads, asyncSupplier).get();
  }

  @Override
  protected ExecutionEnvironmentField[] getRelevantFields() {
    return RELEVANT_FIELDS;
  }

}
