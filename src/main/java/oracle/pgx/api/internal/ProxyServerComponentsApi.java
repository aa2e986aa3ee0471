package oracle.pgx.api.internal;

import oracle.pgx.api.SessionContext;
import oracle.pgx.common.types.IdType;

/**
 * Internal server api to retrieve from a Components proxy object belonging to a remote job.
 */
public interface ProxyServerComponentsApi {

    /**
     * Retrieves the component id for a {@code node}.
     *
     * @param sessionContext the session context
     * @param id of the components to retrieve
     * @param node the node id
     * @param nodeType the node type
     * @return component id of the node
     */
    long getComponentIdForNode(SessionContext sessionContext, String id, Object node, IdType nodeType);
}
