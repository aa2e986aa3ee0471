/*
 * Frame operation request naming two frames and an array of further frames to union.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

public class UnionFramesRequest extends FrameOperationRequest {
  @JsonInclude
  public PgxId frameA;
  @JsonInclude
  public PgxId frameB;
  @JsonInclude
  public PgxId[] otherFrames;
}
