/*
 * Declares two asynchronous redaction calls, a data access permission check for a graph and a
 * lookup of redaction rules triggers for a redacted entity.
 */
package oracle.pgx.api.internal;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.common.PgxId;

public interface CoreRedactionApi {
    PgxFuture<Void> checkDataAccessPermission(SessionContext sessionContext, PgxId graphId);
    PgxFuture<RedactionRulesTriggers> getRedactionRulesTriggers(SessionContext sessionContext, PgxId redactedEntityId);
}
