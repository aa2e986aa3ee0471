/*
 * Loads a stored model of one kind from a file. The path and key calls fill a
 * FileModelLoadingConfiguration tagged with the model kind, and loadAsync hands that configuration
 * to the shared load logic in ModelLoader. Call path and key before loadAsync, because the
 * configuration is passed exactly as it stands when loading starts.
 */
package oracle.pgx.api.mllib;

import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.config.mllib.FileModelLoadingConfiguration;
import oracle.pgx.config.mllib.ModelKind;

public class FileModelLoader<ModelType extends Model<ModelType>> extends ModelLoader<ModelType, FileModelLoader<ModelType>> {

    private final FileModelLoadingConfiguration loadingConfiguration;

    public FileModelLoader(PgxSession session, Core core, Supplier<String> keystorePathSupplier,
                           Supplier<char[]> keystorePasswordSupplier, ModelKind modelKind,
                           ModelConstructor<ModelType> modelConstructor) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier, modelKind, modelConstructor);
        // Each loader owns one configuration, and every path or key call writes into this same
        // object.
        this.loadingConfiguration = new FileModelLoadingConfiguration(modelKind);
    }

    @Override
    protected FileModelLoader<ModelType> getThis() {
        return this;
    }

    public FileModelLoader<ModelType> path(String path) {
        loadingConfiguration.setPath(path);
        // Returning getThis() keeps the chain typed as FileModelLoader, so
        // path(...).key(...).loadAsync() compiles.
        return getThis();
    }

    public FileModelLoader<ModelType> key(String key) {
        loadingConfiguration.setKey(key);
        return getThis();
    }

    @Override
    public PgxFuture<ModelType> loadAsync() {
        return triggerLoadAsync(loadingConfiguration);
    }
}
