package oracle.pgx.api.beta.frames;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.beta.frames.schema.ColumnDescriptor;

/**
 * A column handle whose data is held on the server. Closing it destroys that data.
 */
public abstract class PgxFrameColumn implements AutoCloseable {
    /**
     * Returns the descriptor for this column.
     *
     * @return the descriptor of this column
     */
    public abstract ColumnDescriptor getDescriptor();

    public abstract PgxFuture<Void> destroyAsync();

    /**
     * Destroys the corresponding frame column on the server and waits for the operation to complete.<br>
     * A destroyed frame column cannot be recovered and the data associated with it is lost on the server.
     */
    @Override
    public void close() {
        // join() is used rather than get(), so failures are thrown unchecked, which fits the
        // AutoCloseable close() signature.
        destroyAsync().join();
    }

    /**
     * Blocking version of {@link #destroyAsync()}.
     *
     * @throws InterruptedException if the current thread was interrupted while waiting
     * @throws ExecutionException   if an exception occurred during the execution of the destroy operation
     */
    public void destroy() throws InterruptedException, ExecutionException {
        destroyAsync().get();
    }
}
