/*
 * Base for storers that send a model to a storage target through the core. A subclass builds a
 * storing config and calls triggerStoreAsync. That method copies the overwrite flag, adds keystore
 * credentials when both suppliers are present, and asks the core to store the model under its
 * name.
 */
package oracle.pgx.api.mllib;

import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.internal.ConfigUtils;
import oracle.pgx.config.mllib.ModelKind;
import oracle.pgx.config.mllib.ModelStoringConfiguration;

public abstract class ModelStorer<StoredModelType extends Model<StoredModelType>, ModelStorerType extends ModelStorer<StoredModelType, ?>> {

  protected final PgxSession session;
  protected final Core core;
  protected final Supplier<String> keystorePathSupplier;
  protected final Supplier<char[]> keystorePasswordSupplier;
  protected final ModelKind modelKind;
  protected final StoredModelType model;
  /**
   * Defaults to false until overwrite(boolean) is called; it is read on each store, not at
   * construction.
   */
  protected boolean overwrite;

  public ModelStorer(PgxSession session,
                     Core core,
                     StoredModelType model,
                     Supplier<String> keystorePathSupplier,
                     Supplier<char[]> keystorePasswordSupplier) {
    this.session = session;
    this.core = core;
    this.keystorePathSupplier = keystorePathSupplier;
    this.keystorePasswordSupplier = keystorePasswordSupplier;
    this.model = model;
    // The model kind is captured once, so the model must be fully constructed before it is passed
    // here.
    modelKind = model.getModelKind();
  }

  protected abstract ModelStorerType getThis();

  public ModelStorerType overwrite(boolean overwrite) {
    this.overwrite = overwrite;
    return getThis();
  }

  public abstract PgxFuture<Void> storeAsync();

  public void store() throws ExecutionException, InterruptedException {
    storeAsync().get();
  }


  protected final PgxFuture<Void> triggerStoreAsync(ModelStoringConfiguration config) {
    // Applied on every store call, so changing the flag between stores takes effect on the next
    // one.
    config.setOverwrite(overwrite);
    try {
      if (keystorePathSupplier != null && keystorePasswordSupplier != null) {
        ConfigUtils.modifyModelStoringConfigWithCredentials(keystorePathSupplier.get(), keystorePasswordSupplier.get(), config);
      }
    } catch (Exception e) {
      // A credential failure becomes a failed future, so store reports it as an
      // ExecutionException.
      return PgxFuture.exceptionallyCompletedFuture(e);
    }
    return core.storeModel(session.getSessionContext(), model.getModelName(), config);
  }
}
