/*
 * Extends the public frame type with access to the frame's metadata and id, which code reaches by
 * casting a PgxFrame to this type.
 */
package oracle.pgx.api.beta.frames.internal;

import oracle.pgx.api.beta.frames.PgxFrame;
import oracle.pgx.api.internal.FrameMetaData;
import oracle.pgx.common.PgxId;

public abstract class PgxFrameInternal extends PgxFrame {

    public abstract FrameMetaData getMetaData();

    public abstract PgxId getFrameId();

}
