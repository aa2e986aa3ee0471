/*
 * Writes a frame to a single PGB file. The name and column calls fill one PGB config builder.
 * storeAsync checks the uri count, sets the uri and name, builds the config and passes it to the
 * base class store path along with the overwrite flag. No keystore suppliers are passed, so the
 * base class adds no credentials.
 */
package oracle.pgx.api.frames;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.ProviderFormat;

/**
 * Storer to write frames to one pgb-single.
 */
public class PgxPgbFrameStorer extends PgxFrameStorer<PgxPgbFrameStorer> {

    protected final FileEntityProviderConfigBuilder configBuilder = new FileEntityProviderConfigBuilder(ProviderFormat.PGB);

    public PgxPgbFrameStorer(PgxSession session, Core core, PgxFrame frame) {
        super(session, core, frame, null, null);
        this.configBuilder.setHasKeys(false);
    }

    @Override
    protected PgxPgbFrameStorer getThis() {
        return this;
    }

    @Override
    public PgxPgbFrameStorer name(String frameName) {
        this.configBuilder.setName(frameName);
        return this;
    }

    @Override
    protected PgxPgbFrameStorer withVectorColumn(String columnName, PropertyType type, int dimension,
            Object defaultValue) {
        this.configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
        return this;
    }

    @Override
    public PgxFuture<Void> storeAsync(String... uris) {
        // Exactly one uri is allowed; with zero or two uris the exception is thrown right away
        // rather than through the returned future.
        if (uris.length != 1) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("PGB_NOT_SUPPORTING_MULTIPLE_PARTITIONS", uris.length));
        }

        FileEntityProviderConfig config = configBuilder
                .setUris(uris)
                .setName(frame.getMetaData().getFrameUid().toString())
                .build();
        return triggerStoreAsync(config);
    }

}
