package oracle.pgx.api;

import java.util.concurrent.ExecutionException;

import oracle.pgx.api.internal.Graph;
import oracle.pgx.common.PgxId;

/**
 * Graph with duality for nodes and edges. A bipartite graph is created by the
 * {@link EdgeCentricGenerator} and contains a Boolean vertex property to distinguish which PGXVertices
 * correspond to the original PGXVertices and which correspond to the old PGXEdges.
 *
 */
public class BipartiteGraph extends PgxGraph {
    /**
     * The id and the name both identify the Boolean vertex property that marks the left side. Only
     * the name is used to look it up.
     */
    private final PgxId isLeftId;
    private final String isLeftName;

    BipartiteGraph(PgxSession session, Graph gr, PgxId isLeftId, String isLeftName) {
        super(session, gr);
        this.isLeftId = isLeftId;
        this.isLeftName = isLeftName;
    }

    PgxId getIsLeftId() {
        return isLeftId;
    }

    String getIsLeftName() {
        return isLeftName;
    }

    /**
     * Get the {@code isLeft} property from the graph. Asynchronous version of
     * {@link BipartiteGraph#getIsLeftProperty()}.
     *
     * @return async future with the vertex property
     */
    public <ID> PgxFuture<VertexProperty<ID, Boolean>> getIsLeftPropertyAsync() {
        // The property is looked up by name, so it resolves to whatever property has that name on
        // this graph at call time.
        return getVertexPropertyAsync(isLeftName);
    }

    /**
     * Get the {@code isLeft} property from the graph. Blocking version of
     * {@link BipartiteGraph#getIsLeftPropertyAsync()}.
     *
     * @return the vertex property
     *
     * @throws ExecutionException all errors from server side get wrapped in the execution exception
     * @throws InterruptedException
     */
    public <ID> VertexProperty<ID, Boolean> getIsLeftProperty() throws ExecutionException, InterruptedException {
        // The explicit type witness carries the caller's ID type through to the async call, which
        // cannot infer it from a no-argument call.
        return this.<ID>getIsLeftPropertyAsync().get();
    }
}
