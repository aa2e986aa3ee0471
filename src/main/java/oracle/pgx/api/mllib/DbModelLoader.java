package oracle.pgx.api.mllib;

import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.mllib.DbModelLoadingConfiguration;
import oracle.pgx.config.mllib.ModelKind;

/**
 * A builder for loading models from an RDBMS.
 */
public class DbModelLoader<ModelType extends Model<ModelType>> extends ModelLoader<ModelType, DbModelLoader<ModelType>> {

    /**
     * Built from the model kind at construction; each setter below mutates it in place and returns
     * this for chaining.
     */
    private final DbModelLoadingConfiguration loadingConfiguration;

    /**
     * Create a {@code ModelLoader}. To actually load a model,
     * use {@link #loadAsync()}.
     *
     * @param session           the PGX session used to read the model
     * @param core              the PGX core used to read the model
     * @param modelKind         the kind of model that should be read
     * @param modelConstructor  a function that is able to construct a {@code Model} from the
     *                          {@code ModelData} that shall be read
     */
    public DbModelLoader(
            PgxSession session, Core core,
            Supplier<String> keystorePathSupplier,
            Supplier<char[]> keystorePasswordSupplier,
            ModelKind modelKind,
            ModelConstructor<ModelType> modelConstructor) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier, modelKind, modelConstructor);
        // Created here rather than passed in, so a loader instance cannot share its configuration
        // with another.
        this.loadingConfiguration = new DbModelLoadingConfiguration(modelKind);
    }

    /**
     * Lets inherited builder methods return the concrete loader type.
     */
    @Override
    protected DbModelLoader<ModelType> getThis() {
        return this;
    }

    /**
     * The {@code owner} of the {@code ModelStore} or the pgx KeyStore entry
     * alias to read the model from.
     *
     * @param owner the user requesting this operation
     * @return the builder instance
     */
    public DbModelLoader<ModelType> owner(String owner) {
        // schema() delegates here, so owner and schema write the same field and the last call
        // wins.
        loadingConfiguration.setOwner(owner);
        return getThis();
    }

    /**
     * The {@code schema} of the {@code ModelStore} used for the operation.
     * This is exactly the same as {@code owner}.
     *
     * @param schema the schema of the dataSource user
     * @return the builder instance
     */
    public DbModelLoader<ModelType> schema(String schema) { return owner(schema); }

    /**
     * The {@code dataSourceId} used to read the model {@code ModelStore}.
     *
     * @param dataSourceId the dataSourceId used for the operation
     * @return the builder instance
     */
    public DbModelLoader<ModelType> dataSourceId(String dataSourceId) {
        loadingConfiguration.setDataSourceId(dataSourceId);
        return getThis();
    }

    /**
     * The {@code jdbcUrl} used to identify the {@code ModelStore}.
     *
     * @param jdbcUrl the jbdc url used for the operation
     * @return the builder instance
     */
    public DbModelLoader<ModelType> jdbcUrl(String jdbcUrl) {
        loadingConfiguration.setJdbcUrl(jdbcUrl);
        return getThis();
    }

    /**
     * The {@code username} used to connect to the {@code ModelStore}. This
     * parameter has to be used in conjunction with {@link #password(String)}.
     *
     * @param username the username used to identify the user
     * @return the builder instance
     */
    public DbModelLoader<ModelType> username(String username) {
        loadingConfiguration.setUsername(username);
        return getThis();
    }

    /**
     * The {@code password} used for authentication with the {@code ModelStore},
     * has to be used in conjunction with {@link #username(String)}.
     *
     * @param password the password used to authenticate the user
     * @return the builder instance
     */
    public DbModelLoader<ModelType> password(String password) {
        loadingConfiguration.setPassword(password);
        return getThis();
    }

    /**
     * The keystore used for authentication. The {@code keystoreAlias} needs to
     * have an entry keystore entry containing the password of {@code owner}.
     *
     * @param keystore the alias for the keytore
     * @return the builder instance
     */
    public DbModelLoader<ModelType> keystoreAlias(String keystore) {
        loadingConfiguration.setKeystoreAlias(keystore);
        return getThis();
    }

    /**
     * The name of the {@code ModelStore} that contains the requested model.
     *
     * @param modelStoreName the modelStore used
     * @return the builder instance
     */
    public DbModelLoader<ModelType> modelstore(String modelStoreName) {
        loadingConfiguration.setModelstore(modelStoreName);
        return getThis();
    }

    /**
     * The name of the model to load.
     *
     * @param modelName the name of the model to load
     * @return the builder instance
     */
    public DbModelLoader<ModelType> modelname(String modelName) {
        loadingConfiguration.setModelname(modelName);
        return getThis();
    }

    /**
     * See {@link ModelLoader#loadAsync()}.
     *
     * @return the loaded model
     */
    @Override
    public PgxFuture<ModelType> loadAsync() {
        // Passes the configuration as it stands now; setters called after this do not affect the
        // already started load unless the configuration is read later.
        return triggerLoadAsync(loadingConfiguration);
    }
}
