/*
 * Adds to the public column type accessors for its metadata, its owning frame id and its column
 * id.
 */
package oracle.pgx.api.frames.internal;

import oracle.pgx.api.frames.PgxFrameColumn;
import oracle.pgx.api.internal.FrameColumnMetaData;
import oracle.pgx.common.PgxId;

public abstract class PgxFrameColumnInternal extends PgxFrameColumn {
  public abstract FrameColumnMetaData getMetaData();

  public abstract PgxId getFrameId();

  public abstract String getColumnId();
}
