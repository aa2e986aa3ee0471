/*
 * Frame operation request naming the columns to flatten, plus the inherited inPlace flag.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class FlattenFrameRequest extends FrameOperationRequest {
    @JsonInclude
    public String[] columns;

}
