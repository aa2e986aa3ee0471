package oracle.pgx.api.beta.mllib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.PgxVertex;
import oracle.pgx.api.beta.frames.PgxFrame;
import oracle.pgx.api.beta.frames.internal.PgxFrameImpl;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.SupervisedGraphWiseModelMetadata;
import oracle.pgx.config.mllib.GraphWisePredictionLayerConfig;
import oracle.pgx.config.mllib.SupervisedGraphWiseModelConfig;

/**
 * Session, core and modelMetadata come from GraphWiseModel. modelMetadata must stay assignable
 * because fitAsync replaces it.
 */
public class SupervisedGraphWiseModel
    extends
    GraphWiseModel<SupervisedGraphWiseModelConfig, SupervisedGraphWiseModelMetadata> {

  /**
   * A constant identifying this model kind by name.
   */
  public static final String ALGORITHM_NAME = "SupervisedGraphWise";

  /**
   * One value per inference call this class offers: inferEmbeddings, inferLabels, evaluateLabels
   * and inferLogits.
   */
  public enum SupervisedGraphWiseInferenceType {
    INFER_EMBEDDINGS, INFER_LABELS, EVALUATE_LABELS, INFER_LOGITS
  }

  public SupervisedGraphWiseModel(PgxSession session, Core core,
      SupervisedGraphWiseModelMetadata modelMetadata) {
    super(session, core, modelMetadata);
  }

  /**
   * Fits the algorithm.
   * After calling {@code fit} one can compute embeddings, infer labels or evaluate predictions.
   *
   * @param graph
   * the graph instance to be used
   * @return the training loss
   */
  public PgxFuture<Double> fitAsync(PgxGraph graph) {
    // Training replaces the whole metadata with the one the server returns. The loss is read from
    // that returned config.
    return core
        .fitSupervisedGraphWiseModel(session.getSessionContext(), modelMetadata.getModelName(),
            graph.getId())
        .thenApply(metadata -> {
          // Callers that read getters before the future completes still see the pre-fit metadata.
          this.modelMetadata = metadata;
          return metadata.getConfig().getTrainingLoss();
        });
  }

  /**
   * Fits the algorithm.
   * After calling {@code fit} one can compute embeddings, infer labels or evaluate predictions.
   *
   * @param graph
   * the graph instance to be used
   * @return the training loss
   * @throws InterruptedException
   * @throws ExecutionException
   */
  public double fit(PgxGraph graph) throws ExecutionException, InterruptedException {
    // Unlike the infer methods, this uses get(), so failures arrive as checked ExecutionException.
    return fitAsync(graph).get();
  }

  /**
   * Infers embeddings for the given {@code vertices}.
   *
   * @param <ID>
   * vertex identifier type
   * @param graph
   * graph instance to be used (e.g. needed to retrieve the vertices)
   * @param vertices
   * {@code vertices} for which embeddings shall be inferred
   * @return
   * a {@code PgxFrame} containing the inferred embeddings
   */
  public <ID> PgxFuture<PgxFrame> inferEmbeddingsAsync(PgxGraph graph,
      Iterable<PgxVertex<ID>> vertices) {
    // serializeVertices runs on the caller's thread while the arguments are built, so the iterable
    // is consumed before the request is sent.
    return core
        .inferEmbeddingsSupervisedGraphWiseModel(session.getSessionContext(),
            modelMetadata.getModelName(),
            graph.getId(),
            serializeVertices(vertices))
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
  }

  /**
   * Infers embeddings for the given {@code vertices}.
   *
   * @param <ID>
   * vertex identifier type
   * @param graph
   * graph instance to be used (e.g. needed to retrieve the vertices)
   * @param vertices
   * {@code vertices} for which embeddings shall be inferred
   * @return
   * a {@code PgxFrame} containing the inferred embeddings
   */
  public <ID> PgxFrame inferEmbeddings(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    // join() throws an unchecked CompletionException, which is why this method declares no throws
    // clause, unlike fit and store.
    return inferEmbeddingsAsync(graph, vertices).join();
  }

  /**
   * Infers logits outputs for the given {@code vertices}.
   *
   * @param <ID>
   * vertex identifier type
   * @param graph
   * graph instance to be used (e.g. needed to retrieve the vertices)
   * @param vertices
   * {@code vertices} for which logits shall be inferred
   * @return a {@code PgxFrame}
   * containing the inferred logits
   */
  public <ID> PgxFuture<PgxFrame> inferLogitsAsync(PgxGraph graph,
      Iterable<PgxVertex<ID>> vertices) {
    return core
        .inferLogitsSupervisedGraphWiseModel(session.getSessionContext(),
            modelMetadata.getModelName(),
            graph.getId(),
            serializeVertices(vertices))
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
  }

  /**
   * Infers logits outputs for the given {@code vertices}.
   *
   * @param <ID>
   * vertex identifier type
   * @param graph
   * graph instance to be used (e.g. needed to retrieve the vertices)
   * @param vertices
   * {@code vertices} for which logits shall be inferred
   * @return a {@code PgxFrame}
   * containing the inferred logits
   */
  public <ID> PgxFrame inferLogits(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    return inferLogitsAsync(graph, vertices).join();
  }

  /**
   * Infers labels for the given {@code vertices}.
   *
   * @param <ID>
   * vertex identifier type
   * @param graph
   * graph instance to be used (e.g. needed to retrieve the vertices)
   * @param vertices
   * {@code vertices} for which labels shall be inferred
   * @return a {@code PgxFrame}
   * whose values correspond to the inferred labels for the respective vertices.
   */
  public <ID> PgxFuture<PgxFrame> inferLabelsAsync(PgxGraph graph,
      Iterable<PgxVertex<ID>> vertices) {
    return core
        .inferLabelsSupervisedGraphWiseModel(session.getSessionContext(),
            modelMetadata.getModelName(),
            graph.getId(),
            serializeVertices(vertices))
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
  }

  /**
   * Computes predictions for the given {@code vertices}
   * and compares predicted with actual labels.
   *
   * @param graph
   * graph instance to be used (e.g. needed to retrieve the vertices)
   * @param vertices
   * {@code vertices} for which labels shall be evaluated
   * @return a {@code PgxFrame}
   * containing the evaluation results
   */
  public <ID> PgxFuture<PgxFrame> evaluateLabelsAsync(PgxGraph graph,
      Iterable<PgxVertex<ID>> vertices) {
    return core
        .evaluateLabelsSupervisedGraphWiseModel(session.getSessionContext(),
            modelMetadata.getModelName(),
            graph.getId(),
            serializeVertices(vertices))
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
  }

  /**
   * Infers labels for the given {@code vertices}.
   *
   * @param <ID>
   * vertex identifier type
   * @param graph
   * graph instance to be used (e.g. needed to retrieve the vertices)
   * @param vertices
   * {@code vertices} for which labels shall be inferred
   * @return a {@code PgxFrame}
   * whose values correspond to the inferred labels for the respective vertices.
   */
  public <ID> PgxFrame inferLabels(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    return inferLabelsAsync(graph, vertices).join();
  }

  /**
   * Computes predictions for the given {@code vertices}
   * and compares predicted with actual labels.
   *
   * @param graph
   * graph instance to be used (e.g. needed to retrieve the vertices)
   * @param vertices
   * {@code vertices} for which labels shall be evaluated
   * @return a {@code PgxFrame}
   * containing the evaluation results
   */
  public <ID> PgxFrame evaluateLabels(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    return evaluateLabelsAsync(graph, vertices).join();
  }

  /**
   * Stores this model in the given {@code path} with the given key.
   *
   * @param path
   * the path to store the model
   * @param key
   * the key to encrypt / decrypt the model
   * @return a {@code PgxFuture} which represents whether storing succeeded
   */
  public PgxFuture<Void> storeAsync(String path, String key) {
    // The same key is needed to decrypt the stored model again.
    return core.storeModel(session.getSessionContext(), modelMetadata.getModelName(), path, key);
  }

  /**
   * Stores this model in the given {@code path} with the given key.
   *
   * @param path
   * the path to store the model
   * @param key
   * the key to encrypt / decrypt the model
   * @throws ExecutionException
   * @throws InterruptedException
   */
  public void store(String path, String key) throws ExecutionException, InterruptedException {
    storeAsync(path, key).get();
  }

  /**
   * This reads the current metadata's config, so after fit it reflects the config returned by the
   * server.
   */
  public SupervisedGraphWiseModelConfig.LossFunction getLossFunction() {
    return getConfig().getLossFunction();
  }

  public GraphWisePredictionLayerConfig[] getPredictionLayerConfigs() {
    return getConfig().getPredictionLayerConfigs();
  }

  /**
   * All keys share one type, the one fixed when the model was built.
   */
  public Map<?, Float> getClassWeights() {
    return getConfig().getClassWeights();
  }

  public String getVertexTargetPropertyName() {
    return getConfig().getVertexTargetPropertyName();
  }

  /**
   * The iterable is walked exactly once, keeping iteration order. An empty one yields an empty
   * list, and a null element throws a NullPointerException.
   */
  private <ID> List<Object> serializeVertices(Iterable<PgxVertex<ID>> vertices) {
    List<Object> serializedVertices = new ArrayList<>();
    vertices.forEach(v -> serializedVertices.add(v.serialize()));
    return serializedVertices;
  }
}
