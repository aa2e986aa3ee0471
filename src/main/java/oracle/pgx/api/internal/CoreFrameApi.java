/*
 * Asynchronous frame calls: building a frame step by step, loading, describing, storing,
 * transforming, combining and destroying frames. The builder calls after createFrameBuilder take
 * the PgxId it returned. buildFrame returns FrameMetaData for the result, and destroyFrameBuilder
 * releases the builder. Transforming calls such as select, flatten, head, tail, join and union
 * return FrameMetaData for a new frame.
 */
package oracle.pgx.api.internal;

import java.util.LinkedHashMap;
import java.util.Map;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.PgxId;
import oracle.pgx.config.EntityProviderConfig;
import oracle.pgx.loaders.location.EntityProviderLocation;

public interface CoreFrameApi {

  PgxFuture<PgxId> createFrameBuilder(SessionContext sessionContext, EntityProviderConfig frameConfig);

  /**
   * Rows are passed as string keys, each mapped to an Iterable of values.
   */
  PgxFuture<Void> addRowsToFrameBuilder(SessionContext sessionContext,
      PgxId builderId,
      Map<String, Iterable<?>> rows);

  PgxFuture<FrameMetaData> buildFrame(SessionContext sessionContext, PgxId builderId, String propertyName);

  PgxFuture<Void> destroyFrameBuilder(SessionContext sessionContext, PgxId builderId);

  PgxFuture<EntityProviderConfig> describeFrame(SessionContext sessionContext, EntityProviderLocation location);

  PgxFuture<FrameMetaData> loadRowFrame(SessionContext sessionContext, EntityProviderConfig frameConfig);

  PgxFuture<Void> storeFrame(SessionContext sessionContext,
      PgxId frameId,
      EntityProviderConfig frameConfig,
      boolean overwrite);

  /**
   * A LinkedHashMap keeps the column mapping in insertion order, so the selected columns keep the
   * order in which they were put.
   */
  PgxFuture<FrameMetaData> selectFrame(SessionContext sessionContext,
      PgxId id,
      LinkedHashMap<String, String> columnMapping,
      boolean distinct);

  PgxFuture<FrameMetaData> flattenFrame(SessionContext sessionContext,
      PgxId frameId,
      boolean includeIndex,
      String[] select);

  /**
   * numRows is a long, so counts beyond the int range fit; frameTail takes the same arguments.
   */
  PgxFuture<FrameMetaData> frameHead(SessionContext sessionContext, PgxId frameId, long numRows, boolean ordered);

  PgxFuture<FrameMetaData> frameTail(SessionContext sessionContext, PgxId frameId, long numRows, boolean ordered);

  PgxFuture<Long> frameCount(SessionContext sessionContext, PgxId frameId);

  /**
   * The startIndex and endIndex bound the printed rows, and separator joins the printed fields.
   */
  PgxFuture<String> printFrame(SessionContext sessionContext,
      PgxId frameId,
      long startIndex,
      long endIndex,
      boolean floatWithBigDecimal,
      String separator);

  PgxFuture<FrameMetaData> joinFrame(SessionContext sessionContext,
      PgxId leftFrameId,
      PgxId rightFrameId,
      String leftAlias,
      String rightAlias,
      String joinType,
      String columnName);

  /**
   * Needs at least two frames; the varargs others may be empty.
   */
  PgxFuture<FrameMetaData> frameUnion(SessionContext sessionContext, PgxId first, PgxId second, PgxId... others);

  PgxFuture<PgqlResultSetProxy> frameToPgqlResultSet(SessionContext sessionContext,
      PgxId frameId);

  PgxFuture<Void> destroyFrame(SessionContext sessionContext, PgxId id);
}
