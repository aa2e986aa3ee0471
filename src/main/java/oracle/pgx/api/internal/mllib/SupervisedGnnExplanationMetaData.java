/*
 * Extends the GNN explanation holder with a logits array and a label of any type, both kept in
 * final fields.
 */
package oracle.pgx.api.internal.mllib;

import java.util.Map;

import oracle.pgx.api.internal.Graph;
import oracle.pgx.common.PgxId;

public class SupervisedGnnExplanationMetaData extends GnnExplanationMetaData {

  private final float[] logits;

  private final Object label;

  /**
   * Leaves logits, label and every inherited field null, because the implicit super() call uses
   * the parent's no-argument form.
   */
  public SupervisedGnnExplanationMetaData() {
    this.logits = null;
    this.label = null;
  }

  public SupervisedGnnExplanationMetaData(
      Graph importanceGraph,
      Map<PgxId, Float> vertexFeatureImportances,
      PgxId vertexImportancePropertyId,
      float[] embedding,
      float[] logits,
      Object label) {
    super(importanceGraph, vertexFeatureImportances, vertexImportancePropertyId, embedding);
    this.logits = logits;
    this.label = label;
  }

  public float[] getLogits() {
    return logits;
  }

  public Object getLabel() {
    return label;
  }
}
