/*
 * Base for per-pool tuning, reading and writing execution environment fields through the core
 * session API for the session context and the pool type fixed at construction. Subclasses name
 * their relevant fields. getValuesAsync reads those fields concurrently into one map, and
 * resetAsync sets each of them to null. withValueAsync wraps a request between a temporary set and
 * a restore of the previous value. The blocking methods wait on their async counterparts.
 */
package oracle.pgx.api.executionenvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.PoolType;
import oracle.pgx.api.internal.ApiObject;
import oracle.pgx.api.internal.CoreSessionApi;

abstract class AbstractEnvironment extends ApiObject {

  protected final PgxSession session;

  protected final PoolType poolType;

  private final CoreSessionApi coreSessionApi;

  AbstractEnvironment(PgxSession session, CoreSessionApi coreSessionApi, PoolType poolType) {
    this.session = session;
    this.coreSessionApi = coreSessionApi;
    this.poolType = poolType;
  }

  /**
   * Chains read, set, run and restore in that order. The restore future is awaited before the result
   * arrives, and a failed restore fails the returned future. Once the old value has been read, the
   * restore step also runs if setting the new value or running fails.
   */
  static <T, I> PgxFuture<T> withValueAsync(I updatedValue, Supplier<PgxFuture<I>> getOldValue,
      Function<I, PgxFuture<Void>> setter, Supplier<PgxFuture<T>> asyncSupplier) {
    // set the environment to the new value, call the supplier, and set the environment back to the
    // original value
    AtomicReference<I> oldValue = new AtomicReference<>();
    // oldValue carries the first step's result to the restore step, since the lambdas cannot
    // assign a local. The handle is attached after both set and run, so a failure in either
    // reaches it. A failure in reading the old value skips the inner chain entirely, so no restore
    // is attempted.
    return getOldValue.get()
        .thenAccept(oldValue::set)
        .thenCompose((aVoid) -> setter.apply(updatedValue)
            .thenCompose((setVoid) -> asyncSupplier.get())
            .handle((result, error) -> setter.apply(oldValue.get()).thenApply((restored) -> {
              // The original failure is rethrown only after the restore finishes. An existing
              // CompletionException is reused so the cause is not wrapped twice.
              if (error != null) {
                throw error instanceof CompletionException ? (CompletionException) error
                    : new CompletionException(error);
              }
              // The run's result is passed through the restore. The future of a future that handle
              // yields is flattened by the final thenCompose.
              return result;
            }))
            .thenCompose((restoreFuture) -> restoreFuture));
  }

  protected abstract ExecutionEnvironmentField[] getRelevantFields();

  public final PgxFuture<Map<String, Object>> getValuesAsync() {
    // A synchronized map is used because the callbacks of several futures may put into it
    // concurrently.
    Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());
    List<PgxFuture<Void>> futures = new ArrayList<>();
    for (ExecutionEnvironmentField relevantField : getRelevantFields()) {
      // Each key is the lower-cased constant name, so MAX_NUM_THREADS gives max_num_threads.
      String fieldName = relevantField.toString().toLowerCase();
      PgxFuture<Void> valuesFuture =
          getEnvironmentAsync(relevantField, Object.class).thenAccept(value -> values.put(fieldName, value));
      futures.add(valuesFuture);
    }
    return PgxFuture.allOf(futures).thenApply((aVoid) -> values);
  }

  final <T> PgxFuture<T> getEnvironmentAsync(ExecutionEnvironmentField field, Class<T> expectedClass) {
    // A value of an unexpected type makes the cast throw, which fails the returned future instead
    // of throwing here.
    return coreSessionApi.getExecutionEnvironment(session.getSessionContext(), poolType, field)
        .thenApply(expectedClass::cast);
  }

  final <T> PgxFuture<Void> setEnvironmentAsync(ExecutionEnvironmentField field, T value) {
    // Verification runs before any request is sent, so an invalid value throws directly to the
    // caller rather than failing a future.
    field.verify(value);
    return coreSessionApi.updateExecutionEnvironment(session.getSessionContext(), poolType, field, value);
  }

  public final PgxFuture<Void> resetAsync() {
    List<PgxFuture<Void>> futureList = new LinkedList<>();
    for (ExecutionEnvironmentField executionEnvironmentField : getRelevantFields()) {
      // null is the reset value for every field; checkType lets null pass for any field.
      futureList.add(setEnvironmentAsync(executionEnvironmentField, null));
    }
    return PgxFuture.allOf(futureList);
  }

  public final void reset() throws ExecutionException, InterruptedException {
    resetAsync().get();
  }

  public final Map<String, Object> getValues() throws ExecutionException, InterruptedException {
    return getValuesAsync().get();
  }

  @Override
  public String toString() {
    return toString(entry("pool", this.poolType));
  }
}
