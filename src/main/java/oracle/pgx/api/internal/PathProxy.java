package oracle.pgx.api.internal;

import java.util.List;

/**
 * This gives access to one path result between a source and a destination vertex. Every accessor
 * may fail with ProxyException, whether the implementation is embedded or client.
 */
public interface PathProxy {

    /**
     * Indicates whether a path was found between the source vertex and the destination vertex
     * @return true if a path was found, false if not
     * @throws ProxyException if the proxy implementation this method is executed on (either embedded or client)
     * was not able to execute it properly.
     */
    boolean exists() throws ProxyException;

    /**
     *
     * @return the sequence of vertices that comprise the path
     * @throws ProxyException if the proxy implementation this method is executed on (either embedded or client)
     * was not able to execute it properly.
     */
    List<Object> getNodes() throws ProxyException;

    /**
     * @return the sequence of edges that connect the path vertices
     * @throws ProxyException if the proxy implementation this method is executed on (either embedded or client)
     * was not able to execute it properly.
     */
    List<Object> getEdges() throws ProxyException;

    /**
     * The list of costs for each path element.
     *
     * @return the cost of each edge of the path
     * @throws ProxyException if the proxy implementation this method is executed on (either embedded or client)
     * was not able to execute it properly.
     */
    List<Double> getEdgeCosts() throws ProxyException;

    /**
     * The accumulated cost yielded by the edges in the path
     * @return the cost of traversing this path
     * @throws ProxyException if the proxy implementation this method is executed on (either embedded or client)
     * was not able to execute it properly.
     */
    double getCost() throws ProxyException;

    /**
     *
     * @return the number of edges traversed to build this path
     * @throws ProxyException if the proxy implementation this method is executed on (either embedded or client)
     * was not able to execute it properly.
     */
    int getPathLength() throws ProxyException;
}
