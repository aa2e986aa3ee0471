package oracle.pgx.api.mllib;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.PgxVertex;
import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.frames.internal.PgxFrameImpl;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.mllib.ModelMetadata;
import oracle.pgx.api.internal.mllib.SupervisedGnnExplainerConfig;
import oracle.pgx.api.internal.mllib.SupervisedGraphWiseModelMetadata;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.mllib.GraphWisePredictionLayerConfig;
import oracle.pgx.config.mllib.ModelKind;
import oracle.pgx.config.mllib.SupervisedGraphWiseModelConfig;
import oracle.pgx.config.mllib.loss.LossFunction;

/**
 * SupervisedGraphWise models can be trained to learn
 * various node classification tasks.
 * 
 * <p>
 * A SupervisedGraphWise model leverages the graph structure from the training graph to compute an embedding of
 * each vertex represented by a numerical vector, that can be used to train a subsequent prediction layer(s), through a
 * separate primary objective (eg. classification task).
 * </p>
 * 
 * <p> Training a model is most easily done through the {@link SupervisedGraphWiseModelBuilder} class. Once built, a
 * model can be used to infer predictions (labels for classification tasks) or node embedding computations on the trained graph, or any
 * graph with similar structure.
 * </p>
 * 
 * It is also possible to obtain an SupervisedGnnExplainer and use its configuration API to explain the dependency between model
 * predictions and input feature importance.
 */
public class SupervisedGraphWiseModel
    extends GraphWiseModel<SupervisedGraphWiseModelConfig, SupervisedGraphWiseModelMetadata, SupervisedGraphWiseModel> {
  /**
   * The algorithm name of this model
   */
  public static final String ALGORITHM_NAME = "SupervisedGraphWise";

  /**
   * Types of predictions that this model can compute
   */
  public enum SupervisedGraphWiseInferenceType {
    /**
     * Compute the node embedding for each of the nodes in the input graph.
     * Note that the embedding size may differ from the input features size.
     */
    INFER_EMBEDDINGS,
    /**
     * Perform inference to obtain the labels of the prediction task for the input vertices.
     */
    INFER_LABELS,
    /**
     * Perform evaluation to obtain the labels inferred using this model, and additionally, include
     * the ground truth of each label in the result. This method generally requires the labels available
     * in the training graph to be a node's own property (see {@link SupervisedGraphWiseModelBuilder#setVertexTargetPropertyName})
     * and to be the prediction target.
     */
    EVALUATE_LABELS,
    /**
     * Compute the logits of the upper prediction layer(s) for each of the nodes in the input graph
     */
    INFER_LOGITS,
  }

  /**
   * Constructor for metadata already typed as supervised GraphWise, as returned by the engine
   * after model creation. The metadata is handed straight to the superclass, so no model kind
   * check runs here.
   */
  public SupervisedGraphWiseModel(PgxSession session, Core core, Supplier<String> keystorePathSupplier,
      Supplier<char[]> keystorePasswordSupplier, BiFunction<PgxSession, Graph, PgxGraph> graphConstructor,
      SupervisedGraphWiseModelMetadata modelMetadata) {
    super(session,
          core,
          keystorePathSupplier,
          keystorePasswordSupplier,
          modelMetadata,
          graphConstructor);
  }

  /**
   * Constructor for metadata of unknown kind, such as metadata read back from storage. It passes
   * null to the superclass and only assigns modelMetadata after confirming the kind matches
   * SUPERVISED_GRAPHWISE.
   */
  public SupervisedGraphWiseModel(PgxSession session, Core core, Supplier<String> keystorePathSupplier,
      Supplier<char[]> keystorePasswordSupplier, BiFunction<PgxSession, Graph, PgxGraph> graphConstructor,
      ModelMetadata modelMetadata) {
    super(session,
          core,
          keystorePathSupplier,
          keystorePasswordSupplier,
          null, graphConstructor);
    // getModelKind is a constant override, so it is safe to call here even though the superclass
    // constructor has already run. A mismatch throws IllegalArgumentException before any metadata
    // is assigned.
    if (modelMetadata.getModelKind() != getModelKind()) {
      ErrorMessages.throwException(IllegalArgumentException::new, "UNEXPECTED_MODEL_KIND", getModelKind(),
          modelMetadata.getModelKind());
    } else {
      // This cast is reached only after the kind check passes, so it cannot fail for metadata that
      // reports SUPERVISED_GRAPHWISE.
      this.modelMetadata = (SupervisedGraphWiseModelMetadata) modelMetadata;
    }
  }

  @Override
  protected SupervisedGraphWiseModel getThis() {
    return this;
  }

  @Override
  protected ModelKind getModelKind() {
    return ModelKind.SUPERVISED_GRAPHWISE;
  }

  @Override
  public PgxFuture<Double> fitAsync(PgxGraph graph) {
    // Training runs on the engine, which returns fresh metadata. The local copy is replaced so
    // later calls see the trained config, and the future yields the training loss from that
    // config.
    return core.fitSupervisedGraphWiseModel(session.getSessionContext(), modelMetadata.getModelName(), graph.getId())
        .thenApply(metadata -> {
          // This assignment happens in the completion callback, not on the caller's thread, so
          // reading modelMetadata before the future completes may still return the pre-training
          // state.
          modelMetadata = metadata;
          return metadata.getConfig().getTrainingLoss();
        });
  }

  @Override
  public <ID> PgxFuture<PgxFrame> inferEmbeddingsAsync(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    // The returned frame is built from engine-side frame metadata and carries the keystore
    // suppliers so it can later load or store encrypted data.
    return core.inferEmbeddingsSupervisedGraphWiseModel(session.getSessionContext(), modelMetadata.getModelName(),
        graph.getId(), serializeVertices(vertices))
        .thenApply(
            frameMetaData -> (PgxFrame) new PgxFrameImpl(session, core, frameMetaData, keystorePathSupplier,
                keystorePasswordSupplier));
  }

  /**
   * Compute model output logits for each instance in the input graph.
   *
   * @param <ID> type of vertex ID
   * @param graph input graph
   * @param vertices input vertices to compute the logits for
   * @return A frame where each row contains the logits of a vertex, and the value of the
   * respective vertex ID.
   */
  public <ID> PgxFuture<PgxFrame> inferLogitsAsync(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    // This mirrors inferEmbeddingsAsync, but asks the engine for the output of the upper
    // prediction layers instead of the embedding.
    return core.inferLogitsSupervisedGraphWiseModel(
        session.getSessionContext(),
        modelMetadata.getModelName(),
        graph.getId(),
        serializeVertices(vertices)
    ).thenApply(
        frameMetaData -> (PgxFrame) new PgxFrameImpl(
            session,
            core,
            frameMetaData,
            keystorePathSupplier,
            keystorePasswordSupplier
        )
    );
  }

  /**
   * Compute model output logits for each instance in the input graph.
   *
   * @param <ID> type of vertex ID
   * @param graph  input graph
   * @param vertices input vertices to compute the logits for
   * @return A frame where each row contains the logits of a vertex, and the value of the
   * respective vertex ID.
   */
  public <ID> PgxFrame inferLogits(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    // join rethrows a failure as an unchecked exception rather than an ExecutionException.
    return inferLogitsAsync(graph, vertices).join();
  }


  /**
   * Compute this model's auto-inferred labels for each instance in the input graph.
   * If there is no alternate inference set by {@code setAlternateVertexTargetPropertyName},
   * this method will perform regular labels inference as opposed to evaluation.
   *
   * @param <ID> type of vertex ID
   * @param graph  input graph
   * @param vertices input vertices to compute labels for
   * @return A frame where each row has two rows: One for props (embeddings) of a vertex, and one for the value of the
   * respective vertex ID.
   */
  public <ID> PgxFuture<PgxFrame> inferLabelsAsync(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    // Passing 0.0f tells the engine to use its own default binary classification threshold.
    return inferLabelsAsync(graph, vertices, 0.0f);
  }

  /**
   * Compute this model's auto-inferred labels for each instance in the input graph.
   * If there is no alternate inference set by {@code setAlternateVertexTargetPropertyName},
   * this method will perform regular labels inference as opposed to evaluation.
   *
   * @param <ID> type of vertex ID
   * @param graph  input graph
   * @param vertices input vertices to compute labels for
   * @param classificationThreshold Prediction score threshold for a positive to be predicted positive, for binary classifications only.
   *                                if 0, uses the graphwise default value.
   * @return A frame where each row has two rows: One for props (embeddings) of a vertex, and one for the value of the
   * respective vertex ID.
   */
  public <ID> PgxFuture<PgxFrame> inferLabelsAsync(PgxGraph graph, Iterable<PgxVertex<ID>> vertices, float classificationThreshold) {
    // The threshold is forwarded unchanged; it only matters for binary classification, and 0
    // selects the engine default.
    return core.inferLabelsSupervisedGraphWiseModel(session.getSessionContext(), modelMetadata.getModelName(),
        graph.getId(), serializeVertices(vertices), classificationThreshold)
        .thenApply(
            frameMetaData -> (PgxFrame) new PgxFrameImpl(session, core, frameMetaData, keystorePathSupplier,
                keystorePasswordSupplier));
  }

  /**
   * Compute this model's auto-inferred and user-provided labels for each instance in the input graph.
   * If there is no alternate inference set by {@code setAlternateVertexTargetPropertyName},
   * this method will perform regular labels inference as opposed to evaluation, and the ground truth labels
   * will just be filled with -1.
   *
   * @param <ID> type of vertex ID
   * @param graph  input graph
   * @param vertices input vertices to compute labels for
   * @return A frame where each row contains predicted label value of a vertex, and the ground truth label value of
   * the respective vertex ID.
   */
  public <ID> PgxFuture<PgxFrame> evaluateLabelsAsync(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    // Passing 0.0f selects the engine default threshold, the same as inferLabelsAsync without a
    // threshold.
    return evaluateLabelsAsync(graph, vertices, 0.0f);
  }

  /**
   * Compute this model's auto-inferred and user-provided labels for each instance in the input graph.
   * If there is no alternate inference set by {@code setAlternateVertexTargetPropertyName},
   * this method will perform regular labels inference as opposed to evaluation, and the ground truth labels
   * will just be filled with -1.
   *
   * @param <ID> type of vertex ID
   * @param graph  input graph
   * @param vertices input vertices to compute labels for
   * @param classificationThreshold Prediction score threshold for a positive to be predicted positive, for binary classifications only.
   *                                if 0, uses the graphwise default value.
   * @return A frame where each row contains predicted label value of a vertex, and the ground truth label value of
   * the respective vertex ID.
   */
  public <ID> PgxFuture<PgxFrame> evaluateLabelsAsync(PgxGraph graph, Iterable<PgxVertex<ID>> vertices, float classificationThreshold) {
    // Unlike the inference variants, no explicit cast to PgxFrame is needed here, because the
    // lambda's result type already matches the target.
    return core.evaluateLabelsSupervisedGraphWiseModel(session.getSessionContext(), modelMetadata.getModelName(),
        graph.getId(), serializeVertices(vertices), classificationThreshold)
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData, keystorePathSupplier, keystorePasswordSupplier));
  }

  /**
   * Compute this model's auto-inferred labels for each instance in the input graph.
   * If there is no alternate inference set by {@code setAlternateVertexTargetPropertyName},
   * this method will perform regular labels inference as opposed to evaluation.
   *
   * @param <ID> type of vertex ID
   * @param graph   input graph
   * @param vertices input vertices to compute labels for
   * @return A frame where each row has two rows: One for props (embeddings) of a vertex, and one for the value of the
   * respective vertex ID.
   */
  public <ID> PgxFrame inferLabels(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    // This calls the three-argument overload directly with the default threshold 0.0f rather than
    // going through inferLabelsAsync(graph, vertices).
    return inferLabelsAsync(graph, vertices, 0.0f).join();
  }

  /**
   * Compute this model's auto-inferred labels for each instance in the input graph.
   * If there is no alternate inference set by {@code setAlternateVertexTargetPropertyName},
   * this method will perform regular labels inference as opposed to evaluation.
   *
   * @param <ID> type of vertex ID
   * @param graph   input graph
   * @param vertices input vertices to compute labels for
   * @param classificationThreshold Prediction score threshold for a positive to be predicted positive, for binary classifications only.
   *                                if 0, uses the graphwise default value.
   * @return A frame where each row has two rows: One for props (embeddings) of a vertex, and one for the value of the
   * respective vertex ID.
   */
  public <ID> PgxFrame inferLabels(PgxGraph graph, Iterable<PgxVertex<ID>> vertices, float classificationThreshold) {
    return inferLabelsAsync(graph, vertices, classificationThreshold).join();
  }

  /**
   * Compute this model's auto-inferred and user-provided labels for each instance in the input graph.
   * If there is no alternate inference set by {@code setAlternateVertexTargetPropertyName},
   * this method will perform regular labels inference as opposed to evaluation, and the ground truth labels
   * will just be filled with -1.
   *
   * @param <ID> type of vertex ID
   * @param graph   input graph
   * @param vertices input vertices to compute labels for
   * @return A PgxFrame in which each row contains the predicted label (first column) and the ground truth label (second column)
   */
  public <ID> PgxFrame evaluateLabels(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    // 0.0f means the engine default threshold.
    return evaluateLabelsAsync(graph, vertices, 0.0f).join();
  }

  /**
   * Compute this model's auto-inferred and user-provided labels for each instance in the input graph.
   * If there is no alternate inference set by {@code setAlternateVertexTargetPropertyName},
   * this method will perform regular labels inference as opposed to evaluation, and the ground truth labels
   * will just be filled with -1.
   *
   * @param <ID> type of vertex ID
   * @param graph   input graph
   * @param vertices input vertices to compute labels for
   * @param classificationThreshold Prediction score threshold for a positive to be predicted positive, for binary classifications only.
   *                                if 0, uses the graphwise default value.
   * @return A PgxFrame in which each row contains the predicted label (first column) and the ground truth label (second column)
   */
  public <ID> PgxFrame evaluateLabels(PgxGraph graph, Iterable<PgxVertex<ID>> vertices, float classificationThreshold) {
    return evaluateLabelsAsync(graph, vertices, classificationThreshold).join();
  }

  /**
   * Compute the prediction result for a requested vertex in the input graph along with a
   * {@link SupervisedGnnExplanation} object, which contains the explainability scores that quantify
   * the importance of the model intermediary node embedding vector elements to the prediction result.
   *
   * @param <ID> type of vertex ID
   * @param graph input graph
   * @param vertex input vertex to infer and produce explanations for
   * @return A SupervisedGnnExplanation for the prediction result of the given vertex
   */
  @Deprecated
  public <ID> PgxFuture<SupervisedGnnExplanation<ID>> inferAndGetExplanationAsync(PgxGraph graph, PgxVertex<ID> vertex) {
    // The deprecated explanation entry points all delegate to the config-based path with a default
    // explainer config.
    return inferAndGetExplanationAsync(graph, vertex, 0.0f);
  }

  /**
   * Compute the prediction result for a requested vertex in the input graph along with a
   * {@link SupervisedGnnExplanation} object, which contains the explainability scores that quantify
   * the importance of the model intermediary node embedding vector elements to the prediction result.
   *
   * @param <ID> type of vertex ID
   * @param graph                   input graph
   * @param vertex                  input vertex to infer and produce explanations for
   * @param classificationThreshold for binary classifications only: prediction threshold above which labels are predicted 1,
   *                                if 0, it uses the default graphwise value.
   * @return A SupervisedGnnExplanation for the prediction result of the given vertex
   */
  @Deprecated
  public <ID> PgxFuture<SupervisedGnnExplanation<ID>> inferAndGetExplanationAsync(PgxGraph graph,
                                                               PgxVertex<ID> vertex, float classificationThreshold) {

    // A new default SupervisedGnnExplainerConfig is created on each call, so these deprecated
    // methods never pick up settings made on a gnnExplainer() instance.
    return inferAndExplainWithConfigAsync(graph, vertex, new SupervisedGnnExplainerConfig(), classificationThreshold);
  }

  /**
   * Compute the prediction result for a requested vertex in the input graph along with a
   * {@link SupervisedGnnExplanation} object, which contains- amongst other, the explainability scores that quantify
   * the importance of the model intermediary node embedding vector elements to the prediction result.
   *
   * @param <ID> type of vertex ID
   * @param graph input graph
   * @param vertex input vertex to infer and produce explanations for
   * @return A SupervisedGnnExplanation for the prediction result of the given vertex
   */
  @Deprecated
  public <ID> SupervisedGnnExplanation<ID> inferAndGetExplanation(PgxGraph graph, PgxVertex<ID> vertex) {
    return inferAndGetExplanationAsync(graph, vertex).join();
  }

  /**
   * Compute the prediction result for a requested vertex in the input graph along with a
   * {@link SupervisedGnnExplanation} object, which contains- amongst other, the explainability scores that quantify
   * the importance of the model intermediary node embedding vector elements to the prediction result.
   *
   * @param <ID> type of vertex ID
   * @param graph                   input graph
   * @param vertex                  input vertex to infer and produce explanations for
   * @param classificationThreshold for binary classifications only: prediction threshold above which labels are predicted 1,
   *                                if 0, it uses the default graphwise value.
   * @return A SupervisedGnnExplanation for the prediction result of the given vertex
   */
  @Deprecated
  public <ID> SupervisedGnnExplanation<ID> inferAndGetExplanation(PgxGraph graph, PgxVertex<ID> vertex, float classificationThreshold) {
    return inferAndGetExplanationAsync(graph, vertex, classificationThreshold).join();
  }

  /**
   * Stores this model to disk in a directory with the given name under the given path. The graph model is responsible
   * for managing its own files under the subdirectory given by the model name. Throws PgxException if it already exists
   * in the directory unless the overwrite flag is true, in which case the existing contents will be replaced.
   *
   * @param path      top-level directory where graph models are stored
   * @param modelName the name of the model serving as directory name
   * @return a future that completes once the model is stored
   */
  public PgxFuture<Void> storeAsync(String path, String modelName) throws ExecutionException, InterruptedException {
    // overwrite defaults to false, so storing into an existing model directory fails. The checked
    // exceptions on this signature are declared but never thrown by this body.
    return storeAsync(path, modelName, false);
  }

  /**
   * Stores this model to disk in a directory with the given name under the given path. The graph model is responsible
   * for managing its own files under the subdirectory given by the model name. Throws PgxException if it already exists
   * in the directory unless the overwrite flag is true, in which case the existing contents will be replaced.
   *
   * @param path      top-level directory where graph models are stored
   * @param modelName the name of the model serving as directory name
   * @param overwrite {@code true} if existing models should be overwritten
   * @return a future that completes once the model is stored
   */
  public PgxFuture<Void> storeAsync(String path, String modelName, boolean overwrite) {
    return export().file().path(path).key(modelName).overwrite(overwrite).storeAsync();
  }

  /**
   * Stores this model to disk in a directory with the given name under the given path. The graph model is responsible
   * for managing its own files under the subdirectory given by the model name. Throws PgxException if it already exists
   * in the directory unless the overwrite flag is true, in which case the existing contents will be replaced.
   *
   * @param path      top-level directory where graph models are stored
   * @param modelName the name of the model serving as directory name
   */
  public void store(String path, String modelName) throws ExecutionException, InterruptedException {
    // get blocks and wraps engine failures in ExecutionException, unlike the join used by the
    // inference helpers.
    storeAsync(path, modelName).get();
  }

  /**
   * Stores this model to disk in a directory with the given name under the given path. The graph model is responsible
   * for managing its own files under the subdirectory given by the model name. Throws PgxException if it already exists
   * in the directory unless the overwrite flag is true, in which case the existing contents will be replaced.
   *
   * @param path      top-level directory where graph models are stored
   * @param modelName the name of the model serving as directory name
   * @param overwrite {@code true} if existing models should be overwritten
   */
  public void store(String path, String modelName, boolean overwrite) throws ExecutionException, InterruptedException {
    storeAsync(path, modelName, overwrite).get();
  }

  /**
   * Gets the configured loss function for init(whether this corresponds to BCE, MLM...) (see {@link SupervisedGraphWiseModelConfig.LossFunction})
   *
   * @return the configured loss function to train this model.
   * @deprecated use {@link #getLossFunctionClass} instead.
   */
  @Deprecated
  public SupervisedGraphWiseModelConfig.LossFunction getLossFunction() {
    // Reads the deprecated enum form of the loss; getLossFunctionClass returns the class-based
    // form set through the newer builder method.
    return getConfig().getLossFunction();
  }

  /**
   * Gets the configured loss function of this model
   * (see {@link SupervisedGraphWiseModelBuilder#setLossFunction(LossFunction)})
   *
   * @return the configured loss function to train this model.
   */
  public LossFunction getLossFunctionClass() {
    return getConfig().getLossFunctionClass();
  }


  /**
   * Gets the configured prediction layer layout if it was provided (see {@link SupervisedGraphWiseModelBuilder#setPredictionLayerConfigs(GraphWisePredictionLayerConfig...)}
   * otherwise, a single dense layer with an appropriate size will be created. The last prediction layer applies to all classes on top of
   * the configured prediction layers.
   *
   * @return the configuration of the prediction layers for the model.
   */
  public GraphWisePredictionLayerConfig[] getPredictionLayerConfigs() {
    return getConfig().getPredictionLayerConfigs();
  }

  /**
   * Gets the configured class weights used to tune model training (see {@link SupervisedGraphWiseModelBuilder#setClassWeights(Map)}).
   * If not specified, all class weights are automatically set to 1.
   *
   * @return the configured weights for each class in a map form.
   */
  public Map<?, Float> getClassWeights() {
    return getConfig().getClassWeights();
  }

  /**
   * Gets the name of the property (see {@link SupervisedGraphWiseModelBuilder#setVertexTargetPropertyName(String)})
   * that was used as target vertices for this model.
   *
   * @return the vertex target property name configured for this model.
   */
  public String getVertexTargetPropertyName() {
    return getConfig().getVertexTargetPropertyName();
  }

  /**
   * Compute the prediction result for a requested vertex in the input graph along with a
   * {@code SupervisedGnnExplanation} object, which contains the explainability scores that quantify
   * the importance of the model intermediary node embedding vector elements to the prediction result.
   *
   * @param <ID> type of vertex ID
   * @param graph Input graph
   * @param vertex Input vertex to infer and produce explanations for
   * @param config SupervisedGnnExplainerConfig configuration object
   * @param classificationThreshold for binary classifications only: prediction threshold above which labels are predicted 1,
   *                                if 0, it uses the default graphwise value.
   * @return A SupervisedGnnExplanation object for the prediction result of the requested vertex
   */
  <ID> PgxFuture<SupervisedGnnExplanation<ID>> inferAndExplainWithConfigAsync(
      PgxGraph graph, PgxVertex<ID> vertex, SupervisedGnnExplainerConfig config, float classificationThreshold) {
    // Only the single vertex is serialized. The explainer config and threshold are sent along with
    // the request, and the engine result is turned into client-side objects once the future
    // completes.
    return core.inferAndGetExplanationSupervisedGraphWiseModel(session.getSessionContext(), modelMetadata.getModelName(),
        graph.getId(), vertex.serialize(), classificationThreshold, config)
        .thenApply(gnnExplanationResult -> {
          // The shared processing step converts the engine result into an explanation tied to the
          // given graph. The supervised explanation then adds the logits and the label that come
          // straight from the raw result.
          GnnExplanation<ID> explanation = processExplanationResult(graph, gnnExplanationResult);
          return new SupervisedGnnExplanation<>(
              explanation.getVertexFeatureImportance(),
              explanation.getImportanceGraph(),
              explanation.getVertexImportanceProperty(),
              explanation.getEmbedding(),
              gnnExplanationResult.getLogits(),
              gnnExplanationResult.getLabel());
        });
  }

  /**
   * Create an uninitialized GnnExplainer object that computes explanations for this supervised model
   * See {@link #inferAndGetExplanation(PgxGraph, PgxVertex)} and
   * {@link #inferAndGetExplanation(PgxGraph, PgxVertex, float)}
   *
   * @return The SupervisedGnnExplainer object that computes explanations to predictions generated by this supervised model.
   */
  public SupervisedGnnExplainer gnnExplainer() {
    // Each call returns a new explainer with its own configuration that refers back to this model.
    return new SupervisedGnnExplainer(this);
  }

  /**
   * Gets the configured list of target vertex label sets
   *
   * @return the target vertex label sets configured for this model
   */
  public List<Set<String>> getTargetVertexLabels() {
    // Returns whatever the stored config holds; this method does not make a copy.
    return this.getConfig().getTargetVertexLabelSets();
  }
}
