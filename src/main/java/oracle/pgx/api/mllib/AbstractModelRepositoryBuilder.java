/*
 * Holds the session, the core and the keystore path and password suppliers that model repository
 * builders share. Subclasses read these protected fields when they create a repository, as the
 * database builder does in its open method.
 */
package oracle.pgx.api.mllib;

import java.util.function.Supplier;

import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;

public abstract class AbstractModelRepositoryBuilder {


    protected PgxSession session;
    protected Core core;

    protected Supplier<String> keystorePathSupplier;
    protected Supplier<char[]> keystorePasswordSupplier;

    public AbstractModelRepositoryBuilder(
            PgxSession session, Core core,
            Supplier<String> keystorePathSupplier,
            Supplier<char[]> keystorePasswordSupplier) {
        this.session = session;
        this.core = core;
        this.keystorePathSupplier = keystorePathSupplier;
        this.keystorePasswordSupplier = keystorePasswordSupplier;
    }
}
