package oracle.pgx.api.executionenvironment;

import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.PoolType;
import oracle.pgx.api.internal.CoreSessionApi;
import oracle.pgx.config.TaskPriority;

/**
 * Represents the execution environment tuning for a given pool
 */
public final class CpuEnvironment extends AbstractEnvironment {

  /**
   * These are the fields that getValues and reset cover for a CPU pool.
   */
  private static final ExecutionEnvironmentField[] RELEVANT_FIELDS = new ExecutionEnvironmentField[]{
      ExecutionEnvironmentField.WEIGHT,
      ExecutionEnvironmentField.PRIORITY,
      ExecutionEnvironmentField.MAX_NUM_THREADS
  };

  CpuEnvironment(PgxSession session, CoreSessionApi coreSessionApi, PoolType poolType) {
    super(session, coreSessionApi, poolType);
  }

  /**
   * Asynchronous version of {@link #getWeight()}
   */
  public PgxFuture<Integer> getWeightAsync() {
    return getEnvironmentAsync(ExecutionEnvironmentField.WEIGHT, Integer.class);
  }

  /**
   * Asynchronous version of {@link #getPriority()}
   */
  public PgxFuture<TaskPriority> getPriorityAsync() {
    return getEnvironmentAsync(ExecutionEnvironmentField.PRIORITY, TaskPriority.class);
  }

  /**
   * Asynchronous version of {@link #getMaxNumThreads()}
   */
  public PgxFuture<Integer> getMaxNumThreadsAsync() {
    return getEnvironmentAsync(ExecutionEnvironmentField.MAX_NUM_THREADS, Integer.class);
  }

  /**
   * Asynchronous version of {@link #setWeight(Integer)}
   */
  public PgxFuture<Void> setWeightAsync(Integer weight) {
    return setEnvironmentAsync(ExecutionEnvironmentField.WEIGHT, weight);
  }

  /**
   * Asynchronous version of {@link #setPriority(TaskPriority priority)}
   */
  public PgxFuture<Void> setPriorityAsync(TaskPriority priority) {
    return setEnvironmentAsync(ExecutionEnvironmentField.PRIORITY, priority);
  }

  /**
   * Asynchronous version of {@link #setMaxNumThreads(Integer maxNumThreads)}
   */
  public PgxFuture<Void> setMaxNumThreadsAsync(Integer maxNumThreads) {
    return setEnvironmentAsync(ExecutionEnvironmentField.MAX_NUM_THREADS, maxNumThreads);
  }

  /**
   * Asynchronous version of {@link #withWeight(int, Supplier)}
   */
  public <T> PgxFuture<T> withWeightAsync(int weight, Supplier<PgxFuture<T>> asyncRequest) {
    // The int is boxed to Integer and passed through the same setter as setWeightAsync, so it is
    // validated as a positive integer.
    return withValueAsync(weight, this::getWeightAsync, this::setWeightAsync, asyncRequest);
  }

  /**
   * Asynchronous version of {@link #withPriority(TaskPriority priority, Supplier)}
   */
  public <T> PgxFuture<T> withPriorityAsync(TaskPriority priority, Supplier<PgxFuture<T>> asyncRequest) {
    // Restoring writes back the value read beforehand, which may be null.
    return withValueAsync(priority, this::getPriorityAsync, this::setPriorityAsync, asyncRequest);
  }

  /**
   * Asynchronous version of {@link #withMaxNumThreads(int, Supplier)}
   */
  public <T> PgxFuture<T> withMaxNumThreadsAsync(int maxNumThreads, Supplier<PgxFuture<T>> asyncRequest) {
    // Restoring is awaited, so the old thread limit is back before the result is returned.
    return withValueAsync(maxNumThreads, this::getMaxNumThreadsAsync, this::setMaxNumThreadsAsync, asyncRequest);
  }

  /**
   * Returns the weight for this pool.
   *
   * The task's maximum thread number for an analysis pool is calculated as:
   * max_num_threads = pool_max_num_threads * weight / total
   *
   * Where total is the sum of all the set weights multiplied by their respective pool max threads,
   * for example, for one task on each of the two pools would result in:
   * total = [IO Pool max num threads * IO weight] + [Analysis Pool max num threads * Analysis weight]
   *
   * The weight affects analysis operations such as running an algorithm and in-place
   * mutations.
   *
   * Layouts or data loading operations are not affected by this config.
   *
   * @return  the weight for this pool
   */
  public int getWeight() throws ExecutionException, InterruptedException {
    return getWeightAsync().get();
  }

  /**
   * Returns the priority for this pool.
   *
   * In case of multiple concurrent tasks, the priority will decide if the task
   * should run in a round-robin fashion or if the priorities should have complete precedence over
   * each other, leaving the lower priorities to run only when all the higher priority tasks are finished.
   *
   * Assigning a priority only has an effect if multiple analysis tasks are running concurrently
   * on an execution environment with priority inversion enabled.
   *
   * @return the priority for this pool
   *
   * @see oracle.pgx.config.EnterpriseSchedulerConfig.Field#PRIORITY_INVERSION_ENABLED
   */
  public TaskPriority getPriority() throws ExecutionException, InterruptedException {
    return getPriorityAsync().get();
  }

  /**
   * The maximum number of threads an analysis task will use on this pool.
   *
   * Note: It is recommended to only set this config to the number of cores available on the machine
   * or lower than that value. The maximum ({@code Runtime.getRuntime().availableProcessors()})
   * is used by default.
   *
   * @return the maximum number of threads an analysis task will use on this pool
   */
  public int getMaxNumThreads() throws ExecutionException, InterruptedException {
    return getMaxNumThreadsAsync().get();
  }

  /**
   * Sets the weight for this pool.
   *
   * The task's maximum thread number for an analysis pool is calculated as:
   * max_num_threads = pool_max_num_threads * weight / total
   *
   * Where total is the sum of all the set weights multiplied by their respective pool max threads,
   * for example, for one task on each of the two pools would result in:
   * total = [IO Pool max num threads * IO weight] + [Analysis Pool max num threads * Analysis weight]
   *
   * The weight affects analysis operations such as running an algorithm and in-place
   * mutations.
   *
   * Layouts or data loading operations are not affected by this config.
   *
   * @param weight  the weight of this pool
   */
  public void setWeight(Integer weight) throws ExecutionException, InterruptedException {
    setWeightAsync(weight).get();
  }

  /**
   * Sets the priority for this pool.
   * @param priority the priority for this pool.
   */
  public void setPriority(TaskPriority priority) throws ExecutionException, InterruptedException {
    setPriorityAsync(priority).get();
  }

  /**
   * Sets the maximum number of threads an analysis task will use on this pool
   */
  public void setMaxNumThreads(Integer maxNumThreads) throws ExecutionException, InterruptedException {
    setMaxNumThreadsAsync(maxNumThreads).get();
  }

  /**
   * Temporarily changes the weight for this pool to the given value, runs the given request, and
   * sets the weight back to the original value.
   *
   * This function preserves exceptions caused by the given supplier.
   * @param weight the temporary weight to apply to the pool
   * @param asyncRequest the code to run with the new weight
   * @param <T> the return type of the future returned by the request
   * @return the result of the future returned by the request
   *
   * @see #setWeight(Integer weight)
   * @see #getWeight()
   */
  public <T> T withWeight(int weight, Supplier<PgxFuture<T>> asyncRequest)
      throws ExecutionException, InterruptedException {
    return withWeightAsync(weight, asyncRequest).get();
  }

  /**
   * Temporarily changes the priority for this pool to the given value, runs the given request, and
   * sets the priority back to the original value.
   *
   * This function preserves exceptions caused by the given supplier.
   * @param priority the temporary priority to apply to the pool
   * @param asyncRequest  the code to run with the new priority
   * @param <T> the return type of the future returned by the request
   * @return the result of the future returned by the request
   *
   * @see #setPriority(TaskPriority priority)
   * @see #getPriority()
   */
  public <T> T withPriority(TaskPriority priority, Supplier<PgxFuture<T>> asyncRequest)
      throws ExecutionException, InterruptedException {
    return withPriorityAsync(priority, asyncRequest).get();
  }

  /**
   * Temporarily changes the maximum number of threads an analysis task will use on this pool to the given value, runs the
   * given request, and sets the maximum number of threads back to the original value.
   *
   * This function preserves exceptions caused by the given supplier.
   * @param maxNumThreads the temporary maximum number of threads to apply to the pool
   * @param asyncRequest  the code to run with the new maximum number of threads
   * @param <T> the return type of the future returned by the request
   * @return the result of the future returned by the request
   *
   * @see #setMaxNumThreads(Integer maxNumThreads)
   * @see #getMaxNumThreads()
   */
  public <T> T withMaxNumThreads(int maxNumThreads, Supplier<PgxFuture<T>> asyncRequest)
      throws ExecutionException, InterruptedException {
    return withMaxNumThreadsAsync(maxNumThreads, asyncRequest).get();
  }

  /**
   * Returns the shared static array, so callers must not modify it.
   */
  @Override
  protected ExecutionEnvironmentField[] getRelevantFields() {
    return RELEVANT_FIELDS;
  }

}
