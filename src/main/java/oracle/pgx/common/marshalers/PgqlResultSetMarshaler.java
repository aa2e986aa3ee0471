/*
 * Moves result-set proxies through JSON as a PgqlResultProxyResponse carrying graph id, result-set
 * id, result count and graph config, plus an exists flag that stands for null. Writing needs only
 * the session context. Reading also needs a factory to rebuild a proxy bound to that session, so
 * an instance built with the one-argument constructor can only marshal.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.PgqlResultSetProxy;
import oracle.pgx.common.pojo.PgqlResultProxyResponse;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.RemotePgqlResultSetProxyFactory;

public class PgqlResultSetMarshaler implements Marshaler<PgqlResultSetProxy> {

    private final SessionContext sessionContext;
    private final RemotePgqlResultSetProxyFactory factory;

    public PgqlResultSetMarshaler(SessionContext sessionContext, RemotePgqlResultSetProxyFactory factory) {
        this.sessionContext = sessionContext;
        this.factory = factory;
    }

    public PgqlResultSetMarshaler(SessionContext sessionContext) {
        this(sessionContext, null);
    }

    @Override
    public PgqlResultSetProxy unmarshal(String json) throws IOException {
        // Both checks run before parsing, so a missing session id or factory fails with
        // IllegalStateException even when the JSON is valid.
        if (sessionContext.getSessionId() == null) {
            throw new IllegalStateException("sessionId is NULL");
        }
        if (factory == null) {
            throw new IllegalStateException("factory is NULL");
        }
        PgqlResultProxyResponse proxy = JsonUtil.readTopLevelJson(json, PgqlResultProxyResponse.class);
        // An exists flag of false turns the response back into a null result set.
        if (!proxy.getExists()) {
            return null;
        }
        return factory.createPgqlResultSetProxy(sessionContext, proxy.getResultSetId(), proxy.getGraphId(),
                                                proxy.getNumResults(), proxy.getGraphConfig());
    }

    @Override
    public String marshal(PgqlResultSetProxy rs) throws IOException {
        // A null result set is written as a default-constructed response rather than as JSON null.
        PgqlResultProxyResponse proxy = new PgqlResultProxyResponse();
        boolean exists = rs != null;
        if (exists) {
            proxy = new PgqlResultProxyResponse(exists, sessionContext, rs.getGraphId(), rs.getId(), rs.getNumResults(), rs.getCreatePropertyGraphConfig());
        }
        return JsonUtil.toJson(proxy);
    }

}
