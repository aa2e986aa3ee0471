/*
 * Starts building a model repository. db() returns a new DbModelRepositoryBuilder that carries
 * this builder's session, core and keystore suppliers.
 */
package oracle.pgx.api.mllib;

import java.util.function.Supplier;

import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;

public class GenericModelRepositoryBuilder extends AbstractModelRepositoryBuilder {

    public GenericModelRepositoryBuilder(PgxSession session, Core core, Supplier<String> keystorePathSupplier,
                                         Supplier<char[]> keystorePasswordSupplier) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier);
    }

    public DbModelRepositoryBuilder db() {
        // A separate builder is created on every call.
        return new DbModelRepositoryBuilder(session, core, keystorePathSupplier, keystorePasswordSupplier);
    }
}
