/*
 * Reads a frame from PGB files. The name and column calls write straight into one PGB config
 * builder. loadAsync adds the uris and a row-entity file location, then hands both to the base
 * class load path. With column autodetection on, the base class asks the server to describe the
 * file and replaces the builder's properties; otherwise the declared columns are built as they
 * are. No keystore suppliers are passed, so the base class skips its credential step.
 */
package oracle.pgx.api.frames;

import java.util.Arrays;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.EntityType;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.ProviderFormat;
import oracle.pgx.loaders.location.FileEntityProviderLocation;

/**
 * FrameReader for pgb files.
 */
public class PgxPgbFrameReader extends PgxFrameReader<PgxPgbFrameReader> {

    protected final FileEntityProviderConfigBuilder configBuilder = new FileEntityProviderConfigBuilder(ProviderFormat.PGB);

    public PgxPgbFrameReader(PgxSession session, Core core) {
        super(session, core, null, null);
        this.configBuilder.setHasKeys(false);
    }

    @Override
    protected PgxPgbFrameReader getThis() {
        return this;
    }

    @Override
    public PgxPgbFrameReader name(String frameName) {
        this.configBuilder.setName(frameName);
        return this;
    }

    @Override
    protected PgxPgbFrameReader withVectorColumn(String columnName, PropertyType type, int dimension,
            Object defaultValue) {
        this.configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
        return this;
    }

    @Override
    protected void clearColumns() {
        this.configBuilder.clearProperties();
    }

    @Override
    public PgxFuture<PgxFrame> loadAsync(String... uris) {
        FileEntityProviderLocation location = new FileEntityProviderLocation(
                Arrays.asList(uris),
                EntityType.ROW,
                ProviderFormat.PGB);

        // The same uris go both to the location used for column autodetection and to the config
        // that performs the load.
        configBuilder.setUris(uris);

        return triggerLoadAsync(location, configBuilder);
    }


}
