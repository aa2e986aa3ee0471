/*
 * Request body carrying a graph name together with a namespace id.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.PgxId;

public class GetGraphByNameRequest extends UnsafeHttpMethodRequest {
    @JsonInclude
    public String name;

    @JsonInclude
    public PgxId namespaceId;
}
