/*
 * Writes a frame to a single PGB file. Settings build up in a PGB file provider config builder,
 * and the built config goes to the inherited triggerStoreAsync. storeAsync accepts exactly one URI
 * and names the stored entity after the frame's unique id.
 */
package oracle.pgx.api.beta.frames;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.ProviderFormat;

public class PgxPgbFrameStorer extends PgxFrameStorer<PgxPgbFrameStorer> {

    protected final FileEntityProviderConfigBuilder configBuilder = new FileEntityProviderConfigBuilder(ProviderFormat.PGB);


    public PgxPgbFrameStorer(PgxSession session, Core core, PgxFrame frame) {
        super(session, core, frame);
        // Key support is switched off in the config for every storer built here.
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
    protected PgxPgbFrameStorer withVectorColumn(String columnName, PropertyType type, int dimension, Object defaultValue) {
        this.configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
        return this;
    }

    @Override
    public PgxFuture<Void> storeAsync(String... uris) {
        // Zero or several URIs throw IllegalArgumentException before anything is sent. For
        // example, storeAsync("a.pgb", "b.pgb") fails with a count of 2.
        if (uris.length != 1) {
            throw new IllegalArgumentException(ErrorMessages.getMessage("PGB_NOT_SUPPORTING_MULTIPLE_PARTITIONS", uris.length));
        }
        // This setName runs after any earlier name(...) call, so the frame uid string always
        // overrides a name set by the caller.
        final FileEntityProviderConfig config = this.configBuilder
                .setUris(uris)
                .setName(this.frame.getMetaData().getFrameUid().toString())
                .build();

        return triggerStoreAsync(config);
    }
}
