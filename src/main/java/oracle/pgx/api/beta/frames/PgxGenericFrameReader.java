package oracle.pgx.api.beta.frames;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.NotImplementedException;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.GraphPropertyConfigBuilder;

/**
 * A generic frame reader where the format does not need to be specified. This makes it easier to write reusable code.
 * The drawback is that it is only possible to specify the most common configs, as specific config settings are format specific.
 */
public class PgxGenericFrameReader extends PgxFrameReader<PgxGenericFrameReader> {

    private String frameName;
    /**
     * Kept as a list, so column order is preserved and duplicate names are not merged here.
     */
    private final List<GraphPropertyConfig> columns = new ArrayList<>();

    public PgxGenericFrameReader(PgxSession session, Core core) {
        super(session, core);
    }

    @Override
    protected PgxGenericFrameReader getThis() {
        return this;
    }

    @Override
    protected PgxGenericFrameReader withVectorColumn(String columnName, PropertyType type, int dimension, Object defaultValue) {
        // Columns are recorded locally and are only passed on when a format-specific reader is
        // built.
        GraphPropertyConfig propConfig = new GraphPropertyConfigBuilder().setName(columnName).setType(type).setDimension(dimension).setDefault(defaultValue).build();
        columns.add(propConfig);
        return this;
    }

    @Override
    protected void clearColumns() {
        columns.clear();
    }

    @Override
    public PgxGenericFrameReader name(String frameName) {
        this.frameName = frameName;
        return this;
    }

    /**
     * Sets the format to be read.
     *
     * @param format the format of the files to be read, currently "csv" and "pgb" are supported
     * @return a specific frame reader for the passed format
     */
    public PgxFrameReader format(String format) {
        // Format matching ignores case, so "CSV" and "csv" are the same. A null format throws
        // NullPointerException.
        String lowerCase = format.toLowerCase();
        if (lowerCase.equals("csv")) {
            return csv();
        } else if (lowerCase.equals("pgb")) {
            return pgb();
        }
        // Any format other than csv or pgb fails at this point, before anything is loaded.
        throw new IllegalStateException(ErrorMessages.getMessage("UNKNOWN_FORMAT", format));
    }

    /**
     * @return a frame loader pre-configured for CSV
     * @see oracle.pgx.api.beta.frames.PgxCsvFrameReader
     */
    public PgxCsvFrameReader csv() {
        PgxCsvFrameReader reader = new PgxCsvFrameReader(session, core);
        // The reader is configured at the moment it is created. Changes made to this generic
        // reader afterwards do not reach it.
        configureReader(reader);
        return reader;
    }

    /**
     * @see #csv()
     * @see oracle.pgx.api.beta.frames.PgxCsvFrameReader
     */
    public PgxFuture<PgxFrame> csvAsync(String... uris) {
        return csv().loadAsync(uris);
    }

    /**
     * Blocking version of {@link #csvAsync(String...)}
     */
    public PgxFrame csv(String... uris) throws InterruptedException, ExecutionException {
        return csvAsync(uris).get();
    }

    /**
     * @return a frame loader pre-configured for PGB
     * @see PgxPgbFrameReader
     */
    public PgxPgbFrameReader pgb() {
        PgxPgbFrameReader reader = new PgxPgbFrameReader(session, core);
        configureReader(reader);
        return reader;
    }

    /**
     * @see PgxPgbFrameReader
     */
    public PgxFuture<PgxFrame> pgbAsync(String... uris) {
        return pgb().loadAsync(uris);
    }

    /**
     * Blocking version of {@link #pgbAsync(String...)}.
     */
    public PgxFrame pgb(String... uris) throws InterruptedException, ExecutionException {
        return pgbAsync(uris).get();
    }

    @Override
    public PgxFuture<PgxFrame> loadAsync(String... uris) {
        // This generic reader cannot choose a format by itself. Callers must go through format(),
        // csv() or pgb().
        throw new NotImplementedException(ErrorMessages.getMessage("FRAME_FORMAT_AUTODETECTION_NOT_SUPPORTED"));
    }

    private void configureReader(PgxFrameReader reader) {
        // Also copies a null name when none was set.
        reader.name(frameName);
        for (GraphPropertyConfig column : columns) {
            reader.withVectorColumn(column.getName(), column.getType(), column.getDimension(), column.getDefault());
        }
    }
}
