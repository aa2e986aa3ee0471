/*
 * Client-side handle on a frame held by the core, identified by the frame uid in its current
 * FrameMetaData. Most operations send that uid and the session context to the core and wrap the
 * returned metadata with modifyOrCreateFrame. In place, they swap this handle's metadata and
 * return this; otherwise they return a new handle on the same session and core. Column views are
 * built on demand from the metadata's column map, and renaming is turned into a select with a
 * full, ordered column mapping.
 */
package oracle.pgx.api.beta.frames.internal;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;

import oracle.pgx.api.PgqlResultSet;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.beta.frames.PgxFrame;
import oracle.pgx.api.beta.frames.PgxFrameColumn;
import oracle.pgx.api.beta.frames.PgxGenericFrameStorer;
import oracle.pgx.api.beta.frames.functions.ColumnRenaming;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.FrameColumnMetaData;
import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.api.internal.PgqlResultSetImpl;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.util.ErrorMessages;

public class PgxFrameImpl extends PgxFrameInternal {

    private final PgxSession session;
    private final Core core;
    /**
     * Not final because in-place operations replace it, and every later call uses the uid of
     * whichever metadata is current.
     */
    private FrameMetaData metaData;

    public PgxFrameImpl(PgxSession session, Core core, FrameMetaData frameMetaData) {
        this.session = session;
        this.core = core;
        this.metaData = frameMetaData;
    }

    @Override
    public FrameMetaData getMetaData() {
        return metaData;
    }

    @Override
    public PgxId getFrameId() {
        return metaData.getFrameUid();
    }

    @Override
    protected PgxFrameColumn[] getColumns() {
        // Column order follows the iteration order of the metadata's column map, and fresh column
        // objects are built on every call.
        return metaData.getColumnMetaDataMap().values().stream()
                .map(this::columnFromMetaData)
                .toArray(PgxFrameColumn[]::new);
    }

    @Override
    public PgxFrameColumn getColumn(String columnName) {
        // An unknown name yields a column object wrapping null metadata, because no check is made
        // here.
        FrameColumnMetaData columnMetaData = getColumnMetaData(columnName);
        return columnFromMetaData(columnMetaData);
    }

    private FrameColumnMetaData getColumnMetaData(String columnName) {
        return metaData.getColumnMetaDataMap().get(columnName);
    }

    @Override
    protected PgxFuture<PgxFrame> renameColumnsAsync(boolean inPlace, ColumnRenaming... columnsWithRenamings) {
        // Maps each old name to its new name and is used to detect a column renamed twice.
        Map<String, String> renamings = new HashMap<>();
        for (ColumnRenaming renaming : columnsWithRenamings) {
            String inputColumnName = renaming.getColumnName();
            // Renaming the same column twice in one call is rejected before any request is sent.
            // For example, a->b followed by a->c throws with a, b and c in the message.
            if (renamings.containsKey(inputColumnName)) {
                String previousRenaming = renamings.get(inputColumnName);
                String newRenaming = renaming.getNewColumnName();
                throw new IllegalArgumentException(ErrorMessages.getMessage("COLUMN_CAN_ONLY_BE_RENAMED_ONCE",
                        inputColumnName,
                        previousRenaming,
                        newRenaming));
            }
            renamings.put(inputColumnName, renaming.getNewColumnName());
        }
        // Every existing column goes into the mapping, in the metadata's order, mapped to its new
        // name or to itself, so the select keeps all columns. For example, columns [x, y] with
        // renaming y->z give {x:x, y:z}. Renamings of names not in the frame are never used.
        LinkedHashMap<String, String> columnMappings = new LinkedHashMap<>();
        metaData.getColumnMetaDataMap().keySet()
                .forEach(columnName ->
                        columnMappings.put(
                                columnName,
                                renamings.getOrDefault(columnName, columnName)
                        )
                );
        return selectAsync(inPlace, columnMappings);
    }

    @Override
    protected PgxFuture<PgxFrame> selectAsync(boolean inPlace, LinkedHashMap<String, String> columnMappings) {
        // The core applies the mapping from source name to output name and returns the metadata of
        // the resulting frame.
        return core.selectFrame(getSessionContext(), metaData.getFrameUid(), columnMappings, inPlace)
                .thenApply(newFrameMetaData -> modifyOrCreateFrame(inPlace, newFrameMetaData));
    }

    @Override
    public PgxFuture<PgxFrame> flattenAsync(boolean inPlace, String[] columns) {
        return core.flattenFrame(getSessionContext(), metaData.getFrameUid(), inPlace, columns)
                .thenApply(newFrameMetaData -> modifyOrCreateFrame(inPlace, newFrameMetaData));
    }

    @Override
    protected PgxFuture<PgxFrame> headAsync(boolean inPlace, long numRows) {
        // numRows is passed on unchanged, and head and tail share the same in-place handling.
        return core.frameHead(getSessionContext(), metaData.getFrameUid(), numRows, inPlace)
                .thenApply(newFrameMetaData -> modifyOrCreateFrame(inPlace, newFrameMetaData));
    }

    @Override
    protected PgxFuture<PgxFrame> tailAsync(boolean inPlace, long numRows) {
        return core.frameTail(getSessionContext(), metaData.getFrameUid(), numRows, inPlace)
                .thenApply(newFrameMetaData -> modifyOrCreateFrame(inPlace, newFrameMetaData));
    }

    @Override
    public PgxFuture<Long> countAsync() {
        return core.frameCount(getSessionContext(), metaData.getFrameUid());
    }

    @Override
    public PgxGenericFrameStorer write() {
        // Each call returns a new storer bound to this frame, its session and its core.
        return new PgxGenericFrameStorer(session, core, this);
    }

    @Override
    protected PgxFuture<PgxFrame> printAsync(PrintStream printStream, long numResults, long from, boolean truncate) {
        // The core builds the text for numResults rows starting at from, using this JVM's line
        // separator, and the client only prints and flushes it.
        final String lineSeparator = System.lineSeparator();
        return core.printFrame(getSessionContext(), metaData.getFrameUid(), numResults, from, truncate, lineSeparator)
                .thenApply(text -> {
                    printStream.print(text);
                    printStream.flush();
                    // The first stage yields null after printing, and the second replaces that
                    // null with this frame so the result can be chained.
                    return null;
                })
                .thenApply(arg -> this);
    }

    @Override
    protected PgxFuture<PgxFrame> joinAsync(PgxFrame right,
                                            String leftOn,
                                            String rightOn,
                                            String leftPrefix,
                                            String rightPrefix) {

        // Join always creates a new frame handle (inPlace false) and leaves this one unchanged.
        // right must be a PgxFrameInternal or the cast throws.
        return core.joinFrame(getSessionContext(),
                getFrameId(),
                PgxFrameInternal.class.cast(right).getFrameId(),
                leftOn,
                rightOn,
                leftPrefix,
                rightPrefix
        ).thenApply(newFrameMetaData -> modifyOrCreateFrame(false, newFrameMetaData));
    }

    @Override
    protected PgxFuture<PgxFrame> unionAsync(PgxFrame b, PgxFrame... others) {
        // The extra frames' ids keep their argument order, and each frame must be a
        // PgxFrameInternal.
        PgxId[] othersId = Stream.of(others)
                .map(frame -> PgxFrameInternal.class.cast(frame).getFrameId())
                .toArray(PgxId[]::new);

        return core
                .frameUnion(getSessionContext(), getFrameId(), PgxFrameInternal.class.cast(b).getFrameId(), othersId)
                .thenApply(newFrameMetaData -> modifyOrCreateFrame(false, newFrameMetaData));
    }

    @Override
    public PgxFuture<PgqlResultSet> toPgqlResultSetAsync() {
        return core
                .frameToPgqlResultSet(getSessionContext(), metaData.getFrameUid())
                .thenApply(resultSet -> new PgqlResultSetImpl(core, session, null, resultSet));
    }

    @Override
    public PgxFuture<Void> destroyAsync() {
        // Destroys the frame on the core by its current uid, and this handle object itself is not
        // altered.
        return core.destroyFrame(getSessionContext(), metaData.getFrameUid());
    }


    /**
     * In place, the handle adopts the new metadata, so column objects obtained earlier still hold
     * the old metadata. Otherwise a new handle is returned and this one keeps its metadata.
     */
    private PgxFrameImpl modifyOrCreateFrame(boolean inPlace, FrameMetaData newFrameMetaData) {
        if (inPlace) {
            metaData = newFrameMetaData;
            return this;
        }
        return new PgxFrameImpl(session, core, newFrameMetaData);
    }

    private PgxFrameColumnImpl columnFromMetaData(FrameColumnMetaData columnMetaData) {
        return new PgxFrameColumnImpl(columnMetaData);
    }

    private SessionContext getSessionContext() {
        return session.getSessionContext();
    }
}
