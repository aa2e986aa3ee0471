package oracle.pgx.api.internal;

import oracle.pgx.api.SessionContext;

/**
 * Server interface to retrieve from a remotely executed job.
 */
public interface ProxyServerAllPathsApi {

    /**
     * Fetches the path for the given key from the server-side object with this id.
     */
    PathProxy getPath(SessionContext sessionContext, String id, Object key);

}
