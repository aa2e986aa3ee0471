package oracle.pgx.api.frames;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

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
 * Storer used before an output format is chosen. It starts from the frame's own metadata and hands
 * its settings to the format-specific storer.
 */
public class PgxGenericFrameStorer extends PgxFrameStorer<PgxGenericFrameStorer> {

    private String frameName;
    /**
     * Keyed by column name. Re-adding a name replaces its config but keeps its first position, and
     * iteration follows insertion order, so the frame's column order is kept.
     */
    private final Map<String, GraphPropertyConfig> columns = new LinkedHashMap<>();

    public PgxGenericFrameStorer(PgxSession session, Core core, PgxFrame frame, Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier) {
        super(session, core, frame, keystorePathSupplier, keystorePasswordSupplier);
        // Seeds the name and columns from the frame, so a storer created without further
        // configuration receives every column and the frame's UID.
        fromMetaData(this.frame.getMetaData());
    }

    private void fromMetaData(FrameMetaData frameMetaData) {
        // The default name is the frame's UID as a string.
        name(frameMetaData.getFrameUid().toString());

        for (FrameColumnMetaData column : frameMetaData.getColumnMetaDataMap().values()) {
            // Column ids become column names, and the seeded columns get no default value.
            withVectorColumn(column.getColumnId(), column.getType(), column.getDimension());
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
     * Generic store method offering storing to supported formats:
     * <ul>
     *     <li>csv: stores data to csv files. Follows {@link PgxCsvFrameStorer} spec</li>
     *     <li>pgb: stores data to a pgb-single file. Follows {@link PgxPgbFrameStorer} spec</li>
     *     <li>db: stores data to a database table. Follows {@link PgxDbFrameStorer} spec</li>
     * </ul>
     * @param format the format
     * @return the storer's builder for more configuration settings
     */
    public PgxFrameStorer format(String format) {
        // Format names are matched case-insensitively. Any other name is rejected.
        String lowerCase = format.toLowerCase();

        if (lowerCase.equals("csv")) {
            return csv();
        } else if (lowerCase.equals("pgb")) {
            return pgb();
        } else if (lowerCase.equals("db")) {
            return db();
        }

        throw new IllegalStateException(ErrorMessages.getMessage("UNKNOWN_FORMAT", format));
    }

    @Override
    protected PgxGenericFrameStorer withVectorColumn(String columnName, PropertyType type, int dimension,
            Object defaultValue) {
        GraphPropertyConfig propConfig = new GraphPropertyConfigBuilder()
                .setName(columnName)
                .setType(type)
                .setDimension(dimension)
                .setDefault(defaultValue)
                .build();
        columns.put(columnName, propConfig);
        return this;
    }

    /**
     * Stores the frame to a database.
     *
     * @return the builder for more configuration settings
     */
    public PgxDbFrameStorer db() {
        // Each call builds a new storer from the current name, overwrite flag and columns. Later
        // changes made to it stay local to that storer.
        PgxDbFrameStorer storer = new  PgxDbFrameStorer(session, core, frame, keystorePathSupplier, keystorePasswordSupplier);
        configureStorer(storer);
        return storer;
    }

    /**
     * Sets the format to PGB.
     *
     * @return the storer's builder for more configuration settings
     */
    public PgxPgbFrameStorer pgb() {
        // The pgb storer takes no keystore suppliers, so credentials are not carried over.
        PgxPgbFrameStorer storer = new PgxPgbFrameStorer(session, core, frame);
        configureStorer(storer);
        return storer;
    }

    /**
     * Asynchronously triggers the storing of this frame and returns the
     * future for the frame storage.
     * The file uris must be accessible from the server,
     * either by a common file system, or by configuring the uris so that the server can write to them.
     *
     * @param uri the pgb file as uri
     * @return the future for the frame storage
     */
    public PgxFuture<Void> pgbAsync(String uri) {
        return pgb().storeAsync(uri);
    }

    /**
     * Stores the frame synchronously.
     * The file uris must be accessible from the server, either by a common file system,
     * or by configuring the uris so that the server can write to them.
     *
     * @param uri the pgb file as uri
     */
    public void pgb(String uri) throws InterruptedException, ExecutionException {
        pgbAsync(uri).get();
    }

    /**
     * Sets the format to CSV.
     *
     * @return the storer's builder for more configuration settings
     */
    public PgxCsvFrameStorer csv() {
        // The csv storer takes no keystore suppliers, so credentials are not carried over.
        PgxCsvFrameStorer storer = new PgxCsvFrameStorer(session, core, frame);
        configureStorer(storer);
        return storer;
    }

    /**
     * Asynchronously triggers the storing of this frame and returns the result,
     * The file uris must be accessible from the server,
     * either by a common file system, or by configuring the uris so that the server can write them.
     *
     * @param uri the csv file as uri
     * @return the future for the frame storage
     */
    public PgxFuture<Void> csvAsync(String uri) {
        return csv().storeAsync(uri);
    }

    /**
     * Stores the frame synchronously.
     * The file uris must be accessible from the server, either by a common file system,
     * or by configuring the uris so that the server can write to them.
     *
     * @param uri the csv file as uri
     */
    public void csv(String uri) throws InterruptedException, ExecutionException {
        csvAsync(uri).get();
    }

    @Override
    public PgxFuture<Void> storeAsync(String... uris) {
        // The format is not inferred from the uris, so one must be chosen through format, csv, pgb
        // or db before storing.
        throw new NotImplementedException(ErrorMessages.getMessage("FRAME_FORMAT_AUTODETECTION_NOT_SUPPORTED"));
    }

    private void configureStorer(PgxFrameStorer storer) {
        storer.name(frameName);
        // The flag is copied when the storer is created. Calling overwrite here afterwards does
        // not change a storer that already exists.
        storer.overwrite(overwrite);
        for (GraphPropertyConfig column : columns.values()) {
            storer.withVectorColumn(column.getName(), column.getType(), column.getDimension(), column.getDefault());
        }
    }

}
