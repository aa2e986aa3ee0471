/*
 * Base for loaders that fetch a stored model through the core and wrap the returned metadata in a
 * client model object. A subclass builds a loading config and passes it to triggerLoadAsync. That
 * method adds keystore credentials when both suppliers are present, asks the core to load, and
 * then hands the metadata to modelConstructor along with this loader's session, core and
 * suppliers. load blocks on loadAsync.
 */
package oracle.pgx.api.mllib;

import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.ModelMetadata;
import oracle.pgx.config.internal.ConfigUtils;
import oracle.pgx.config.mllib.ModelKind;
import oracle.pgx.config.mllib.ModelLoadingConfiguration;

public abstract class ModelLoader<LoadedModelType extends Model<LoadedModelType>, ModelLoaderType extends ModelLoader<LoadedModelType, ?>> {

  protected final PgxSession session;
  protected final Core core;
  protected final Supplier<String> keystorePathSupplier;
  protected final Supplier<char[]> keystorePasswordSupplier;
  protected final ModelKind modelKind;
  /**
   * Factory that builds the concrete model type from loaded metadata; it receives the same
   * suppliers so the model can later store itself with the same credentials.
   */
  protected final ModelConstructor<LoadedModelType> modelConstructor;

  public ModelLoader(PgxSession session,
                     Core core,
                     Supplier<String> keystorePathSupplier,
                     Supplier<char[]> keystorePasswordSupplier,
                     ModelKind modelKind,
                     ModelConstructor<LoadedModelType> modelConstructor
  ) {
    this.session = session;
    this.core = core;
    this.keystorePathSupplier = keystorePathSupplier;
    this.keystorePasswordSupplier = keystorePasswordSupplier;
    this.modelKind = modelKind;
    this.modelConstructor = modelConstructor;
  }

  /**
   * Returns this loader.
   */
  protected abstract ModelLoaderType getThis();

  /**
   * Loads the model asynchronously.
   */
  public abstract PgxFuture<LoadedModelType> loadAsync();

  public LoadedModelType load() throws InterruptedException, ExecutionException {
    return loadAsync().get();
  }

  /**
   * Generic load function for easier writing of loader instances.
   */
  protected final PgxFuture<LoadedModelType> triggerLoadAsync(ModelLoadingConfiguration config) {
    try {
      // If either supplier is null, the config is sent without credentials; the suppliers are
      // called again on every load.
      if (keystorePathSupplier != null && keystorePasswordSupplier != null) {
        ConfigUtils.modifyModelLoadingConfigWithCredentials(keystorePathSupplier.get(), keystorePasswordSupplier.get(), config);
      }
    } catch (Exception e) {
      return PgxFuture.exceptionallyCompletedFuture(e);
    }
    // The constructor runs only after the load succeeds; a core failure reaches the returned
    // future without constructing a model.
    return core.loadModel(session.getSessionContext(), config)
            .thenApply(modelMetadata -> modelConstructor.construct(
                    session,
                    core,
                    keystorePathSupplier,
                    keystorePasswordSupplier,
                    modelMetadata)
            );
  }

  @FunctionalInterface
  public static interface ModelConstructor<LoadedModelType> {
    LoadedModelType construct(PgxSession session,
                              Core core,
                              Supplier<String> keystorePathSupplier,
                              Supplier<char[]> keystorePasswordSupplier,
                              ModelMetadata modelMetadata);

  }
}
