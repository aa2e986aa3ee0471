/*
 * Request body naming an authorization type and a name for which redaction rules are requested.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.types.AuthorizationType;

public class GetRedactionRulesRequest extends UnsafeHttpMethodRequest {
    @JsonInclude
    public AuthorizationType type;
    @JsonInclude
    public String name;
}
