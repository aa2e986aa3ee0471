package oracle.pgx.api.mllib;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxVertex;
import oracle.pgx.api.internal.mllib.SupervisedGnnExplainerConfig;

/**
 * <p> Explainer for a trained {@link oracle.pgx.api.mllib.SupervisedGraphWiseModel}.
 * An explainer can only be used once for explanation of a vertex.</p>
 *
 * <p> The end product of an explanation is the importance of the features of the vertices around the
 * explained vertex (also called the ego vertex) and of the ego vertex itself.</p>
 */
public class SupervisedGnnExplainer extends GnnExplainer {


    /**
     * Every explanation request goes to this model, together with the config built up here.
     */
    private SupervisedGraphWiseModel model;

    /**
     * Package-private, so explainers are obtained through the model rather than built directly.
     */
    SupervisedGnnExplainer(SupervisedGraphWiseModel model) {
        this.model = model;
        // The config is the supervised kind, which is what makes the cast in inferAndExplainAsync
        // valid.
        this.gnnExplainerConfig = new SupervisedGnnExplainerConfig();
    }


    /**
     * <p>
     * Infer prediction for the ego vertex and generate explanation for the model's prediction. The explanation is based
     * on the feature importance of neighbouring vertices of the ego vertex and the importance of the ego vertex itself.
     * </p>
     *
     * <p>
     * Note that the model should be trained before the Explainer can generate an explanation for a vertex.
     * </p>
     *
     * <p>
     * The result of multiple invocations of this method on the same Explainer is undefined behavior.
     * </p>
     *
     * @param graph  graph to explain
     * @param vertex vertex to explain
     * @param <ID>   ID type of vertex
     * @return An explanation of the feature importance for all vertices around the ego vertex and the ego vertex itself
     *
     */
    public <ID> PgxFuture<SupervisedGnnExplanation<ID>> inferAndExplainAsync(PgxGraph graph, PgxVertex<ID> vertex) {
        // A threshold of 0.0 drops only vertices whose importance is zero or less.
        return inferAndExplainAsync(graph, vertex, 0.0f);
    }

    /**
     * <p>
     * Infer prediction for the ego vertex and generate explanation for the model's prediction. The explanation is based
     * on the feature importance of neighbouring vertices of the ego vertex and the importance of the ego vertex itself.
     * </p>
     *
     * <p>
     * Note that the model should be trained before the Explainer can generate an explanation for a vertex. This method
     * excludes all vertices from the explanation whose importance is smaller than or equal to the threshold parameter.
     * </p>
     *
     * <p>
     * The result of multiple invocations of this method on the same Explainer is undefined behavior.
     * </p>
     *
     * @param graph     graph to explain
     * @param vertex    vertex to explain
     * @param threshold Threshold used to exclude vertices from the explanation. Defaults to 0.0f.
     * @param <ID>      ID type of vertex
     * @return An explanation of the feature importance for all vertices around the ego vertex and the ego vertex itself
     *
     */
    public <ID> PgxFuture<SupervisedGnnExplanation<ID>> inferAndExplainAsync(PgxGraph graph, PgxVertex<ID> vertex,
                                                                             float threshold) {
        // The explain call goes through the model together with this explainer's config and
        // threshold.
        return model.<ID>inferAndExplainWithConfigAsync(graph, vertex, (SupervisedGnnExplainerConfig) gnnExplainerConfig, threshold);
    }


    /**
     * <p>
     * Infer prediction for the ego vertex and generate an explanation for the model's prediction. All vertices that
     * contributed to the classification obtained the explanation in the importance property.
     * The explanation is based on the feature importance of neighbouring vertices of the ego vertex and the importance
     * of the ego vertex itself.
     * </p>
     *
     * <p>
     * Note that the model should be trained before the Explainer can generate an explanation for a vertex.
     * </p>
     *
     * <p>
     * The result of multiple invocations of this method on the same Explainer is undefined behavior.
     * </p>
     *
     * @param graph  graph to explain
     * @param vertex vertex to explain
     * @param <ID>   ID type of vertex
     * @return An explanation of the feature importance for all vertices around the ego vertex and the ego vertex itself
     *
     */
    public <ID> SupervisedGnnExplanation<ID> inferAndExplain(PgxGraph graph, PgxVertex<ID> vertex) {
        return inferAndExplain(graph, vertex, 0.0f);
    }

    /**
     * <p>
     * Infer prediction for the ego vertex and generate an explanation for the model's prediction. All vertices that
     * contributed to the classification obtained the explanation in the importance property.
     * The explanation is based on the feature importance of neighbouring vertices of the ego vertex and the importance
     * of the ego vertex itself.
     * </p>
     *
     * <p>
     * Note that the model should be trained before the Explainer can generate an explanation for a vertex. This method
     * excludes all vertices from the explanation whose importance is smaller than or equal to the threshold parameter.
     * </p>
     *
     * <p>
     * The result of multiple invocations of this method on the same Explainer is undefined behavior.
     * </p>
     *
     * @param graph     graph to explain
     * @param vertex    vertex to explain
     * @param threshold Threshold used to exclude vertices from the explanation. Defaults to 0.0f.
     * @param <ID>      ID type of vertex
     * @return An explanation of the feature importance for all vertices around the ego vertex and the ego vertex itself
     *
     */
    public <ID> SupervisedGnnExplanation<ID> inferAndExplain(PgxGraph graph, PgxVertex<ID> vertex, float threshold) {
        // join wraps failures in unchecked CompletionException, so unlike the other blocking calls
        // this method declares no checked exceptions.
        return inferAndExplainAsync(graph, vertex, threshold).join();
    }

    /**
     * <p>
     * Sets the number of optimization steps for learning edge features.
     * </p>
     *
     * @param numOptimizationSteps Number of optimization steps
     * @return this explainer
     */
    public SupervisedGnnExplainer numOptimizationSteps(int numOptimizationSteps) {
        // Setters change the config in place and return this so calls can be chained before
        // explaining.
        gnnExplainerConfig.setNumOptimizationSteps(numOptimizationSteps);
        return this;
    }

    /**
     * Sets the learning rate for learning edge features.
     *
     * @param learningRate Learning rate
     * @return this explainer
     */
    public SupervisedGnnExplainer learningRate(double learningRate) {
        gnnExplainerConfig.setLearningRate(learningRate);
        return this;
    }

    /**
     * Sets whether or not to marginalize vertex features.
     *
     * @param marginalize Marginalize vertex features
     * @return this explainer
     */
    public SupervisedGnnExplainer marginalize(boolean marginalize) {
        gnnExplainerConfig.setMarginalize(marginalize);
        return this;
    }
}
