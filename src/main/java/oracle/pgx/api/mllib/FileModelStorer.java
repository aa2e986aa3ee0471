/*
 * Stores a model to a file. The path and key calls fill a FileModelStoringConfiguration tagged
 * with the model's own kind, and storeAsync passes it to the shared store logic in ModelStorer.
 * Set path and key before calling storeAsync.
 */
package oracle.pgx.api.mllib;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.mllib.FileModelStoringConfiguration;

public class FileModelStorer<ModelType extends Model<ModelType>> extends ModelStorer<ModelType, FileModelStorer<ModelType>> {

    private final FileModelStoringConfiguration storingConfiguration;

    public FileModelStorer(PgxSession session, Core core, ModelType model) {
        // Both keystore suppliers are passed as null, so this storer forwards no keystore path or
        // password to the superclass.
        super(session, core, model, null, null);
        this.storingConfiguration = new FileModelStoringConfiguration(model.getModelKind());
    }

    @Override
    protected FileModelStorer<ModelType> getThis() {
        return this;
    }

    public FileModelStorer<ModelType> path(String path) {
        storingConfiguration.setPath(path);
        return getThis();
    }

    public FileModelStorer<ModelType> key(String key) {
        storingConfiguration.setKey(key);
        return getThis();
    }

    @Override
    public PgxFuture<Void> storeAsync() {
        return triggerStoreAsync(storingConfiguration);
    }
}
