package oracle.pgx.api.mllib;

import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.mllib.ModelKind;

/**
 * Self-typed so that getThis() and export() yield the concrete model type. close() destroys the
 * model, so try-with-resources removes it on exit.
 */
public abstract class Model<ModelType extends Model<ModelType>> implements AutoCloseable {

  protected final PgxSession session;
  protected final Core core;
  protected final Supplier<String> keystorePathSupplier;
  protected final Supplier<char[]> keystorePasswordSupplier;

  public Model(PgxSession session, Core core, Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier) {
    this.session = session;
    this.core = core;
    this.keystorePathSupplier = keystorePathSupplier;
    this.keystorePasswordSupplier = keystorePasswordSupplier;
  }

  /**
   * Used by storers to refer to this model.
   */
  protected abstract ModelType getThis();

  /**
   * Used by storers to determine the kind of this model.
   */
  protected abstract ModelKind getModelKind();

  /**
   * Name of the model, used by storers.
   */
  abstract String getModelName();

  public GenericModelStorer<ModelType> export() {
    return new GenericModelStorer<>(session, core, getThis(), keystorePathSupplier, keystorePasswordSupplier);
  }

  /**
   * Destroys a model
   * @return a Future which completes once the model has been destroyed.
   */
  public abstract PgxFuture<Void> destroyAsync();

  @Override
  public void close() {
    // Blocks until destruction completes. close() declares no checked exceptions, so a failure
    // surfaces through join() unchecked.
    destroyAsync().join();
  }
}
