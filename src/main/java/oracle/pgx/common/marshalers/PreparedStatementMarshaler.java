/*
 * Carries prepared-statement proxies through JSON as a PreparedStatementResponse with the
 * statement id, bind variable count, graph id, statement type and graph config. Marshal builds the
 * response together with the session context. Unmarshal rebuilds a remote proxy through the
 * factory, bound to this marshaler's session.
 */
package oracle.pgx.common.marshalers;

import java.io.IOException;

import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.PreparedStatementProxy;
import oracle.pgx.common.pojo.PreparedStatementResponse;
import oracle.pgx.common.util.JsonUtil;
import oracle.pgx.common.util.RemotePreparedStatementProxyFactory;

public class PreparedStatementMarshaler implements Marshaler<PreparedStatementProxy> {

    private final SessionContext sessionContext;
    private final RemotePreparedStatementProxyFactory factory;

    /**
     * Leaves the factory null, so an instance built this way is meant for marshal only.
     */
    public PreparedStatementMarshaler(SessionContext sessionContext) {
        this(sessionContext, null);
    }

    public PreparedStatementMarshaler(SessionContext sessionContext, RemotePreparedStatementProxyFactory factory) {
        this.sessionContext = sessionContext;
        this.factory = factory;
    }

    @Override
    public String marshal(PreparedStatementProxy proxy) throws IOException {
        PreparedStatementResponse response = new PreparedStatementResponse(sessionContext, proxy.getId(), proxy.getBindVariableCount(), proxy.getGraphId(), proxy.getStatementType(), proxy.getCreatePropertyGraphConfig());
        return JsonUtil.toJson(response);
    }

    @Override
    public PreparedStatementProxy unmarshal(String content) throws IOException {
        PreparedStatementResponse response = JsonUtil.readTopLevelJson(content, PreparedStatementResponse.class);
        // Only ids, counts, type and config come from the response; the session passed to the
        // factory is this marshaler's own.
        return factory.createRemotePreparedStatementProxy(sessionContext, response.preparedStatementId, response.bindVariableCount, response.graphId, response.statementType, response.graphConfig);
    }
}
