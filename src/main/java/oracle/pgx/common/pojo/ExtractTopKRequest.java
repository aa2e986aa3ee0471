/*
 * Request body carrying a collection id and a count k for top-k extraction.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

public class ExtractTopKRequest extends UnsafeHttpMethodRequest {
    @JsonInclude
    public PgxId collectionName;
    @JsonInclude
    public int k;
}
