package oracle.pgx.api.mllib;

import java.util.Map;

import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.VertexProperty;

/**
 * This class represents a container for the explanation produced when an explain
 * request is processed. It contains two parts:
 * <ul>
 * <li>the importanceGraph which stores the feature importance of each node and edge topology
 * importances for the respective subgraph of the explained model.</li>
 * <li>the vertex feature importance, a map from each vertex property to the importance score
 * attributed to it by the explainer.</li>
 * </ul>
 * <p>
 * The explain endpoint searches for the following properties in the importance graph: `vertexImportanceProperty`,
 * `edgeImportanceProperty`, and `edgeProbabilityProperty`. The `vertexImportanceProperty` values are expected to be found and will provide helpful values
 * to identify the top features that played a role in making the model produce its embedding. A possible product is the
 * `edgeImportanceProperty` if the `marginalize` config parameter is set. This can be helpful in detecting and ignoring predetermined
 * embedding relations. The `edgeProbabilityProperty` flag is always ignored
 */
public class UnsupervisedGnnExplanation<ID> extends GnnExplanation<ID> {
  /**
   * Unlike the supervised explanation, this one carries no logits or label, only importances and
   * the embedding.
   */
  UnsupervisedGnnExplanation(Map<VertexProperty<ID, ?>, Float> vertexFeatureImportance, PgxGraph importanceGraph, VertexProperty<ID, Float> vertexImportanceProperty, float[] embedding) {
    super(vertexFeatureImportance, importanceGraph, vertexImportanceProperty, embedding);
  }
}
