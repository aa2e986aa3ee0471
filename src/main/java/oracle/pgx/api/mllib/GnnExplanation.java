package oracle.pgx.api.mllib;

import java.util.Map;

import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.VertexProperty;

/**
 * This class represents the explanation of a vertex' embedding.
 * An instance of this class contains different forms of representing the explanation of
 * the embedding of a vertex. Like the explained embedding itself and the importance of the vertex features
 * in the final embedding as well as a graph representation of the explanation.
 */
public class GnnExplanation<ID> {

    /**
     * Stored as given, without copying, so the caller and this object share the same map.
     */
    private final Map<VertexProperty<ID, ?>, Float> vertexFeatureImportance;
    private final PgxGraph importanceGraph;
    private final VertexProperty<ID, Float> vertexImportanceProperty;
    private final float[] embedding;

    /**
     * Package-private; explanations are only created inside this package.
     */
    GnnExplanation(Map<VertexProperty<ID, ?>, Float> vertexFeatureImportance, PgxGraph importanceGraph,
                          VertexProperty<ID, Float> vertexImportanceProperty, float[] embedding) {
        this.vertexFeatureImportance = vertexFeatureImportance;
        this.importanceGraph = importanceGraph;
        this.vertexImportanceProperty = vertexImportanceProperty;
        this.embedding = embedding;
    }

    /**
     * Returns the importance of each vertex feature in the computation of the embedding.
     * @return map of feature to importance
     */
    public Map<VertexProperty<ID, ?>, Float> getVertexFeatureImportance() {
        return vertexFeatureImportance;
    }

    /**
     * Returns the subgraph of the computation graph with only the most relevant path
     * (and their vertices) for the embedding of the vertex to be included.
     * @return importance graph
     */
    public PgxGraph getImportanceGraph() {
        return importanceGraph;
    }

    /**
     * Returns the vertex property storing how important each vertex in the {@link #getImportanceGraph importance graph}
     * is to the embedding of the root vertex.
     * The range is [0,1] where 0 indicates low importance and 1 indicates high importance.
     * @return vertex importance property
     */
    public VertexProperty<ID, Float> getVertexImportanceProperty() {
        return vertexImportanceProperty;
    }

    /**
     * Returns the embedding to be explained
     * @return embedding
     */
    public float[] getEmbedding() {
        return embedding;
    }
}
