/*
 * Adds to the public frame type access to its metadata and its frame id.
 */
package oracle.pgx.api.frames.internal;

import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.common.PgxId;

public abstract class PgxFrameInternal extends PgxFrame {

  public abstract FrameMetaData getMetaData();

  public abstract PgxId getFrameId();
}
