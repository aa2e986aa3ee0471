/*
 * Reads a frame from PGB files. Settings build up in a file provider config builder fixed to the
 * PGB format, and at load time the config is built and passed to the inherited triggerLoadAsync.
 * The setter-style methods return this, so calls can be chained before loadAsync.
 */
package oracle.pgx.api.beta.frames;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.FileEntityProviderConfig;
import oracle.pgx.config.FileEntityProviderConfigBuilder;
import oracle.pgx.config.ProviderFormat;

public class PgxPgbFrameReader extends PgxFrameReader<PgxPgbFrameReader> {

    protected final FileEntityProviderConfigBuilder configBuilder = new FileEntityProviderConfigBuilder(ProviderFormat.PGB);


    public PgxPgbFrameReader(PgxSession session, Core core) {
        super(session, core);
        // Key support is switched off in the config for every reader built here.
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
    protected PgxPgbFrameReader withVectorColumn(String columnName, PropertyType type, int dimension, Object defaultValue) {
        this.configBuilder.addVectorProperty(columnName, type, dimension, defaultValue);
        return this;
    }

    @Override
    protected void clearColumns() {
        // Drops every property added through withVectorColumn, leaving the builder with no column
        // definitions.
        this.configBuilder.clearProperties();
    }

    @Override
    public PgxFuture<PgxFrame> loadAsync(String... uris) {
        // The URIs are set on the shared builder on each call, so a reused reader loads from the
        // URIs given last.
        final FileEntityProviderConfig config = this.configBuilder.setUris(uris).build();
        return triggerLoadAsync(config);
    }
}
