/*
 * Presents one column of a frame purely from its metadata, with the frame id and column id read
 * straight from it.
 */
package oracle.pgx.api.frames.internal;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.frames.schema.ColumnDescriptor;
import oracle.pgx.api.frames.schema.internal.DataTypeInternalUtils;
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

  /**
   * Builds a fresh descriptor on each call, named by the column id and typed by combining the
   * metadata's property type with its dimension.
   */
  @Override
  public ColumnDescriptor getDescriptor() {
    return ColumnDescriptor.columnDescriptor(
        metaData.getColumnId(),
        DataTypeInternalUtils.fromPropertyTypeAndDimension(metaData.getType(), metaData.getDimension())
    );
  }

  /**
   * Makes no call, and the returned future is already complete with the metadata left as it was.
   */
  @Override
  public PgxFuture<Void> destroyAsync() {
    return PgxFuture.completedFuture(null);
  }
}
