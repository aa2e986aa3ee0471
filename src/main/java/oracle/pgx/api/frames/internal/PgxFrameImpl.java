/*
 * Acts as a client-side handle to a frame held by the core, known by the frame uid in its
 * metadata. Each operation sends the session's context and that uid to the core and gets back a
 * future. Operations that yield new frame metadata pass it to modifyOrCreateFrame, which either
 * swaps it into this object when in place or wraps it in a new handle sharing the same session,
 * core and keystore suppliers. Because in-place calls replace the metadata, later column lookups
 * and calls on this handle see the new frame. Join and union always produce a new handle.
 */
package oracle.pgx.api.frames.internal;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;
import java.util.stream.Stream;

import oracle.pgx.api.PgqlResultSet;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.frames.PgxFrameColumn;
import oracle.pgx.api.frames.PgxGenericFrameStorer;
import oracle.pgx.api.frames.functions.ColumnRenaming;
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
   * Not final, because in-place operations replace it, and every other method reads the uid and
   * columns from whatever it holds at call time.
   */
  private FrameMetaData metaData;
  /**
   * Handed on unchanged to storers, result sets and any new handle built by modifyOrCreateFrame.
   */
  private final Supplier<String> keystorePathSupplier;
  private final Supplier<char[]> keystorePasswordSupplier;

  public PgxFrameImpl(
      PgxSession session,
      Core core,
      FrameMetaData frameMetaData,
      Supplier<String> keystorePathSupplier,
      Supplier<char[]> keystorePasswordSupplier)
  {
    this.session = session;
    this.core = core;
    this.metaData = frameMetaData;
    this.keystorePathSupplier = keystorePathSupplier;
    this.keystorePasswordSupplier = keystorePasswordSupplier;
  }

  @Override
  public FrameMetaData getMetaData() {
    return metaData;
  }

  @Override
  public PgxId getFrameId() {
    return metaData.getFrameUid();
  }

  /**
   * Builds new column objects on each call from the current metadata, in the order its column map
   * iterates.
   */
  @Override
  protected PgxFrameColumn[] getColumns() {
    return metaData.getColumnMetaDataMap().values().stream().map(this::columnFromMetaData).toArray(PgxFrameColumn[]::new);
  }

  @Override
  public PgxFrameColumn getColumn(String columnName) {
    // An unknown name gives null rather than an exception.
    FrameColumnMetaData columnMetaData = getColumnMetaData(columnName);
    return columnMetaData == null ? null : columnFromMetaData(columnMetaData);
  }

  private FrameColumnMetaData getColumnMetaData(String columnName) {
    return metaData.getColumnMetaDataMap().get(columnName);
  }

  @Override
  protected PgxFuture<PgxFrame> renameColumnsAsync(boolean inPlace, ColumnRenaming... columnsWithRenamings) {
    final Map<String, String> renamings = new HashMap<>();

    // Check if any column is renamed twice
    for (ColumnRenaming renaming : columnsWithRenamings) {
      final String inputColumnName = renaming.getColumnName();

      // For example, renaming a to x and then a to y throws here, naming a, x and y, and renaming
      // a to x twice also throws.
      if (renamings.containsKey(inputColumnName)) {
        final String previousRenaming = renamings.get(inputColumnName);
        final String newRenaming = renaming.getNewColumnName();
        throw new IllegalArgumentException(ErrorMessages.getMessage("COLUMN_CAN_ONLY_BE_RENAMED_ONCE", inputColumnName,
            previousRenaming, newRenaming));
      }

      renamings.put(inputColumnName, renaming.getNewColumnName());
    }

    // Maps every current column, in the metadata map's iteration order, to its new name or to
    // itself, so the select keeps all columns. With columns a, b, c and b renamed to z this gives
    // a=a, b=z, c=c, and a renaming whose source column is absent never enters the mapping.
    final LinkedHashMap<String, String> columnMappings = new LinkedHashMap<>();
    metaData.getColumnMetaDataMap().keySet().forEach(columnName -> {
      columnMappings.put(columnName, renamings.getOrDefault(columnName, columnName));
    });
    return selectAsync(inPlace, columnMappings);
  }

  @Override
  protected PgxFuture<PgxFrame> selectAsync(boolean inPlace, LinkedHashMap<String, String> columnMappings) {
    return core
        .selectFrame(getSessionContext(), metaData.getFrameUid(), columnMappings, inPlace)
        .thenApply(newFrameMetaData -> modifyOrCreateFrame(inPlace, newFrameMetaData));
  }

  @Override
  public PgxFuture<PgxFrame> flattenAsync(boolean inPlace, String[] columns) {
    return core
        .flattenFrame(getSessionContext(), metaData.getFrameUid(), inPlace, columns)
        .thenApply(newFrameMetaData -> modifyOrCreateFrame(inPlace, newFrameMetaData));
  }

  @Override
  protected PgxFuture<PgxFrame> headAsync(boolean inPlace, long numRows) {
    return core
        .frameHead(getSessionContext(), metaData.getFrameUid(), numRows, inPlace)
        .thenApply(newFrameMetaData -> modifyOrCreateFrame(inPlace, newFrameMetaData));
  }

  @Override
  protected PgxFuture<PgxFrame> tailAsync(boolean inPlace, long numRows) {
    return core
        .frameTail(getSessionContext(), metaData.getFrameUid(), numRows, inPlace)
        .thenApply(newFrameMetaData -> modifyOrCreateFrame(inPlace, newFrameMetaData));
  }

  @Override
  public PgxFuture<Long> countAsync() {
    return core.frameCount(getSessionContext(), metaData.getFrameUid());
  }

  @Override
  public PgxGenericFrameStorer write() {
    return new PgxGenericFrameStorer(session, core, this, keystorePathSupplier, keystorePasswordSupplier);
  }

  @Override
  protected PgxFuture<PgxFrame> printAsync(PrintStream printStream, long numResults, long from, boolean truncate) {
    final String lineSeparator = System.lineSeparator();
    return core
        .printFrame(getSessionContext(), metaData.getFrameUid(), numResults, from, truncate, lineSeparator)
        .thenApply(text -> {
          printStream.print(text);
          printStream.flush();
          // The printed text is dropped and the next step yields this frame, so the future
          // completes with the same handle after printing and flushing.
          return null;
        })
        .thenApply(arg -> this);
  }

  @Override
  protected PgxFuture<PgxFrame> joinAsync(PgxFrame right, String leftOn, String rightOn, String leftPrefix, String rightPrefix) {
    // right must be a PgxFrameInternal or the cast throws ClassCastException, and the result is
    // always a new handle with this one unchanged.
    return core
        .joinFrame(getSessionContext(), getFrameId(), ((PgxFrameInternal) right).getFrameId(), leftOn, rightOn, leftPrefix, rightPrefix)
        .thenApply(newFrameMetaData -> modifyOrCreateFrame(false, newFrameMetaData));
  }

  @Override
  protected PgxFuture<PgxFrame> unionAsync(PgxFrame b, PgxFrame... others) {
    // Every frame in b and others must be a PgxFrameInternal for the casts, and the other frames'
    // ids keep their given order.
    PgxId[] othersId = Stream.of(others).map(frame -> ((PgxFrameInternal) frame).getFrameId()).toArray(PgxId[]::new);
    return core
        .frameUnion(getSessionContext(), getFrameId(), ((PgxFrameInternal) b).getFrameId(), othersId)
        .thenApply(newFrameMetaData -> modifyOrCreateFrame(false, newFrameMetaData));
  }

  @Override
  public PgxFuture<PgqlResultSet> toPgqlResultSetAsync() {
    return core
        .frameToPgqlResultSet(getSessionContext(), metaData.getFrameUid())
        .thenApply(resultSet -> new PgqlResultSetImpl(
            core, session,null, keystorePathSupplier, keystorePasswordSupplier, resultSet
        ));
  }

  @Override
  public PgxFuture<Void> destroyAsync() {
    // Only the core is told, and the metadata held here is left as it was.
    return core.destroyFrame(getSessionContext(), metaData.getFrameUid());
  }

  /**
   * For example, selectAsync with inPlace true returns this with the new metadata, so earlier
   * references to this handle see the result, while with false the original stays and a fresh
   * handle is returned.
   */
  private PgxFrameImpl modifyOrCreateFrame(boolean inPlace, FrameMetaData newFrameMetaData) {
    if (inPlace) {
      this.metaData = newFrameMetaData;
      return this;
    }
    return new PgxFrameImpl(session, core, newFrameMetaData, keystorePathSupplier, keystorePasswordSupplier);
  }

  private PgxFrameColumnImpl columnFromMetaData(FrameColumnMetaData columnMetaData) {
    return new PgxFrameColumnImpl(columnMetaData);
  }

  private SessionContext getSessionContext() {
    return session.getSessionContext();
  }
}
