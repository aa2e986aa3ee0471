package oracle.pgx.api.beta.frames;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.frames.internal.PgxFrameInternal;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.EntityProviderConfig;

/**
 * @param <PgxFrameStorerType> The concrete non-abstract storer implementation
 */
public abstract class PgxFrameStorer<PgxFrameStorerType extends PgxFrameStorer> {

    protected PgxSession session;
    protected Core core;
    protected PgxFrameInternal frame;
    protected boolean overwrite;

    /**
     * This constructor is package-private. The cast requires every frame to be a PgxFrameInternal,
     * and any other PgxFrame throws ClassCastException here.
     */
    PgxFrameStorer(PgxSession session, Core core, PgxFrame frame) {
        this.session = session;
        this.core = core;
        this.frame = (PgxFrameInternal) frame;
    }

    /**
     * Returns the concrete storer type, so chained calls keep subclass-specific methods.
     */
    protected abstract PgxFrameStorerType getThis();

    /**
     * Sets the name of the frame to be stored. This is optional.
     *
     * @param frameName name of the written frame
     */
    public abstract PgxFrameStorerType name(String frameName);

    /**
     * Sets whether the frame should be overwritten, if it already exists.
     * The default is false.
     */
    public PgxFrameStorerType overwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return getThis();
    }


    /**
     * Adds the column to this frame without a default value. See {@link #withVectorColumn(String, PropertyType, int, Object)}
     *
     * @param columnName The name of the column, must be unique for the frame
     * @param type       The type of the column
     * @param dimension  The dimension of this column
     */
    protected PgxFrameStorerType withVectorColumn(String columnName, PropertyType type, int dimension) {
        // A null default value means the column has no default.
        return withVectorColumn(columnName, type, dimension, null);
    }

    /**
     * Adds the column to this frame.
     *
     * @param columnName   The name of the column, must be unique for the frame
     * @param type         The type of the column
     * @param dimension    The dimension of this column
     * @param defaultValue The default value of this column
     */
    protected abstract PgxFrameStorerType withVectorColumn(String columnName, PropertyType type, int dimension, Object defaultValue);

    /**
     * Stores a frame with this storer instance configuration
     *
     * @param uris The uris of the files to be written
     * @return a Void future that completes when the store operation is finished.
     */
    public abstract PgxFuture<Void> storeAsync(String... uris);

    /**
     * Blocking version of {@link #storeAsync(String...)}.
     *
     * @param uris The uris of the files to be written
     */
    public void store(String... uris) throws InterruptedException, ExecutionException {
        storeAsync(uris).get();
    }

    final protected PgxFuture<Void> triggerStoreAsync(EntityProviderConfig entityProviderConfig) {
        // Sends the frame id and the overwrite flag as they are when this is called. Settings
        // changed after this call have no effect on this store.
        return core.storeFrame(session.getSessionContext(), frame.getFrameId(), entityProviderConfig, overwrite);
    }
}
