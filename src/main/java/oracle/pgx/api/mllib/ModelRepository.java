/*
 * Manages named model stores and the models inside them through abstract asynchronous operations.
 * Each blocking method waits on its async counterpart with get, so remote failures surface as
 * ExecutionException. listModelStoresNamesMatching fetches the full list of store names and
 * filters it on the client with a regex. adaptConfig lets subclasses add keystore credentials to a
 * repository config before sending it, and does nothing unless both suppliers are set.
 */
package oracle.pgx.api.mllib;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.internal.ConfigUtils;
import oracle.pgx.config.mllib.ModelRepositoryConfiguration;

public abstract class ModelRepository {
  protected final PgxSession session;
  protected final Core core;
  protected final Supplier<String> keystorePathSupplier;
  protected final Supplier<char[]> keystorePasswordSupplier;

  public ModelRepository(PgxSession session,
                         Core core,
                         Supplier<String> keystorePathSupplier,
                         Supplier<char[]> keystorePasswordSupplier) {
    this.session = session;
    this.core = core;
    this.keystorePathSupplier = keystorePathSupplier;
    this.keystorePasswordSupplier = keystorePasswordSupplier;
  }

  public void deleteModelStore(String modelStoreName) throws ExecutionException, InterruptedException {
    deleteModelStoreAsync(modelStoreName).get();
  }

  public void create(String modelStoreName) throws ExecutionException, InterruptedException {
    createAsync(modelStoreName).get();
  }

  public List<String> listModelStoresNames() throws ExecutionException, InterruptedException {
    return listModelStoresNamesAsync().get();
  }

  /**
   * The regex is compiled before any remote call, so a bad pattern throws PatternSyntaxException
   * at once. asPredicate uses find, so a match anywhere counts: with regex "b", the name "abc" is
   * kept.
   */
  public List<String> listModelStoresNamesMatching(String regex) throws ExecutionException, InterruptedException {
    Pattern pattern = Pattern.compile(regex);
    return listModelStoresNames()
            .stream()
            .filter(pattern.asPredicate())
            .collect(Collectors.toList());
  }

  public List<String> listModels(String modelStoreName) throws ExecutionException, InterruptedException {
    return listModelsAsync(modelStoreName).get();
  }
  public String getModelDescription(String modelStoreName, String modelName) throws ExecutionException, InterruptedException {
    return getModelDescriptionAsync(modelStoreName, modelName).get();
  }

  public void deleteModel(String modelStoreName, String modelName) throws ExecutionException, InterruptedException {
    deleteModelAsync(modelStoreName, modelName).get();
  }

  public abstract PgxFuture<Void> deleteModelStoreAsync(String modelStoreName);
  public abstract PgxFuture<Void> createAsync(String modelStoreName);
  public abstract PgxFuture<List<String>> listModelStoresNamesAsync();
  public abstract PgxFuture<List<String>> listModelsAsync(String modelStoreName);
  public abstract PgxFuture<String> getModelDescriptionAsync(String modelStoreName, String modelName);
  public abstract PgxFuture<Void> deleteModelAsync(String modelStoreName, String modelName);

  /**
   * Unlike the loader and storer, this lets keystore and certificate exceptions propagate to the
   * caller instead of returning a failed future.
   */
  protected final void adaptConfig(ModelRepositoryConfiguration config) throws CertificateException, IOException, KeyStoreException, NoSuchAlgorithmException {
    // With either supplier null, the config is left as given and no credentials are read.
    if (keystorePathSupplier != null && keystorePasswordSupplier != null) {
      ConfigUtils.modifyModelRepositoryConfigWithCredentials(keystorePathSupplier.get(), keystorePasswordSupplier.get(), config);
    }
  }
}
