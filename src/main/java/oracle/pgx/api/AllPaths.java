package oracle.pgx.api;

import oracle.pgx.api.internal.AllPathsProxy;

/**
 * all-paths.
 *
 * @param <ID> type of the vertex id
 */
public class AllPaths<ID> extends Destroyable {
    private final PgxGraph graph;
    private final PgxVertex<ID> source;
    private final AllPathsProxy proxy;

    AllPaths(PgxGraph graph, PgxVertex<ID> source, AllPathsProxy proxy) {
        this.graph = graph;
        this.proxy = proxy;
        this.source = source;
    }

    public PgxGraph getGraph() {
        return graph;
    }

    /**
     * <pre>
     *  Returns a path from the source vertex to the destination vertex
     *
     *  @param destination Destination vertex
     *  @return PGXPath from source to destination
     * </pre>
     */
    public PgxPath<ID> getPath(PgxVertex<ID> destination) {
        // The destination is sent to the proxy in serialized form, and the answer is wrapped in a
        // new path bound to the same graph as this object.
        return new PgxPath<>(graph, proxy.getPath(destination.serialize()));
    }

    /**
     * Returns the source vertex.
     *
     * @return source vertex
     */
    public PgxVertex<ID> getSource() {
        return source;
    }

    @Override
    public PgxFuture<Void> destroyAsync() {
        // Nothing is released on the server here. Destroying or closing this object completes at
        // once and leaves the proxy and the graph untouched.
        return PgxFuture.completedFuture(null);
    }

    @Override
    public String toString() {
        return toString(entry("source", source.getId()));
    }
}
