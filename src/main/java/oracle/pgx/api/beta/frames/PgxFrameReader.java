package oracle.pgx.api.beta.frames;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.frames.internal.PgxFrameImpl;
import oracle.pgx.api.beta.frames.schema.ColumnDescriptor;
import oracle.pgx.api.beta.frames.schema.internal.DataTypeInternalUtils;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphPropertyConfig;

/**
 * @param <PgxFrameReaderType> The concrete non-abstract reader implementation
 */
public abstract class PgxFrameReader<PgxFrameReaderType extends PgxFrameReader> {

    protected PgxSession session;
    protected Core core;

    /**
     * This constructor is package-private, so only readers in this package can subclass it.
     */
    PgxFrameReader(PgxSession session, Core core) {
        this.session = session;
        this.core = core;
    }

    /**
     * Returns the concrete reader type, so chained calls keep subclass-specific methods.
     */
    protected abstract PgxFrameReaderType getThis();

    /**
     * Sets the name of the created frame. This is optional.
     *
     * @param frameName the name of the frame
     */
    public abstract PgxFrameReaderType name(String frameName);

    /**
     * Sets the column descriptors of this frame, replacing any previously added columns.
     *
     * @param columnDescriptors the column descriptors of all columns containing the name and type of the column
     */
    public PgxFrameReaderType columns(ColumnDescriptor... columnDescriptors) {
        // Columns are cleared first, so each call to columns() replaces the earlier set instead of
        // adding to it.
        clearColumns();
        for (ColumnDescriptor column : columnDescriptors) {
            // Each descriptor is turned into a property config so that its type, dimension and
            // default value go through the single withVectorColumn entry point.
            GraphPropertyConfig propConfig = DataTypeInternalUtils.toPropertyConfig(column.getColumnName(), column.getColumnType());
            withVectorColumn(propConfig.getName(), propConfig.getType(), propConfig.getDimension(), propConfig.getDefault());
        }
        return getThis();
    }

    /**
     * Adds the column to this frame.
     *
     * @param columnName   The name of the column, must be unique for the frame
     * @param type         The type of the column
     * @param dimension    The dimension of this column
     * @param defaultValue The default value of this column
     */
    protected abstract PgxFrameReaderType withVectorColumn(String columnName, PropertyType type, int dimension, Object defaultValue);

    /**
     * Clears all previously added columns.
     */
    protected abstract void clearColumns();

    /**
     * Loads a frame with this reader instance configuration
     *
     * @param uris the resources to read into the frame
     * @return the loaded frame
     */
    public abstract PgxFuture<PgxFrame> loadAsync(String... uris);

    /**
     * Blocking version of {@link #loadAsync(String...)}
     */
    public PgxFrame load(String... uris) throws InterruptedException, ExecutionException {
        return loadAsync(uris).get();
    }

    final protected PgxFuture<PgxFrame> triggerLoadAsync(EntityProviderConfig entityProviderConfig) {
        // Wraps the loaded frame's metadata in a PgxFrameImpl that is bound to this reader's
        // session and core.
        return core.loadRowFrame(session.getSessionContext(), entityProviderConfig).thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
    }
}
