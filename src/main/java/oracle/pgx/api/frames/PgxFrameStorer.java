package oracle.pgx.api.frames;

import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.frames.internal.PgxFrameInternal;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.internal.ConfigUtils;

/**
 * Base for frame storers. Subclasses collect format-specific settings and then call
 * triggerStoreAsync.
 */
public abstract class PgxFrameStorer<PgxFrameStorerType extends PgxFrameStorer> {

    protected PgxSession session;
    protected Core core;
    protected final Supplier<String> keystorePathSupplier;
    protected final Supplier<char[]> keystorePasswordSupplier;
    protected PgxFrameInternal frame;
    /**
     * Defaults to false. The value is passed unchanged to storeFrame.
     */
    protected boolean overwrite;

    PgxFrameStorer(PgxSession session, Core core, PgxFrame frame, Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier) {
        this.session = session;
        this.core = core;
        this.keystorePathSupplier = keystorePathSupplier;
        this.keystorePasswordSupplier = keystorePasswordSupplier;

        // Any PgxFrame that is not a PgxFrameInternal fails here with a ClassCastException.
        this.frame = (PgxFrameInternal) frame;
    }

    protected abstract PgxFrameStorerType getThis();

    /**
     * Sets the name of the frame. A random name will be used by default if not set.
     *
     * @param frameName string name of the frame
     * @return the builder for more configuration settings
     */
    public abstract PgxFrameStorerType name(String frameName);

    /**
     * Configures wether the frame must be overwritten or not if it already exists. Default is false.
     *
     * @param overwrite  flag indicating if the frame can be overwritten or not
     * @return  builder for more configuration settings
     */
    public PgxFrameStorerType overwrite(boolean overwrite) {
        this.overwrite = overwrite;
        return getThis();
    }

    /**
     * Adds a vector column without default value.
     *
     * @param columnName name of the column
     * @param type  type of the column
     * @param dimension  dimension of the column
     * @return  builder for more configuration settings
     */
    protected PgxFrameStorerType withVectorColumn(String columnName, PropertyType type, int dimension) {
        // A null default means no value is configured for rows that lack the column.
        return withVectorColumn(columnName, type, dimension, null);
    }

    /**
     * Adds a vector column.
     *
     * @param columnName name of the column
     * @param type  type of the column
     * @param dimension  dimension of the column (e.g. 5 for vector(5))
     * @param defaultValue  optional. default value used when no value is found in the input dataset for a row
     * @return builder for more configuration settings
     */
    protected abstract PgxFrameStorerType withVectorColumn(String columnName, PropertyType type, int dimension, Object defaultValue);

    /**
     * Stores the value of the frame to the given uris asynchronously.
     *
     * @param uris the uris to write the files to
     * @return future for the frame storage
     */
    public abstract PgxFuture<Void> storeAsync(String... uris);

    /**
     * Stores the value of the frame to the given uris synchronously.
     *
     * @param uris the uris to store the frame to
     */
    public void store(String... uris) throws InterruptedException, ExecutionException {
        // Blocks until storing finishes. A failed store surfaces as the ExecutionException thrown
        // by get.
        storeAsync(uris).get();
    }

    /**
     * Triggers the storing of the frame data.
     * @param config the configuration to be used
     * @return future for the frame storage
     */
    protected final PgxFuture<Void> triggerStoreAsync(EntityProviderConfig config) {
        // Init config with credentials
        try {
            // Credentials are added only when both suppliers exist. Keystore errors are returned
            // as a failed future instead of being thrown.
            if (keystorePathSupplier != null && keystorePasswordSupplier != null) {
                config = ConfigUtils.createProviderConfigWithCredentials(keystorePathSupplier.get(), keystorePasswordSupplier.get(), config);
            }
        } catch (Exception e) {
            return PgxFuture.exceptionallyCompletedFuture(e);
        }

        // The overwrite flag is read here, at store time, so it reflects the last call to
        // overwrite made before storing.
        return core.storeFrame(session.getSessionContext(), frame.getFrameId(), config, overwrite);
    }
}
