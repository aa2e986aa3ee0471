package oracle.pgx.api.internal;

import java.util.Collection;
import java.util.List;

import oracle.pgx.api.PgqlResultElement;
import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;

/**
 * Internal server api to retrieve from a PGQL result set proxy object belonging to a remote job.
 */
public interface ProxyServerPgqlResultApi {

    /**
     * Retrieves a range of {@link List} objects as result set
     *
     * @param sessionContext the session context
     * @param id         of the result set to retrieve
     * @param offset     of the range
     * @param limit      of the range
     * @return the result set
     */
    Collection<List<Object>> getNextElementsInPgqlResultSet(SessionContext sessionContext, String id, int offset, int limit);

    /**
     * Retrieves a range of {@link List} objects as future result set
     *
     * @param sessionContext the session context
     * @param id         of the result set to retrieve
     * @param offset     of the range
     * @param limit      of the range
     * @return the future result set
     */
    PgxFuture<Collection<List<Object>>> getNextElementsInPgqlResultSetAsync(SessionContext sessionContext, String id, int offset, int limit);

    /**
     * Get result elements from a PGQL select query. Each result element implements {@link PgqlResultElement}
     *
     * @param sessionContext the session context
     * @param id         of the result set to retrieve
     * @return the result elements
     */
    List<? extends PgqlResultElement> getResultElements(SessionContext sessionContext, String id);
}
