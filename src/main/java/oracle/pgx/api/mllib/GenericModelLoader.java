/*
 * Entry point for loading a model before the storage target is chosen. The file and db methods
 * each build a new concrete loader carrying the same session, core, keystore suppliers, model kind
 * and constructor. This class's own loadAsync always throws NotImplementedException, so callers
 * must pick file() or db() first.
 */
package oracle.pgx.api.mllib;

import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.NotImplementedException;
import oracle.pgx.config.mllib.ModelKind;

public class GenericModelLoader<ModelType extends Model<ModelType>> extends ModelLoader<ModelType, GenericModelLoader<ModelType>> {

    public GenericModelLoader(PgxSession session, Core core, Supplier<String> keystorePathSupplier,
                              Supplier<char[]> keystorePasswordSupplier, ModelKind modelKind,
                              ModelConstructor<ModelType> modelConstructor) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier, modelKind, modelConstructor);
    }

    public FileModelLoader<ModelType> file() {
        // Every call returns a new loader, so settings made on one file() result are not seen by
        // another.
        return new FileModelLoader<>(session, core, keystorePathSupplier, keystorePasswordSupplier, modelKind, modelConstructor);
    }

    public DbModelLoader<ModelType> db() {
        return new DbModelLoader<>(session, core, keystorePathSupplier, keystorePasswordSupplier, modelKind, modelConstructor);
    }

    @Override
    public PgxFuture<ModelType> loadAsync() {
        // This is reached when loading is attempted without first choosing file() or db().
        throw new NotImplementedException("should use a concrete model loader");
    }

    @Override
    protected GenericModelLoader<ModelType> getThis() {
        return this;
    }
}
