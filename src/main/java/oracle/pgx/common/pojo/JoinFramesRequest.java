/*
 * Frame operation request joining a left and a right frame on named columns, with a prefix for
 * each side.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

public class JoinFramesRequest extends FrameOperationRequest {

    @JsonInclude
    public PgxId leftFrame;

    @JsonInclude
    public PgxId rightFrame;

    @JsonInclude
    public String leftOn;

    @JsonInclude
    public String rightOn;

    @JsonInclude
    public String leftPrefix;

    @JsonInclude
    public String rightPrefix;
}
