/*
 * Response body carrying only the id of a pending future.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

public class FutureResponse {

    @JsonInclude
    public String futureId;
}
