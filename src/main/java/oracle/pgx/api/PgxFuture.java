/*
 * PgxFuture is a CompletableFuture whose chaining methods return PgxFuture instead of the plain
 * parent type: each override lets the parent build the stage, then copies that stage's result or
 * exception into a fresh PgxFuture. It also records whether a result was read (consumed) and
 * whether execution began (started). cancelOn uses started to decide when to call the rollback
 * hook. Subclasses supply behaviour through rollback, onBeginExec and onDoneExec, which do nothing
 * or only set a flag here.
 */
package oracle.pgx.api;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.function.BiFunction;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PgxFuture<T> extends CompletableFuture<T> {

  private static final Logger LOG = LoggerFactory.getLogger(PgxFuture.class);

  /**
   * Only onBeginExec sets this; cancelOn reads it to decide whether a failed or cancelled linked
   * promise requires rollback.
   */
  private boolean started = false;
  /**
   * Set only when get, join or getNow returns without throwing; isConsumed reports it.
   */
  private boolean consumed = false;

  public static PgxFuture<Void> allOf(List<? extends PgxFuture<?>> promises) {
    // Completes after every input completes, with the first failure carried over as an exception;
    // an empty list yields an already completed future.
    CompletableFuture<Void> completableFuture = CompletableFuture.allOf(promises.toArray(new PgxFuture[0]));
    PgxFuture<Void> promise = new PgxFuture<>();
    completableFuture.whenComplete(promise::completeWithResultOrException);
    return promise;
  }

  public static <T> PgxFuture<T> completedFuture(@Nullable T arg) {
    PgxFuture<T> promise = new PgxFuture<>();
    promise.complete(arg);
    return promise;
  }

  public static <T> PgxFuture<T> exceptionallyCompletedFuture(Throwable throwable) {
    PgxFuture<T> promise = new PgxFuture<>();
    promise.completeExceptionally(throwable);
    return promise;
  }

  /**
   * Matches the (result, throwable) shape of whenComplete, so any stage's outcome can be mirrored
   * here; a non-null throwable wins even if result is also set.
   */
  private void completeWithResultOrException(T result, Throwable throwable) {
    if (throwable == null) {
      complete(result);
    } else {
      completeExceptionally(throwable);
    }
  }

  @Override
  public <U> PgxFuture<U> thenApply(Function<? super T, ? extends U> function) {
    // Repeated by every chaining method below: cancelling or completing the returned PgxFuture
    // affects only that wrapper, not the inner stage built by the parent.
    CompletableFuture<U> completableFuture = super.thenApply(function);
    PgxFuture<U> pgxFuture = new PgxFuture<>();
    completableFuture.whenComplete(pgxFuture::completeWithResultOrException);
    return pgxFuture;
  }

  @Override
  public <U> PgxFuture<U> thenApplyAsync(Function<? super T, ? extends U> function, Executor executor) {
    CompletableFuture<U> completableFuture = super.thenApplyAsync(function, executor);
    PgxFuture<U> pgxFuture = new PgxFuture<>();
    completableFuture.whenComplete(pgxFuture::completeWithResultOrException);
    return pgxFuture;
  }

  /**
   * Takes a CompletableFuture rather than a CompletionStage, so this overloads the inherited
   * thenCombine instead of overriding it; PgxEdge.getVerticesAsync passes two PgxFutures and
   * resolves here.
   */
  public <U, V> PgxFuture<V> thenCombine(CompletableFuture<? extends U> other,
      BiFunction<? super T, ? super U, ? extends V> function) {
    CompletableFuture<V> completableFuture = super.thenCombine(other, function);
    PgxFuture<V> pgxFuture = new PgxFuture<>();
    completableFuture.whenComplete(pgxFuture::completeWithResultOrException);
    return pgxFuture;
  }

  public <U> PgxFuture<U> thenReturn(U result) {
    // Replaces a successful value with the given constant; a failure of this future still
    // propagates unchanged.
    return thenApply(t -> result);
  }

  @Override
  public T get() throws InterruptedException, ExecutionException {
    try {
      T action = super.get();
      this.consumed = true;
      return action;
    } catch (InterruptedException | ThreadDeath e) {
      try {
        this.cancel();
      } catch (Exception cancelException) {
        e.addSuppressed(cancelException);
      }
      throw e;
    }
  }

  @Override
  public T get(long timeout, TimeUnit unit)
      throws InterruptedException, ExecutionException, TimeoutException {
    try {
      T action = super.get(timeout, unit);
      this.consumed = true;
      return action;
    } catch (InterruptedException | ThreadDeath e) {
      try {
        this.cancel();
      } catch (Exception cancelException) {
        e.addSuppressed(cancelException);
      }
      throw e;
    }
  }

  @Override

  public T getNow(T valueIfAbsent) {
    // consumed becomes true even when the future is not done and valueIfAbsent is returned.
    T action = super.getNow(valueIfAbsent);
    this.consumed = true;
    return action;
  }

  @Override
  public T join() {
    // If join throws a CompletionException or CancellationException, consumed stays false.
    T action = super.join();
    this.consumed = true;
    return action;
  }

  @Override
  public PgxFuture<Void> thenAccept(Consumer<? super T> block) {
    CompletableFuture<Void> completableFuture = super.thenAccept(block);
    PgxFuture<Void> pgxFuture = new PgxFuture<>();
    completableFuture.whenComplete(pgxFuture::completeWithResultOrException);
    return pgxFuture;
  }

  @Override
  public <U> PgxFuture<U> handle(BiFunction<? super T, Throwable, ? extends U> fn) {
    CompletableFuture<U> completableFuture = super.handle(fn);
    PgxFuture<U> pgxFuture = new PgxFuture<U>();
    completableFuture.whenComplete(pgxFuture::completeWithResultOrException);
    return pgxFuture;
  }

  @Override
  public <U> PgxFuture<U> thenCompose(Function<? super T, ? extends CompletionStage<U>> function) {
    CompletableFuture<U> completableFuture = super.thenCompose(function);
    PgxFuture<U> pgxFuture = new PgxFuture<>();
    completableFuture.whenComplete(pgxFuture::completeWithResultOrException);
    return pgxFuture;
  }

  @Override
  public PgxFuture<T> exceptionally(Function<Throwable, ? extends T> fn) {
    CompletableFuture<T> completableFuture = super.exceptionally(fn);
    PgxFuture<T> pgxFuture = new PgxFuture<>();
    completableFuture.whenComplete(pgxFuture::completeWithResultOrException);
    return pgxFuture;
  }

  public PgxFuture<T> thenComplete(PgxFuture<T> promise) {
    return thenComplete(promise, null);
  }

  public PgxFuture<T> thenComplete(PgxFuture<T> promise, Runnable cleanup) {
    // Forwards this future's outcome into promise, running cleanup first, and returns promise
    // itself so callers can keep chaining on it.
    this.thenAccept((Consumer<T>) arg -> {
      // if the promise is already complete we should not try to rollback. we
      // should also ignore any errors in the future chain
      if (promise.isDone()) {
        return;
      }
      if (cleanup != null) {
        cleanup.run();
      }
      promise.complete(arg);
    }).exceptionally(throwable -> {
      try {
        // if the promise is already complete we should not try to rollback. we
        // should also ignore any errors in the future chain
        if (promise.isDone()) {
          return null;
        }
        if (cleanup != null) {
          cleanup.run();
        }
        // An exact class check, so only a plain CompletionException wrapper is stripped, one level
        // deep, and the promise sees the underlying cause.
        if (throwable.getClass() == CompletionException.class) {
          throwable = throwable.getCause();
        }
      } catch (Throwable caughtThrowable) {
        LOG.error("hit exception during cleanup", caughtThrowable);
      } finally {
        // In finally, so the promise still fails with the original throwable even when cleanup
        // throws.
        promise.completeExceptionally(throwable);
      }
      return null;
    });
    return promise;
  }

  public boolean cancel() {
    return cancel(true);
  }

  /**
   * When promise fails, this future is cancelled only if the failure is itself a
   * CancellationException. For example, if cancel(true) succeeds, isDone becomes true, so rollback
   * then runs even if started was never set.
   */
  public PgxFuture<T> cancelOn(PgxFuture promise) {
    // if promise completes exceptionally and either this future is already
    // started or is done, we do a rollback
    promise.exceptionally(throwable -> {
      if (isCancelled()) {
        LOG.debug("cancellation already triggered of {}", this);
      } else {
        if (LOG.isDebugEnabled()) {
          LOG.debug("{} completed exceptionally (cause {})", promise, throwable.getClass().getSimpleName());
        }
        if (throwable instanceof CancellationException) {
          long startTime = System.currentTimeMillis();
          LOG.debug("trigger cancellation of {} at {}", this, startTime);
          boolean success = this.cancel(true);
          long endTime = System.currentTimeMillis();
          LOG.debug("cancellation returned {}, took {}ms", success, endTime - startTime);
        }
        if (started || this.isDone()) {
          LOG.debug("{} either already started or is done -> rollback", this);
          rollback();
        }
      }
      return null;
    });
    return this;
  }

  /**
   * No-op hook; subclasses override it to undo work after a linked promise fails.
   */
  protected void rollback() {
  }

  /**
   * Subclasses call this when execution begins, so cancelOn knows rollback is needed.
   */
  protected void onBeginExec() {
    this.started = true;
  }

  /**
   * No-op hook for subclasses to signal the end of execution.
   */
  protected void onDoneExec() {
  }

  public boolean isConsumed() {
    return consumed;
  }
}
