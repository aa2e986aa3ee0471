package oracle.pgx.api.internal;

import java.util.Collection;

import oracle.pgx.api.SessionContext;

/**
 * Internal server api to retrieve from a remotely executed job.
 */
public interface ProxyServerCollectionApi {

    /**
     * Retrieves results iteratively from a stored collection. This API allows to read huge results without needing to
     * store them in memory at once. Results are likely to be stored in a collection when they exceed a certain size,
     * and the client generally does not require them all at once. This way, the client is able to iterate through
     * these results by requesting for them through this method.
     *
     * @param sessionContext the session context
     * @param id of the collection from which the result set is requested
     * @param size the size of the next result set request
     * @param blocksize the block size of the next result set request
     * @return collection with the requested result set
     */
    Collection<Object> getNextElementsInCollection(SessionContext sessionContext, String id, int size, int blocksize);
}
