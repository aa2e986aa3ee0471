package oracle.pgx.api;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.internal.ApiObject;

public abstract class Destroyable extends ApiObject implements AutoCloseable {
    /**
     * Destroy this object on the server. See {@link #destroy()}
     *
     * @return Future which resolves when this object was successfully destroyed on the server
     */
    public abstract PgxFuture<Void> destroyAsync();

    /**
     * Destroy this object on the server. This is the equivalent to {@link #destroy()}
     */
    @Override
    public void close() {
        // join() wraps failures in an unchecked CompletionException, so close() in
        // try-with-resources does not declare checked exceptions.
        destroyAsync().join();
    }

    /**
     * Destroy this object on the server. This is the equivalent to {@link #destroyAsync()} but blocking
     *
     * @throws InterruptedException
     * @throws ExecutionException
     */
    public void destroy() throws InterruptedException, ExecutionException {
        // Blocks until the server confirms, and rethrows failures as ExecutionException.
        destroyAsync().get();
    }
}
