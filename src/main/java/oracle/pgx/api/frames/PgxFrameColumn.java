package oracle.pgx.api.frames;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.frames.schema.ColumnDescriptor;

/**
 * Representation of a frame column in PGX.
 */
public abstract class PgxFrameColumn implements AutoCloseable {

  /**
   * Returns descriptor of this column {@link ColumnDescriptor}.
   *
   * @return descriptor of this column
   */
  public abstract ColumnDescriptor getDescriptor();

  /**
   * Destroys the objects associated with this column on the server. This function returns a {@link PgxFuture}.
   *
   * @return a PgxFuture corresponding to this operation
   */
  public abstract PgxFuture<Void> destroyAsync();

  /**
   * Destroys the objects corresponding to this column. This function internally invokes {@link #destroyAsync()} and
   * waits for the operation to finish.
   */
  @Override
  public void close() {
    // join() is used because close() is declared here without checked exceptions; failures come
    // out as an unchecked CompletionException.
    destroyAsync().join();
  }

  /**
   * Destroys the objects corresponding to this frame column.
   * This function internally invokes {@link #destroyAsync()} and waits for the operation to finish.
   *
   * @throws ExecutionException if an error occurs during the execution of column destroying operation
   * @throws InterruptedException if the current thread was interrupted while waiting
   */
  public void destroy() throws InterruptedException, ExecutionException {
    // Blocks like close(), but reports failures as checked exceptions.
    destroyAsync().get();
  }
}
