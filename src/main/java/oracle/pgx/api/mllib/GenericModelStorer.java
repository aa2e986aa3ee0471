/*
 * Entry point for storing a model before the target is chosen. The db and file methods each return
 * a new concrete storer for the same model. This class's own storeAsync always throws
 * NotImplementedException.
 */
package oracle.pgx.api.mllib;

import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.NotImplementedException;

public class GenericModelStorer<ModelType extends Model<ModelType>> extends ModelStorer<ModelType, GenericModelStorer<ModelType>> {

    public GenericModelStorer(PgxSession session, Core core, ModelType model,
                              Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier) {
        super(session, core, model, keystorePathSupplier, keystorePasswordSupplier);
    }

    @Override
    protected GenericModelStorer<ModelType> getThis() {
        return this;
    }

    @Override
    public PgxFuture<Void> storeAsync() {
        throw new NotImplementedException("should use a concrete model storer");
    }

    public DbModelStorer<ModelType> db() {
        // The database storer receives both keystore suppliers along with the model.
        return new DbModelStorer<>(session, core, model, keystorePathSupplier, keystorePasswordSupplier);
    }

    public FileModelStorer<ModelType> file() {
        // Only the session, core and model are forwarded here, because FileModelStorer's
        // constructor takes no keystore suppliers.
        return new FileModelStorer<>(session, core, model);
    }
}
