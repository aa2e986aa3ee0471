package oracle.pgx.api.internal;

/**
 * Handle to a paths algorithm execution in the PGX server, for which all paths are precomputed (like the output of
 * "all pairs shortest path").
 *
 */
public interface AllPathsProxy {

    /**
     * Returns an identifier for the paths.
     */
    String getId();

    /**
     * Returns a path from the computation result by unique path ID.
     *
     * @param pathId
     *            the vertex or edge ID identifying the path
     * @return the path result with selected ID
     * @throws ProxyException
     *             - a runtime exception that can be thrown when communicating with the remote PGX server
     */
    PathProxy getPath(Object pathId) throws ProxyException;

}
