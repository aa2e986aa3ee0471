/*
 * Column view backed entirely by a FrameColumnMetaData. The id, the owning frame id and the
 * descriptor are all read from that metadata, and no call goes to the core.
 */
package oracle.pgx.api.beta.frames.internal;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.beta.frames.schema.ColumnDescriptor;
import oracle.pgx.api.beta.frames.schema.internal.DataTypeInternalUtils;
import oracle.pgx.api.internal.FrameColumnMetaData;
import oracle.pgx.common.PgxId;

public class PgxFrameColumnImpl extends PgxFrameColumnInternal {

    private final FrameColumnMetaData metaData;

    public PgxFrameColumnImpl(FrameColumnMetaData frameMetaData) {
        this.metaData = frameMetaData;
    }

    @Override
    public FrameColumnMetaData getMetaData() {
        return metaData;
    }

    @Override
    public PgxId getFrameId() {
        return metaData.getFrameId();
    }

    @Override
    public String getColumnId() {
        return metaData.getColumnId();
    }

    @Override
    public ColumnDescriptor getDescriptor() {
        // The data type is derived from the stored property type together with its dimension, and
        // the column id is used as the descriptor name.
        return ColumnDescriptor.columnDescriptor(
                metaData.getColumnId(),
                DataTypeInternalUtils.fromPropertyTypeAndDimension(metaData.getType(), metaData.getDimension())
        );
    }

    @Override
    public PgxFuture<Void> destroyAsync() {
        // Destroying a single column does nothing
        return PgxFuture.completedFuture(null);
    }
}
