/*
 * Extends the public column type with the accessors the frame internals need: the column's
 * metadata, the id of its frame and its column id.
 */
package oracle.pgx.api.beta.frames.internal;

import oracle.pgx.api.beta.frames.PgxFrameColumn;
import oracle.pgx.api.internal.FrameColumnMetaData;
import oracle.pgx.common.PgxId;

public abstract class PgxFrameColumnInternal extends PgxFrameColumn {

    public abstract FrameColumnMetaData getMetaData();

    public abstract PgxId getFrameId();

    public abstract String getColumnId();
}
