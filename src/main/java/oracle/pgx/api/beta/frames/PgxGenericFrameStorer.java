package oracle.pgx.api.beta.frames;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.FrameColumnMetaData;
import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.common.NotImplementedException;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.GraphPropertyConfigBuilder;

/**
 * A generic frame storer where the format does not need to be specified. This makes it easier to write reusable code.
 * The drawback is that it is only possible to specify the most common configs, as specific config settings are format specific.
 */
public class PgxGenericFrameStorer extends PgxFrameStorer<PgxGenericFrameStorer> {

    private String frameName;
    /**
     * Columns are keyed by name, so adding a name again replaces its config but keeps its first
     * position.
     */
    private final Map<String, GraphPropertyConfig> columns = new LinkedHashMap<>();


    public PgxGenericFrameStorer(PgxSession session, Core core, PgxFrame frame) {
        super(session, core, frame);
        // an explicitly supplied frame name overrides the name taken from the metadata
        fromMetaData(this.frame.getMetaData());
    }

    private void fromMetaData(FrameMetaData frameMetaData) {
        // Defaults the name to the frame's uid. Calling name() later replaces it.
        name(frameMetaData.getFrameUid().toString());
        for (FrameColumnMetaData frameColumnMetaData : frameMetaData.getColumnMetaDataMap().values()) {
            // Columns taken from the metadata have no default value.
            withVectorColumn(frameColumnMetaData.getColumnId(), frameColumnMetaData.getType(), frameColumnMetaData.getDimension());
        }
    }

    @Override
    protected PgxGenericFrameStorer getThis() {
        return this;
    }

    @Override
    public PgxGenericFrameStorer name(String frameName) {
        this.frameName = frameName;
        return this;
    }
    /**
     * Sets the format to be stored.
     *
     * @param format the format of the files, currently "csv" and "pgb" are supported
     * @return a specific frame storer for the passed format
     */
    public PgxFrameStorer format(String format) {
        // Format matching ignores case. A null format throws NullPointerException.
        String lowerCase = format.toLowerCase();
        if (lowerCase.equals("csv")) {
            return csv();
        } else if (lowerCase.equals("pgb")) {
            return pgb();
        }
        throw new IllegalStateException(ErrorMessages.getMessage("UNKNOWN_FORMAT", format));
    }

    @Override
    protected PgxGenericFrameStorer withVectorColumn(String columnName, PropertyType type, int dimension, Object defaultValue) {
        GraphPropertyConfig propConfig = new GraphPropertyConfigBuilder().setName(columnName).setType(type).setDimension(dimension).setDefault(defaultValue).build();
        columns.put(columnName, propConfig);
        return this;
    }

    /**
     * @return a frame storer pre-configured for PGB
     * @see PgxPgbFrameStorer
     */
    public PgxPgbFrameStorer pgb() {
        // Each call builds a new storer from the current settings. Changes made afterwards do not
        // reach it.
        PgxPgbFrameStorer reader = new PgxPgbFrameStorer(session, core, frame);
        configureStorer(reader);
        return reader;
    }

    /**
     * @see PgxPgbFrameStorer
     */
    public PgxFuture<Void> pgbAsync(String uri) {
        return pgb().storeAsync(uri);
    }

    /**
     * Blocking version of {@link #pgbAsync(String)}.
     */
    public void pgb(String uri) throws InterruptedException, ExecutionException {
        pgbAsync(uri).get();
    }


    /**
     * @return a frame storer pre-configured for CSV
     * @see oracle.pgx.api.beta.frames.PgxCsvFrameStorer
     */
    public PgxCsvFrameStorer csv() {
        PgxCsvFrameStorer storer = new PgxCsvFrameStorer(session, core, frame);
        configureStorer(storer);
        return storer;
    }

    /**
     * @see #csv()
     * @see oracle.pgx.api.beta.frames.PgxCsvFrameStorer
     */
    public PgxFuture<Void> csvAsync(String uri) {
        return csv().storeAsync(uri);
    }

    /**
     * Blocking version of {@link #csvAsync(String)}.
     */
    public void csv(String uri) throws InterruptedException, ExecutionException {
        csvAsync(uri).get();
    }

    @Override
    public PgxFuture<Void> storeAsync(String... uris) {
        // This generic storer cannot choose a format by itself. Callers must use format(), csv()
        // or pgb().
        throw new NotImplementedException(ErrorMessages.getMessage("FRAME_FORMAT_AUTODETECTION_NOT_SUPPORTED"));
    }

    private void configureStorer(PgxFrameStorer storer) {
        storer.name(frameName);
        // The overwrite flag is copied too, so the format-specific storer uses the value set on
        // this one.
        storer.overwrite(overwrite);
        for (GraphPropertyConfig column : columns.values()) {
            storer.withVectorColumn(column.getName(), column.getType(), column.getDimension(), column.getDefault());
        }
    }

}
