package oracle.pgx.api.frames;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.common.NotImplementedException;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.GraphPropertyConfigBuilder;

/**
 * PgxFrameReader used when reading a frame from a source of unknown type.
 */
public class PgxGenericFrameReader extends PgxFrameReader<PgxGenericFrameReader> {

    private String frameName;
    /**
     * Columns are kept here only to be copied into the format-specific reader chosen later.
     */
    private final List<GraphPropertyConfig> columns = new ArrayList<>();

    public PgxGenericFrameReader(PgxSession session, Core core, Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier);
    }

    @Override
    protected PgxGenericFrameReader getThis() {
        return this;
    }

    @Override
    protected PgxGenericFrameReader withVectorColumn(String columnName, PropertyType type, int dimension,
            Object defaultValue) {
        GraphPropertyConfig propConfig = new GraphPropertyConfigBuilder()
                .setName(columnName)
                .setType(type)
                .setDimension(dimension)
                .setDefault(defaultValue)
                .build();
        // Duplicate names are appended, not replaced, and the list is passed on unchanged.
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
     * Generic load method offering loading  supported formats:
     * <ul>
     *     <li>csv: loads data from one or many csv files. Follows {@link PgxCsvFrameReader} spec</li>
     *     <li>pgb: loads data from a pgb-single file. Follows {@link PgxPgbFrameReader} spec</li>
     *     <li>db: loads data from a database table. Follows {@link PgxDbFrameReader} spec</li>
     * </ul>
     * @param format the format
     * @return the reader's builder for more configuration settings
     */
    public PgxFrameReader format(String format) {
        // Format names are matched case-insensitively, so "CSV" and "csv" select the same reader.
        String lowerCase = format.toLowerCase();

        if (lowerCase.equals("csv")) {
            return csv();
        } else if (lowerCase.equals("pgb")) {
            return pgb();
        } else if (lowerCase.equals("db")) {
            return db();
        }

        // Any other name is rejected before a reader is created.
        throw new IllegalStateException(ErrorMessages.getMessage("UNKNOWN_FORMAT", format));
    }

    /**
     * Loads the frame from a database.
     *
     * @return the builder for more configuration settings
     */
    public PgxDbFrameReader db() {
        // Each call creates a fresh reader from the current settings. Changes made to that reader
        // later do not flow back to this generic reader.
        PgxDbFrameReader reader = new  PgxDbFrameReader(session, core, keystorePathSupplier, keystorePasswordSupplier);
        configureReader(reader);
        return reader;
    }

    /**
     * Sets the format to CSV.
     *
     * @return the reader's builder for more configuration settings
     */
    public PgxCsvFrameReader csv() {
        PgxCsvFrameReader reader = new PgxCsvFrameReader(session, core, keystorePathSupplier, keystorePasswordSupplier);
        configureReader(reader);
        return reader;
    }

    /**
     * Asynchronously triggers the reading of the given uris and returns a future to the frame, that can eventually be used to create a PgxGraph.
     * The file uris must be accessible from the server,
     * either by a common file system, or by configuring the uris so that the server can read from them.
     *
     * @param uris the file uris to read
     * @return future for the frame based on the read files
     */
    public PgxFuture<PgxFrame> csvAsync(String ... uris) {
        return csv().loadAsync(uris);
    }

    /**
     * Triggers the reading of the given uris synchronously and returns the frame.
     * The file uris must be accessible from the server, either by a common file system,
     * or by configuring the uris so that the server can read from them.
     *
     * @param uris the file uris to read
     * @return the frame based on the read files
     */
    public PgxFrame csv(String ... uris) throws InterruptedException, ExecutionException {
        return csvAsync(uris).get();
    }

    /**
     * Sets the format to PGB.
     *
     * @return the reader's builder for more configuration settings
     */
    public PgxPgbFrameReader pgb() {
        // The pgb reader takes no keystore suppliers, so credentials held by this reader are not
        // carried over.
        PgxPgbFrameReader reader = new PgxPgbFrameReader(session, core);
        configureReader(reader);
        return reader;
    }

    /**
     * Asynchronously triggers the reading of the given uris and returns a future to the frame, that can eventually be used to create a PgxGraph.
     * The file uris must be accessible from the server,
     * either by a common file system, or by configuring the uris so that the server can read from them.
     *
     * @param uris the file uris to read
     * @return future for the frame based on the read files
     */
    public PgxFuture<PgxFrame> pgbAsync(String ... uris) {
        return pgb().loadAsync(uris);
    }

    /**
     * Triggers the reading of the given uris synchronously and returns the frame.
     * The file uris must be accessible from the server, either by a common file system,
     * or by configuring the uris so that the server can read from them.
     *
     * @param uris the file uris to read
     * @return the frame based on the read files
     */
    public PgxFrame pgb(String ... uris) throws InterruptedException, ExecutionException {
        return pgbAsync(uris).get();
    }

    @Override
    public PgxFuture<PgxFrame> loadAsync(String... uris) {
        // The format is not inferred from the uris, so one must be chosen through format, csv, pgb
        // or db before loading.
        throw new NotImplementedException(ErrorMessages.getMessage("FRAME_FORMAT_AUTODETECTION_NOT_SUPPORTED"));
    }

    /**
     * Copies the name, the autodetection flag and the declared columns into the chosen reader.
     */
    private void configureReader(PgxFrameReader reader) {
        reader.name(frameName);
        // This must come before the columns are added, because autodetectColumns(true) clears
        // the target's columns. Calling columns on this reader already turned autodetection off, so
        // the copied columns are used as declared.
        reader.autodetectColumns(autodetectColumn);
        for (GraphPropertyConfig column : columns) {
            reader.withVectorColumn(column.getName(), column.getType(), column.getDimension(), column.getDefault());
        }
    }

}
