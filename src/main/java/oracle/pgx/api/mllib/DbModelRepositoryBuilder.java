package oracle.pgx.api.mllib;

import java.util.function.Supplier;

import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.mllib.DbModelRepositoryConfiguration;

/**
 * A builder for creating a {@code DbModelRepository}.
 */
public class DbModelRepositoryBuilder extends AbstractModelRepositoryBuilder {

    /**
     * A single configuration instance per builder; every repository opened from it shares and sees
     * later changes to it.
     */
    private final DbModelRepositoryConfiguration modelRepositoryConfiguration = new DbModelRepositoryConfiguration();


    /**
     * Create a {@code DbModelRepositoryBuilder}.
     *
     * @param session                 a reference to the corresponding {@code PgxSession}
     * @param core                    a reference to the corresponding {@code Core}
     * @param keystorePathSupplier return the path to the keystore possibly dynamically created per session. Can be null.
     * @param keystorePasswordSupplier return the master's password needed in order to access keystore possibly
     *                                 dynamically created per session. Can be null.
     */
    public DbModelRepositoryBuilder(
            PgxSession session,
            Core core,
            Supplier<String> keystorePathSupplier,
            Supplier<char[]> keystorePasswordSupplier) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier);
    }

    /**
     * Not an override, unlike in the loader and storer; it only keeps the setter style uniform.
     */
    protected DbModelRepositoryBuilder getThis() {
        return this;
    }

    /**
     * The {@code owner} of the {@code ModelStore} or the PGX KeyStore entry
     * alias to retrieve models from.
     *
     * @param owner the user requesting this operation
     * @return the builder instance
     */
    public DbModelRepositoryBuilder owner(String owner) {
        // schema() also lands here, so the two names set one value.
        modelRepositoryConfiguration.setOwner(owner);
        return getThis();
    }

    /**
     * The {@code schema} of the {@code ModelStore} used for the operation.
     * This is exactly the same as {@code owner}.
     *
     * @param schema the schema of the dataSource user
     * @return the builder instance
     */
    public DbModelRepositoryBuilder schema(String schema) { return owner(schema); }

    /**
     * The {@code dataSourceId} used to access the {@code ModelStore}.
     *
     * @param dataSourceId the dataSourceId used for the operation
     * @return the builder instance
     */
    public DbModelRepositoryBuilder dataSourceId(String dataSourceId) {
        modelRepositoryConfiguration.setDataSourceId(dataSourceId);
        return getThis();
    }

    /**
     * The {@code jdbcUrl} used to connect to the {@code ModelStore}.
     *
     * @param jdbcUrl the jdbc url used for the operation
     * @return the builder instance
     */
    public DbModelRepositoryBuilder jdbcUrl(String jdbcUrl) {
        modelRepositoryConfiguration.setJdbcUrl(jdbcUrl);
        return getThis();
    }

    /**
     * The username used to connect to the {@code ModelStore}. This
     * parameter has to be used in conjunction with {@link #password(String)}.
     *
     * @param username the username used to identify the user
     * @return the builder instance
     */
    public DbModelRepositoryBuilder username(String username) {
        modelRepositoryConfiguration.setUsername(username);
        return getThis();
    }

    /**
     * The password used for authentication with the {@code ModelStore},
     * has to be used in conjunction with {@link #username(String)}.
     *
     * @param password the password used to authenticate the user
     * @return the builder instance
     */
    public DbModelRepositoryBuilder password(String password) {
        modelRepositoryConfiguration.setPassword(password);
        return getThis();
    }

    /**
     * The keystore used for authentication. The {@code keystoreAlias} needs to
     * have an entry keystore entry containing the password of {@code owner}.
     *
     * @param keystore the alias for the keystore
     * @return the builder instance
     */
    public DbModelRepositoryBuilder keystoreAlias(String keystore) {
        modelRepositoryConfiguration.setKeystoreAlias(keystore);
        return getThis();
    }

    /**
     * Create the {@code ModelRepository} instance with the specified parameters.
     *
     * @return the created {@code ModelRepository}
     */
    public DbModelRepository open() {
        // Hands over the builder's own configuration instance rather than a copy.
        return new DbModelRepository(session, core, keystorePathSupplier, keystorePasswordSupplier, modelRepositoryConfiguration);
    }
}
