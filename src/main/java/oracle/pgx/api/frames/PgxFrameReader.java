package oracle.pgx.api.frames;

import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.frames.internal.PgxFrameImpl;
import oracle.pgx.api.frames.schema.ColumnDescriptor;
import oracle.pgx.api.frames.schema.internal.DataTypeInternalUtils;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.AbstractEntityProviderConfigBuilder;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.internal.ConfigUtils;
import oracle.pgx.loaders.location.EntityProviderLocation;

/**
 * In charge of loading a {@link PgxFrame} and configuring it before loading, thanks to the fluent API it implements.
 *
 * @param <PgxFrameReaderType>  Type of the class, when called from a subclass
 */
public abstract class PgxFrameReader<PgxFrameReaderType extends PgxFrameReader<PgxFrameReaderType>> {

    protected PgxSession session;
    protected Core core;
    protected final Supplier<String> keystorePathSupplier;
    protected final Supplier<char[]> keystorePasswordSupplier;
    /**
     * Columns are autodetected unless columns(...) is called. Autodetection asks the server to
     * describe the source before the frame is loaded.
     */
    protected boolean autodetectColumn = true;

    PgxFrameReader(PgxSession session, Core core, Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier) {
        this.session = session;
        this.core = core;
        this.keystorePathSupplier = keystorePathSupplier;
        this.keystorePasswordSupplier = keystorePasswordSupplier;
    }

    /**
     * Returns this instance typed as the concrete subclass, so the fluent setters declared here
     * can return it without casts.
     */
    protected abstract PgxFrameReaderType getThis();

    /**
     * Sets the name of the frame. A random name will be used by default if not set.
     *
     * @param frameName string name of the frame
     * @return the builder for more configuration settings
     */
    public abstract PgxFrameReaderType name(String frameName);

    /**
     * Autodetects the columns of the frame, so {@link #columns} doesn't need to be called if set to {@code true}
     *
     * @param autodetectColumn {@code true} to autodetect the columns
     * @return builder for more configuration settings
     */
    public PgxFrameReaderType autodetectColumns(boolean autodetectColumn) {
        this.autodetectColumn = autodetectColumn;

        // Declared columns and autodetection exclude each other, so drop the declared ones
        if (autodetectColumn) {
            clearColumns();
        }
        return getThis();
    }

    /**
     * Declares the columns of the frame and disables column autodetection.
     *
     * @param columnDescriptors descriptors of the columns (names must be unique within the frame)
     * @return builder for more configuration settings
     */
    public PgxFrameReaderType columns(ColumnDescriptor... columnDescriptors) {
        // Declaring columns turns autodetection off. The earlier declaration is cleared first, so
        // calling columns twice keeps only the second set.
        autodetectColumn = false;
        clearColumns();
        for (ColumnDescriptor columnDescriptor : columnDescriptors) {
            // Each descriptor becomes a property config, so its name, type, dimension and default
            // reach the subclass through withVectorColumn.
            GraphPropertyConfig propertyConfig = DataTypeInternalUtils.toPropertyConfig(columnDescriptor.getColumnName(), columnDescriptor.getColumnType());
            this.withVectorColumn(
                    propertyConfig.getName(),
                    propertyConfig.getType(),
                    propertyConfig.getDimension(),
                    propertyConfig.getDefault());
        }
        return getThis();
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
    protected abstract PgxFrameReaderType withVectorColumn(String columnName, PropertyType type, int dimension, Object defaultValue);
    protected abstract void clearColumns();

    /**
     * Triggers the reading of the given uris asynchronously and returns a future to the frame. The file uris must be
     * accessible from the server, either by a common file system, or by configuring the uris so that the server can
     * read from them.
     *
     * @param uris the uris to read files from
     * @return future for the loaded frame
     */
    public abstract PgxFuture<PgxFrame> loadAsync(String... uris);

    /**
     * Triggers the reading of the given uris synchronously and returns the frame.
     * The file uris must be accessible from the server, either by a common file system,
     * or by configuring the uris so that the server can read from them.
     *
     * @param uris the file uris to read
     * @return the frame based on the read file
     */
    public PgxFrame load(String ... uris) throws InterruptedException, ExecutionException {
        // Blocks until the load finishes. A failed load surfaces as the ExecutionException thrown
        // by get.
        return loadAsync(uris).get();
    }

    /**
     * Triggers the loading of the frame using given configBuilder and an internal populated config supplier, or the built config if autodetectColumn is not enabled.
     *
     * @param location location of the data to load
     * @param configBuilder config builder used as a base for the config
     * @return future for the frame
     */
    protected final PgxFuture<PgxFrame> triggerLoadAsync(EntityProviderLocation location, AbstractEntityProviderConfigBuilder<?, ?> configBuilder) {

        PgxFuture<EntityProviderConfig> populatedConfigFuture;
        // With autodetection, the detected columns replace whatever the builder holds. Otherwise
        // the builder is built as is and wrapped in a completed future, so both paths compose the
        // same way.
        if (autodetectColumn) {
            // Need to fill the config with the vector columns
            populatedConfigFuture = core.describeFrame(session.getSessionContext(), location)
                    .thenApply(detectedConfig -> {
                        // Clearing first keeps declared and detected columns from being mixed in
                        // one config.
                        configBuilder.clearProperties();
                        detectedConfig.getProps().forEach(prop -> configBuilder.addVectorProperty(
                                prop.getName(),
                                prop.getType(),
                                prop.getDimension(),
                                prop.getDefault()));
                        return configBuilder.build();
                    });
        } else {
            populatedConfigFuture = PgxFuture.completedFuture(configBuilder.build());
        }

        // Credentials are attached only after the config is complete, whichever branch produced
        // it.
        return populatedConfigFuture.thenCompose(this::triggerLoadAsyncWithPopulatedConfig);
    }

    /**
     * Attaches keystore credentials and requests the load. The new frame keeps the same suppliers,
     * so later operations on it can use them too.
     */
    private PgxFuture<PgxFrame> triggerLoadAsyncWithPopulatedConfig(EntityProviderConfig config) {
        // Init config with credentials
        try {
            // Readers built without suppliers, like the pgb reader, skip credentials entirely.
            if (keystorePathSupplier != null && keystorePasswordSupplier != null) {
                config = ConfigUtils.createProviderConfigWithCredentials(keystorePathSupplier.get(), keystorePasswordSupplier.get(), config);
            }
        } catch (Exception e) {
            // Keystore errors become a failed future, so callers see every error through the
            // returned future rather than as a thrown exception.
            return PgxFuture.exceptionallyCompletedFuture(e);
        }

        return core.loadRowFrame(session.getSessionContext(), config)
                .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData, keystorePathSupplier, keystorePasswordSupplier));
    }
}
