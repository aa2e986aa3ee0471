package oracle.pgx.api.mllib;

import java.util.Map;

import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.VertexProperty;

/**
 * <p> An explanation about feature importance of a {@link oracle.pgx.api.PgxVertex} obtained from a trained {@link
 * oracle.pgx.api.mllib.SupervisedGraphWiseModel}. For information about how to construct this class, please read the
 * documentation of {@link oracle.pgx.api.mllib.SupervisedGnnExplainer}. This class implements a way to obtain the
 * predicted label of the model.</p>
 */
public class SupervisedGnnExplanation<ID> extends GnnExplanation<ID> {

    /**
     * The array is stored and returned without copying, so callers share one array.
     */
    private final float[] logits;
    /**
     * The label type depends on the model's label property, hence Object.
     */
    private final Object label;

    SupervisedGnnExplanation(Map<VertexProperty<ID, ?>, Float> vertexFeatureImportance, PgxGraph importanceGraph,
                             VertexProperty<ID, Float> vertexImportanceProperty, float[] embedding, float[] logits,
                             Object label) {
        super(vertexFeatureImportance, importanceGraph, vertexImportanceProperty, embedding);
        this.logits = logits;
        this.label = label;
    }

    /**
     * Return logits obtained from the model
     *
     * @return logits obtained from the model
     */
    public float[] getLogits() {
        // Returns the internal array itself; changes to it are visible to every holder of this
        // explanation.
        return logits;
    }

    /**
     * Return predicted label provided by the model
     *
     * @return predicted label provided by the model
     */
    public Object getLabel() {
        return label;
    }

}
