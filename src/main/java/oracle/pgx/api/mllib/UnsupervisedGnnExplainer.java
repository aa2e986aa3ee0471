package oracle.pgx.api.mllib;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxVertex;
import oracle.pgx.api.internal.mllib.UnsupervisedGnnExplainerConfig;

/**
 * This class provides methods specific to the unsupervised GNNExplainer algorithm.
 * The unsupervised GNNExplainer produces both feature masks and edge masks,
 * which represent the importance of the input features (vectors) of the graph vertices
 * and the topology of the unsupervised model, respectively, that the
 * produced embeddings are sensitive to for a given input vertex.
 */
public class UnsupervisedGnnExplainer extends GnnExplainer {

  /**
   * Explanations are run through this model, using the config held by this explainer.
   */
  UnsupervisedGraphWiseModel model;

  UnsupervisedGnnExplainer(UnsupervisedGraphWiseModel model) {
    this.model = model;
    // The config starts with default values and is changed in place by the fluent setters below.
    // Settings therefore persist across later explain calls on the same instance.
    this.gnnExplainerConfig = new UnsupervisedGnnExplainerConfig();
  }

  /**
   * Run the unsupervised GNN explainer asynchronously, producing an UnsupervisedGnnExplanation object for the embedding
   * computed for the requested input vertex
   *
   * @param graph Input graph
   * @param vertex Input vertex to produce explanation for
   * @return A future object blocks a UnsupervisedGnnExplanation object with an initialized VertexFeatureImportance mapping
   * and an initialized importanceGraph
   */
  public <ID> PgxFuture<UnsupervisedGnnExplanation<ID>> inferAndExplainAsync(PgxGraph graph, PgxVertex<ID> vertex) {
    // The cast holds because the constructor always installs an UnsupervisedGnnExplainerConfig. No
    // setter in this class replaces it with another config type.
    return model.inferAndExplainWithConfigAsync(graph, vertex, (UnsupervisedGnnExplainerConfig) gnnExplainerConfig);
  }

  /**
   * Run the unsupervised GNN explainer, producing an UnsupervisedGnnExplanation object for the embedding
   * computed for the requested input vertex
   *
   * @param graph Input graph
   * @param vertex Input vertex to produce explanation for
   * @return A UnsupervisedGnnExplanation object with an initialized VertexFeatureImportance mapping
   * and an initialized importanceGraph
   **/
  public <ID> UnsupervisedGnnExplanation<ID> inferAndExplain(PgxGraph graph, PgxVertex<ID> vertex) {
    return this.inferAndExplainAsync(graph, vertex).join();
  }

  /**
   * Get the current configuration number of clusters parameter for the underlying K-NN clustering algorithm
   * in the explainer
   *
   * @return An integer for the number of clusters configuration parameter
   */
  public int numClusters() {
    return ((UnsupervisedGnnExplainerConfig)gnnExplainerConfig).getNumClusters();
  }

  /**
   * Get the current configuration number of samples parameter for the underlying K-NN clustering algorithm
   * in the explainer
   *
   * @return An integer for the number of samples configuration parameter
   */
  public int numSamples() {
    return ((UnsupervisedGnnExplainerConfig)gnnExplainerConfig).getNumSamples();
  }

  /**
   * Number of training steps to tune the parameters of the algorithm
   *
   * @param numOptimizationSteps the number of optimization steps
   * @return this UnsupervisedGnnExplainer instance
   */
  public UnsupervisedGnnExplainer numOptimizationSteps(int numOptimizationSteps) {
    // These setters change the shared config and return this, so they can be chained before
    // inferAndExplain.
    gnnExplainerConfig.setNumOptimizationSteps(numOptimizationSteps);
    return this;
  }

  /**
   * Coefficient used in the optimization of mask parameters
   *
   * @param learningRate the learning rate of the optimization
   * @return this UnsupervisedGnnExplainer instance
   */
  public UnsupervisedGnnExplainer learningRate(double learningRate) {
    gnnExplainerConfig.setLearningRate(learningRate);
    return this;
  }

  /**
   *  The optimized masks can be used to measure the impact of input features on the model output,
   *  i.e. the importance of specific features. To measure the importance of input features, their
   *  contribution needs to be marginalized, i.e. their effect replaced by an unbiased average.
   *  This parameter sets the average. If it is set to false, the average will be set to the mean of
   *  each feature within a batch of input vertices. Otherwise, the average is computed as a cluster
   *  center of an input vertex's kNN computed using a simple kNN clustering algorithm implemented on the engine side.
   *
   * @param marginalize whether to marginalize using the kNN cluster center
   * @return this UnsupervisedGnnExplainer instance
   */
  public UnsupervisedGnnExplainer marginalize(boolean marginalize) {
    // When false, features are replaced by the batch mean. When true, they are replaced by a kNN
    // cluster center, which is controlled by numClusters and numSamples.
    gnnExplainerConfig.setMarginalize(marginalize);
    return this;
  }

  /**
   * Configure the number of clusters parameter for the underlying K-NN clustering algorithm
   * in the explainer
   *
   * @return this UnsupervisedGnnExplainer instance
   */
  public UnsupervisedGnnExplainer numClusters(int numClusters) {
    ((UnsupervisedGnnExplainerConfig) gnnExplainerConfig).setNumClusters(numClusters);
    return this;
  }

  /**
   * Configure the number of samples for the underlying K-NN clustering algorithm
   * in the explainer
   *
   * @return this UnsupervisedGnnExplainer instance
   */
  public UnsupervisedGnnExplainer numSamples(int numSamples) {
    ((UnsupervisedGnnExplainerConfig) gnnExplainerConfig).setNumSamples(numSamples);
    return this;
  }
}
