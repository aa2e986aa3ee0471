/*
 * Holds the parts of one GNN explanation in final fields set once by a constructor: a graph of
 * importances, feature importance values keyed by id, the id of the vertex importance property and
 * an embedding vector.
 */
package oracle.pgx.api.internal.mllib;

import java.util.Map;

import oracle.pgx.api.internal.Graph;
import oracle.pgx.common.PgxId;

public class GnnExplanationMetaData {

  private final Graph importanceGraph;

  private final Map<PgxId, Float> vertexFeatureImportances;

  private final PgxId vertexImportancePropertyId;

  private final float[] embedding;

  /**
   * The no-argument form leaves every field null, so callers of the getters must handle null.
   */
  public GnnExplanationMetaData() {
    this.importanceGraph = null;
    this.vertexFeatureImportances = null;
    this.vertexImportancePropertyId = null;
    this.embedding = null;
  }

  public GnnExplanationMetaData(
      Graph importanceGraph,
      Map<PgxId, Float> vertexFeatureImportances,
      PgxId vertexImportancePropertyId,
      float[] embedding) {
    this.importanceGraph = importanceGraph;
    this.vertexFeatureImportances = vertexFeatureImportances;
    this.vertexImportancePropertyId = vertexImportancePropertyId;
    this.embedding = embedding;
  }

  public Graph getImportanceGraph() {
    return importanceGraph;
  }

  public Map<PgxId, Float> getVertexFeatureImportances() {
    return vertexFeatureImportances;
  }

  public PgxId getVertexImportancePropertyId() {
    return vertexImportancePropertyId;
  }

  /**
   * Returns the stored array itself, so changes made through it are visible to this object.
   */
  public float[] getEmbedding() {
    return embedding;
  }


}
