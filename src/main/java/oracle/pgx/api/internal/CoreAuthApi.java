/*
 * Asynchronous permission calls on a resource identified by PgxId: reading a permission, and
 * granting or revoking one for a user or a role.
 */
package oracle.pgx.api.internal;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.PgxId;
import oracle.pgx.common.auth.PgxResourcePermission;
import oracle.pgx.common.auth.PgxRole;
import oracle.pgx.common.auth.PgxUser;

public interface CoreAuthApi {
  PgxFuture<PgxResourcePermission> getPermission(SessionContext sessionContext, PgxId resourceId);

  PgxFuture<Void> grantPermission(
      SessionContext sessionContext, PgxId resourceId, PgxUser user, PgxResourcePermission permission);

  PgxFuture<Void> grantPermission(
      SessionContext sessionContext, PgxId resourceId, PgxRole role, PgxResourcePermission permission);

  /**
   * Revoking names only the principal and the resource, whereas granting also names the permission
   * to give.
   */
  PgxFuture<Void> revokePermission(SessionContext sessionContext, PgxId resourceId, PgxUser user);

  PgxFuture<Void> revokePermission(SessionContext sessionContext, PgxId resourceId, PgxRole role);
}
