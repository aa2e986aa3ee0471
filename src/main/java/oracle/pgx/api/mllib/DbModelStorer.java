package oracle.pgx.api.mllib;

import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.mllib.DbModelStoringConfiguration;

/**
 * A builder for storing models in an RDBMS.
 *
 * @param <ModelType> the type of model to be stored
 */
public class DbModelStorer<ModelType extends Model<ModelType>> extends ModelStorer<ModelType, DbModelStorer<ModelType>> {

    /**
     * Model kind is taken from the model at construction, so it follows the model being stored.
     */
    private final DbModelStoringConfiguration storingConfiguration;

    /**
     * Creates a {@code ModelStorer}. To actually store a model, use {@link #storeAsync()}.
     *
     * @param session                 the PGX session used to store the model
     * @param core                    the PGX core used to store the model
     * @param model                   the model to be stored
     * @param keystorePathSupplier return path to keystore possibly dynamically created per session. Can be null.
     * @param keystorePasswordSupplier return master's password needed in order to access keystore possibly dynamically created per session.
     *                                 Can be null.
     */
    public DbModelStorer(
            PgxSession session,
            Core core,
            ModelType model,
            Supplier<String> keystorePathSupplier,
            Supplier<char[]> keystorePasswordSupplier) {
        super(session, core, model, keystorePathSupplier, keystorePasswordSupplier);
        // Uses model.getModelKind(), so a null model fails here with NullPointerException.
        this.storingConfiguration = new DbModelStoringConfiguration(model.getModelKind());
    }

    @Override
    protected DbModelStorer<ModelType> getThis() {
        return this;
    }

    /**
     * The {@code jdbcUrl} used to identify the {@code ModelStore}.
     *
     * @param jdbcUrl the jdbc url used for the operation
     * @return the builder instance
     */
    public DbModelStorer<ModelType> jdbcUrl(String jdbcUrl) {
        storingConfiguration.setJdbcUrl(jdbcUrl);
        return getThis();
    }

    /**
     * The {@code dataSourceId} used to store the model in the {@code ModelStore}.
     *
     * @param dataSourceId the dataSourceId used for the operation
     * @return the builder instance
     */
    public DbModelStorer<ModelType> dataSourceId(String dataSourceId) {
        storingConfiguration.setDataSourceId(dataSourceId);
        return getThis();
    }

    /**
     * The {@code username} used to connect to the {@code ModelStore}. This
     * parameter has to be used in conjunction with {@link #password(String)}.
     *
     * @param username the username used to identify the {@code ModelStore}
     * @return the builder instance
     */
    public DbModelStorer<ModelType> username(String username) {
        storingConfiguration.setUsername(username);
        return getThis();
    }

    /**
     * The {@code schema} of the {@code ModelStore} used for the operation.
     * This is exactly the same as {@code owner}.
     *
     * @param schema the schema of the dataSource user
     * @return the builder instance
     */
    public DbModelStorer<ModelType> schema(String schema) {
        // Here schema holds the setter and owner delegates to it, the reverse of the loader and
        // repository builders; both still set the owner.
        storingConfiguration.setOwner(schema);
        return getThis();
    }

    /**
     * The {@code owner} of the {@code ModelStore}, that corresponds to the
     * owner of the database schema.
     *
     * @param owner the owner of the {@code ModelStore}
     * @return the builder instance
     */
    public DbModelStorer<ModelType> owner(String owner) {
        return schema(owner);
    }
    /**
     * The {@code password} used for authentication with the {@code ModelStore},
     * has to be used in conjunction with {@link #username(String)}.
     *
     * @param password the password used to authenticate the {@code ModelStore}
     * @return the builder instance
     */
    public DbModelStorer<ModelType> password(String password) {
        storingConfiguration.setPassword(password);
        return getThis();
    }

    /**
     * The keystore used for authentication. The {@code keystoreAlias} needs to
     * have an entry keystore entry containing the password of {@code owner}.
     *
     * @param keystore the alias for the keystore
     * @return the builder instance
     */
    public DbModelStorer<ModelType> keystoreAlias(String keystore) {
        storingConfiguration.setKeystoreAlias(keystore);
        return getThis();
    }

    /**
     * The name of the {@code ModelStore} that is used.
     *
     * @param modelStoreName the name of the {@code ModelStore}
     * @return the builder instance
     */
    public DbModelStorer<ModelType> modelstore(String modelStoreName) {
        storingConfiguration.setModelstore(modelStoreName);
        return getThis();
    }

    /**
     * The name of the model to create or overwrite.
     *
     * @param modelName the name of the model
     * @return the builder instance
     */
    public DbModelStorer<ModelType> modelname(String modelName) {
        storingConfiguration.setModelname(modelName);
        return getThis();
    }

    /**
     * A description string that is associated with the model that is saved
     * to the {@code ModelStore}.
     *
     * @param desc the description string of the model
     * @return the builder instance
     */
    public DbModelStorer<ModelType> description(String desc) {
        storingConfiguration.setDescription(desc);
        return getThis();
    }

    /**
     * See {@link ModelStorer#storeAsync()}.
     *
     * @return null if no error occurred
     */
    @Override
    public PgxFuture<Void> storeAsync() {
        // Stores with whatever configuration fields have been set; unset fields are passed on as
        // they are.
        return triggerStoreAsync(storingConfiguration);
    }
}
