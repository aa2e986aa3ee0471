/*
 * Request body holding a user name, a role name and a PgxResourcePermission for a graph permission
 * request.
 */
package oracle.pgx.common.pojo;

import com.fasterxml.jackson.annotation.JsonInclude;

import oracle.pgx.common.auth.PgxResourcePermission;

public class GraphPermissionRequest extends UnsafeHttpMethodRequest {
    @JsonInclude
    public String userName;
    @JsonInclude
    public String roleName;
    @JsonInclude
    public PgxResourcePermission permission;

}
