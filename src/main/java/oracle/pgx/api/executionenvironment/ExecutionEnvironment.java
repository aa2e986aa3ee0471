package oracle.pgx.api.executionenvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.PoolType;
import oracle.pgx.api.internal.ApiObject;
import oracle.pgx.api.internal.CoreSessionApi;
import oracle.pgx.config.UpdateConsistencyModel;

/**
 * Allows tuning some aspects of a PGX session, like the number of IO (disk) threads, the weight, the priority,
 * and the max number of threads for an analysis pool.
 */
public final class ExecutionEnvironment extends ApiObject {

  private final PgxSession session;

  private final IoEnvironment ioEnvironment;

  private final CpuEnvironment analysisEnvironment;

  private final CpuEnvironment fastAnalysisEnvironment;

  /**
   * Holds exactly the three pool-bound environments. Iteration order is HashMap order, so
   * getValues order is not fixed.
   */
  private final Map<PoolType, AbstractEnvironment> allEnvironments = new HashMap<>();

  private final CoreSessionApi coreSessionApi;

  public ExecutionEnvironment(PgxSession session, CoreSessionApi coreSessionApi) {
    this.session = session;
    ioEnvironment = new IoEnvironment(session, coreSessionApi);
    analysisEnvironment = new CpuEnvironment(session, coreSessionApi, PoolType.ANALYSIS_POOL);
    fastAnalysisEnvironment = new CpuEnvironment(session, coreSessionApi, PoolType.FAST_TRACK_ANALYSIS_POOL);
    allEnvironments.put(PoolType.IO_POOL, ioEnvironment);
    allEnvironments.put(PoolType.ANALYSIS_POOL, analysisEnvironment);
    allEnvironments.put(PoolType.FAST_TRACK_ANALYSIS_POOL, fastAnalysisEnvironment);
    this.coreSessionApi = coreSessionApi;
  }

  /**
   * Prefixes each key with the pool name, e.g. "weight" on ANALYSIS_POOL becomes
   * "ANALYSIS_POOL.weight".
   */
  private static List<Map.Entry<String, Object>> addPoolType(Set<Map.Entry<String, Object>> entries, PoolType poolType) {
    return entries.stream()
        .map((entry) -> entry(poolType + "." + entry.getKey(), entry.getValue()))
        .collect(Collectors.toList());
  }

  /**
   * Asynchronous version of {@code getValues()}
   */
  public PgxFuture<List<Map.Entry<String, Object>>> getValuesAsync() {
    // A copy-on-write list is used because the per-pool futures append concurrently. Pool groups
    // can appear in any order.
    List<Map.Entry<String, Object>> values = new CopyOnWriteArrayList<>();
    List<PgxFuture<Void>> futures = new ArrayList<>();
    for(Map.Entry<PoolType, AbstractEnvironment> environmentEntry : allEnvironments.entrySet()) {
      PoolType poolType = environmentEntry.getKey();
      AbstractEnvironment environment = environmentEntry.getValue();
      PgxFuture<Void> valuesFuture = environment.getValuesAsync()
          .thenApply(Map::entrySet)
          .thenApply((entries) -> addPoolType(entries, poolType))
          .thenAccept(values::addAll);
      futures.add(valuesFuture);
    }
    return PgxFuture.allOf(futures)
        .thenReturn(values);
  }

  /**
   * Asynchronous version of {@code withMaxNumThreads()}
   */
  public <T> PgxFuture<T> withMaxNumThreadsAsync(int maxNumThreads, Supplier<PgxFuture<T>> asyncRequest) {
    // Nested so the order is: IO set, analysis set, fast-track set, request, then restores in
    // reverse. Each layer awaits its restore before returning.
    return ioEnvironment.withNumThreadsPerTaskAsync(maxNumThreads, () ->
            analysisEnvironment.withMaxNumThreadsAsync(maxNumThreads, () ->
                    fastAnalysisEnvironment.withMaxNumThreadsAsync(maxNumThreads, asyncRequest)));
  }

  /**
   * Asynchronous version of {@code reset()}
   */
  public PgxFuture<Void> resetAsync() {
    List<PgxFuture<Void>> resetFutures = allEnvironments.values()
        .stream()
        .map(AbstractEnvironment::resetAsync)
        .collect(Collectors.toList());
    // The session-wide update consistency model is reset together with the pool fields.
    resetFutures.add(resetUpdateConsistencyModelAsync());
    return PgxFuture.allOf(resetFutures);
  }

  /**
   * Resets every aspect of your execution environment for the current session to the default value.
   */
  public void reset() throws ExecutionException, InterruptedException {
    resetAsync().get();
  }

  /**
   * Temporarily sets {@code maxNumThreads} for IO, analysis and fast track analysis pool, runs the given request,
   * and restores previous values.
   *
   * This method preserves exceptions thrown by the given supplier.
   * @param maxNumThreads the maximum number of threads to apply to the pool
   * @param asyncRequest  the code to run with the new value
   * @param <T> the return type of the future returned by the request
   * @return the result of the future returned by the request
   *
   * @see IoEnvironment#setNumThreadsPerTask(Integer maxNumThreads) setNumThreadsPerTask
   * @see CpuEnvironment#setMaxNumThreads(Integer maxNumThreads) setMaxNumThreads
   */
  public <T> T withMaxNumThreads(int maxNumThreads, Supplier<PgxFuture<T>> asyncRequest)
      throws ExecutionException, InterruptedException {
    return withMaxNumThreadsAsync(maxNumThreads, asyncRequest).get();
  }

  /**
   * Returns a list of all the config values of all pools
   *
   * The keys are the pool type and the field name separated by a dot, where the field name is for example:
   * <ul>
   *   <li>{@code num_threads_per_task} for the number of threads per task on the IO pool</li>
   *   <li>{@code weight} for the weight of the analysis pool</li>
   *   <li>{@code max_num_threads} for the max number of threads an analysis operation on the
   *   analysis pool can have at most</li>
   * </ul>
   */
  public List<Map.Entry<String, Object>> getValues() throws ExecutionException, InterruptedException {
    return getValuesAsync().get();
  }

  @Override
  public String toString() {
    return toString(entry("session", session.getId()));
  }

  /**
   * Returns the session this execution environment belongs to
   */
  public PgxSession getSession() {
    return session;
  }

  /**
   * See {@code IoEnvironment}
   */
  public IoEnvironment getIoEnvironment() {
    return ioEnvironment;
  }

  /**
   * Sets the value of this update consistency model
   * @see UpdateConsistencyModel
   */
  public PgxFuture<Void> setUpdateConsistencyModelAsync(UpdateConsistencyModel model) {
    // A null pool marks a field that is not bound to a pool. No validation runs here, unlike pool
    // fields.
    return coreSessionApi.updateExecutionEnvironment(session.getSessionContext(), null,
        ExecutionEnvironmentField.UPDATE_CONSISTENCY_MODEL, model);
  }

  /**
   * Asynchronous version of {@code getUpdateConsistencyModel()}
   */
  public PgxFuture<UpdateConsistencyModel> getUpdateConsistencyModelAsync() {
    return coreSessionApi.getExecutionEnvironment(session.getSessionContext(), null,
        ExecutionEnvironmentField.UPDATE_CONSISTENCY_MODEL).thenApply(UpdateConsistencyModel.class::cast);
  }

  /**
   * Null requests the default value.
   */
  public PgxFuture<Void> resetUpdateConsistencyModelAsync() {
    return setUpdateConsistencyModelAsync(null);
  }

  /**
   * Goes through withValueAsync, so the restore is awaited before the result is returned. If the
   * request fails, the original value is still restored and the failure is kept.
   */
  public <T> PgxFuture<T> withUpdateConsistencyModelAsync(UpdateConsistencyModel model,
      Supplier<PgxFuture<T>> asyncRequest) {
    return AbstractEnvironment.withValueAsync(model, this::getUpdateConsistencyModelAsync,
        this::setUpdateConsistencyModelAsync, asyncRequest);
  }

  /**
   * Sets the value of this update consistency model
   * @see UpdateConsistencyModel
   */
  public void setUpdateConsistencyModel(UpdateConsistencyModel model) {
    // join wraps failures in CompletionException rather than ExecutionException.
    setUpdateConsistencyModelAsync(model).join();
  }

  /**
   * Resets the update consistency model to its initial value
   */
  public void resetUpdateConsistencyModel() {
    resetUpdateConsistencyModelAsync().join();
  }

  /**
   * Temporarily sets the update consistency model to the new given value, runs the request, and
   * restores the original value.
   *
   * This method preserves exceptions thrown by the given supplier.
   * @param model the consistency model to apply
   * @param asyncRequest  the code to run with the new consistency model
   * @param <T> the return type of the future returned by the request
   * @return the result of the future returned by the request
   */
  public <T> T withUpdateConsistencyModel(UpdateConsistencyModel model, Supplier<PgxFuture<T>> asyncRequest) {
    return withUpdateConsistencyModelAsync(model, asyncRequest).join();
  }

  /**
   * Gets the value of the update consistency model
   * @see UpdateConsistencyModel
   */
  public UpdateConsistencyModel getUpdateConsistencyModel() {
    return getUpdateConsistencyModelAsync().join();
  }

  /**
   * See {@code CpuEnvironment}
   */
  public CpuEnvironment getAnalysisEnvironment() {
    return analysisEnvironment;
  }

  /**
   * See {@code CpuEnvironment}
   */
  public CpuEnvironment getFastAnalysisEnvironment() {
    return fastAnalysisEnvironment;
  }

  /**
   * Read-only. There is no setter for this field.
   */
  public PgxFuture<Boolean> allowsConcurrentTasksAsync() {
    return coreSessionApi.getExecutionEnvironment(session.getSessionContext(), null,
        ExecutionEnvironmentField.ALLOW_MULTIPLE_CONCURRENT_TASKS).thenApply(Boolean.class::cast);
  }

  /**
   * Returns true if executing two tasks simultaneously is allowed
   * @return true if executing two tasks simultaneously is allowed
   *
   * @see #getAnalysisEnvironment()
   * @see #getFastAnalysisEnvironment()
   */
  public boolean allowsConcurrentTasks() {
    return allowsConcurrentTasksAsync().join();
  }
}
