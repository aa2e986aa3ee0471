package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Base for frame requests; the inPlace flag is shared by every subclass.
 */
public class FrameOperationRequest extends UnsafeHttpMethodRequest {
    /**
     * Specifies whether the operation should be performed
     * in-place or a copy should be created.
     */
    @JsonInclude
    public Boolean inPlace;
}
