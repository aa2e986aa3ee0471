package oracle.pgx.api.mllib;

import static oracle.pgx.common.util.ErrorMessages.getMessage;

import java.util.List;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.mllib.DbModelRepositoryConfiguration;

/**
 * A repository of models owned by single owner. The repository allows modifying
 * or querying the repository.
 */
public class DbModelRepository extends ModelRepository {

    /**
     * Held by reference from the builder, so later builder calls still change an opened
     * repository.
     */
    private final DbModelRepositoryConfiguration modelRepositoryConfiguration;

    /**
     * Create a {@code ModelRepository} for the specified user.
     *
     * @param session                 a reference to the corresponding {@code PgxSession}
     * @param core                    a reference to the corresponding {@code Core}
     * @param modelRepositoryConfiguration repository configuration
     * @param keystorePathSupplier return the path to the keystore possibly dynamically created per session. Can be null.
     * @param keystorePasswordSupplier return the master's password needed in order to access keystore possibly dynamically created per session.
     *                                 Can be null.
     */
    public DbModelRepository(
            PgxSession session,
            Core core,
            Supplier<String> keystorePathSupplier,
            Supplier<char[]> keystorePasswordSupplier,
            DbModelRepositoryConfiguration modelRepositoryConfiguration) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier);
        this.modelRepositoryConfiguration = modelRepositoryConfiguration;
    }

    private void checkModelStoreNameForNull(String modelStoreName) {
        if (modelStoreName == null) {
            throw new IllegalArgumentException(getMessage("MODEL_REPOSITORY_MODEL_STORE_NAME_IS_NULL"));
        }
    }

    private void checkModelNameForNull(String modelName) {
        if (modelName == null) {
            throw new IllegalArgumentException(getMessage("MODEL_REPOSITORY_MODEL_NAME_IS_NULL"));
        }
    }

    /**
     * Config adaptation runs before the supplier, so argument null checks inside the supplier come
     * after it; an adaptation failure comes back as a failed future, not a thrown exception.
     */
    private <T> PgxFuture<T> adaptConfigAndThen(Supplier<PgxFuture<T>> pgxFuture) {
        try {
            adaptConfig(modelRepositoryConfiguration);
        } catch (Exception e) {
            return PgxFuture.exceptionallyCompletedFuture(e);
        }
        // IllegalArgumentException from the null checks is thrown to the caller here instead of
        // being wrapped in a future.
        return pgxFuture.get();
    }

    @Override
    public PgxFuture<Void> deleteModelStoreAsync(String modelStoreName) {
        return adaptConfigAndThen(() -> {
            checkModelStoreNameForNull(modelStoreName);
            return core.deleteModelStore(session.getSessionContext(), modelStoreName,
                    modelRepositoryConfiguration);
        });
    }

    @Override
    public PgxFuture<Void> createAsync(String modelStoreName) {
        return adaptConfigAndThen(() -> {
            checkModelStoreNameForNull(modelStoreName);
            return core.createModelStore(session.getSessionContext(), modelStoreName,
                    modelRepositoryConfiguration);
        });
    }

    @Override
    public PgxFuture<List<String>> listModelStoresNamesAsync() {
        // No name argument, so only adaptation can fail before the core call.
        return adaptConfigAndThen(() -> core.listModelStoresNames(session.getSessionContext(),
                modelRepositoryConfiguration));
    }

    @Override
    public PgxFuture<List<String>> listModelsAsync(String modelStoreName) {
        return adaptConfigAndThen(() -> {
            checkModelStoreNameForNull(modelStoreName);
            return core.listModelsInModelStore(session.getSessionContext(), modelStoreName,
                    modelRepositoryConfiguration);
        });
    }

    @Override
    public PgxFuture<String> getModelDescriptionAsync(String modelStoreName, String modelName) {
        // The store name is checked before the model name, so with both null the store name error
        // is reported.
        return adaptConfigAndThen(() -> {
            checkModelStoreNameForNull(modelStoreName);
            checkModelNameForNull(modelName);
            return core.getModelDescription(session.getSessionContext(), modelStoreName, modelName,
                    modelRepositoryConfiguration);
        });
    }

    @Override
    public PgxFuture<Void> deleteModelAsync(String modelStoreName, String modelName) {
        return adaptConfigAndThen(() -> {
            checkModelStoreNameForNull(modelStoreName);
            checkModelNameForNull(modelName);
            return core.deleteModel(session.getSessionContext(), modelStoreName, modelName,
                    modelRepositoryConfiguration);
        });
    }
}
