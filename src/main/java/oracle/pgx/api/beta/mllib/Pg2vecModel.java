package oracle.pgx.api.beta.mllib;

import com.google.common.base.Functions;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.frames.PgxFrame;
import oracle.pgx.api.beta.frames.internal.PgxFrameImpl;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.common.ObjectHolder;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;

/**
 * A Pg2vec model can be fitted to learn a neural graph embedding for each graphlet of a GraphRetrieval problem.
 * To do this, call {@link #fit(PgxGraph)} or {@link #fitAsync(PgxGraph)}. This will learn a graphlet embedding for
 * each graphlet from the given graph.
 * <p>
 * After the Pg2vecModel has been fit, the learned graphlet embeddings can be obtained:
 *
 * <ul>
 * <li>{@link #getTrainedGraphletVectors()} for all graphlets
 * <li>{@link #computeSimilars(Object, int)} for finding the k nearest neighbors of a graphlet
 * </ul>
 * <p>
 *
 * For a given graph, graphlet embeddings can be inferred:
 *
 * <ul>
 * <li>{@link #inferGraphletVector(PgxGraph)}
 * <li>{@link #inferGraphletVectorBatched(PgxGraph)}
 * </ul>
 * <p>
 * All pre-trained and inferred graphlet embeddings are represented as {@code PgxFrame}.
 *
 */

public class Pg2vecModel {

  /**
   * The client only holds a handle. Every server call names the model by
   * modelMetadata.getModelName(), and the trained state lives on the server side.
   */
  private final PgxSession session;
  private final Core core;
  private final Pg2vecModelMetadata modelMetadata;

  /**
   * Construct a Pg2vec model from a corresponding metadata class
   *
   * @param session
   * @param core
   * @param modelMetadata
   */
  public Pg2vecModel(PgxSession session, Core core, Pg2vecModelMetadata modelMetadata) {
    // Nothing is checked here, so a null argument shows up only when a method first uses it.
    this.core = core;
    this.session = session;
    this.modelMetadata = modelMetadata;
  }

  /**
   * Executes the training algorithm. When the {@code PgxFuture} completes, the training loss
   * is stored in this model (see {@link #getLoss()}).
   *
   * @param graph the graph from the GraphIndex Problem
   */
  public PgxFuture<Void> fitAsync(PgxGraph graph) {
    // A lambda can capture only effectively final locals, so a holder carries the id property's
    // type name from one stage to a later one. The chain is sequential, so the set in one stage
    // always happens before the get in the next.
    ObjectHolder<String> graphletIdPropertyTypeHolder = new ObjectHolder<>();
    // Fitting needs the graphlet-size property to be absent. Fitting the same graph a second time
    // therefore fails with PROPERTY_EXISTS unless that property is removed first.
    return graph.getVertexPropertyAsync(modelMetadata.getGraphletSizePropertyName()).thenCompose(
        property -> {
          // A null result is read as "no such property". Any other result aborts the chain through
          // the returned future, not by a thrown exception.
          if (property != null) {
            return PgxFuture.exceptionallyCompletedFuture(new IllegalStateException(ErrorMessages
                .getMessage("PROPERTY_EXISTS", modelMetadata.getGraphletSizePropertyName())));
          }
          // The property is created as LONG before training starts, so it already exists on the
          // graph when the fit call runs.
          return graph.createVertexPropertyAsync(PropertyType.LONG,
              modelMetadata.getGraphletSizePropertyName());
        }).thenCompose(ignore -> graph.getVertexPropertyAsync(modelMetadata.getGraphLetIdPropertyName())).thenApply(property -> {
            // If the graphlet id property is missing, property is null here. The stage then fails
            // with a NullPointerException inside the returned future.
            graphletIdPropertyTypeHolder.set(property.getType().toString());
            return null;
        }).thenCompose(ignore -> core.fitPg2vecModel(session.getSessionContext(),
            modelMetadata.getModelName(), graph.getId(), graphletIdPropertyTypeHolder.get()))
        .thenApply(trainingLoss -> {
          // The loss is only written once the server returns it. Until then, getLoss() reports
          // whatever the metadata held before.
          modelMetadata.setLoss(trainingLoss);
          return null;
        });
  }

  /**
   * Executes the training algorithm.
   *
   * @param graph the graph from the GraphIndex Problem
   * @throws ExecutionException
   * @throws InterruptedException
   */
  public void fit(PgxGraph graph) throws ExecutionException, InterruptedException {
    // This blocks until training ends. Failures from any stage arrive wrapped in
    // ExecutionException.
    fitAsync(graph).get();
  }

  /**
   * Computes the k most similar vectors for the given graphlet id.
   *
   * @param graphletIdObject
   * @param k
   * @return a {@code PgxFrame} containing the ids and respective similarities of the vectors
   */
  public PgxFuture<PgxFrame> computeSimilarsAsync(Object graphletIdObject, int k) {
    // Ids of any type are sent as text, for example 42L becomes "42". A null id becomes the string
    // "null".
    String graphletId = String.valueOf(graphletIdObject);
    return core
        .computeSimilarsPg2vecModel(session.getSessionContext(), modelMetadata.getModelName(),
            graphletId, k)
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
  }

  /**
   * Computes the k most similar vectors for the given graphlet id.
   *
   * @param graphletId
   * @param k
   * @return a {@code PgxFrame} containing the ids and respective similarities of the vectors
   * @throws ExecutionException
   * @throws InterruptedException
   */
  public PgxFrame computeSimilars(Object graphletId, int k)
      throws ExecutionException, InterruptedException {
    return computeSimilarsAsync(graphletId, k).get();
  }

  /**
   * Computes the k most similar vectors for a list of given graphlet ids in a single request.
   *
   * @param graphletIdObjects
   * @param k
   * @return PgxFrame containing the ids and respective similarities of the vectors
   */
  public PgxFuture<PgxFrame> computeSimilarsAsync(List<Object> graphletIdObjects, int k) {
    // Lists.transform gives a lazy view, so each element is converted when it is read. Changes to
    // graphletIdObjects show through until the request is serialized.
    List<String> graphletIds = Lists.transform(graphletIdObjects, Functions.toStringFunction());
    return core
        .computeSimilarsBatchedPg2vecModel(session.getSessionContext(), modelMetadata.getModelName(),
            graphletIds, k)
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
  }

  /**
   * Computes the k most similar vectors for the given graphlet ids.
   *
   * @param graphletIds
   * @param k
   * @return a {@code PgxFrame} containing the ids and respective similarities of the vectors
   * @throws ExecutionException
   * @throws InterruptedException
   */
  public PgxFrame computeSimilars(List<Object> graphletIds, int k)
      throws ExecutionException, InterruptedException {
    return computeSimilarsAsync(graphletIds,k).get();
  }

  /**
   * Infers the graphlet vectors for the input graph
   *
   * @return {@code PgxFrame} containing the inferred graphlet embeddings.
   */
  public PgxFuture<PgxFrame> inferGraphletVectorAsync(PgxGraph graph) {
    // These two calls run synchronously on the caller's thread before any future exists. Their
    // failures are therefore thrown directly instead of completing the future exceptionally.
    graph.createVertexProperty(PropertyType.LONG,
        modelMetadata.getGraphletSizePropertyName());
    // The type name of the id property is sent along, so the server knows how to read the graphlet
    // ids.
    String graphletIdPropertyType =
        graph.getVertexProperty(modelMetadata.getGraphLetIdPropertyName()).getType().toString();
    return core
        .inferGraphletVectorPg2vecModel(session.getSessionContext(),
            modelMetadata.getModelName(), graph.getId(), graphletIdPropertyType)
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
  }

  /**
   * Infers the graphlet vectors for the input graph
   *
   * @return PgxFrame containing the inferred graphlet embeddings.
   * @throws ExecutionException
   * @throws InterruptedException
   */
  public PgxFrame inferGraphletVector(PgxGraph graph)
      throws ExecutionException, InterruptedException {
    return inferGraphletVectorAsync(graph).get();
  }

  /**
   * Infers the graphlet vectors for the input graph in batched mode
   *
   * @param graph
   * @return PgxFrame containing the inferred graphlet embeddings.
   */
  public PgxFuture<PgxFrame> inferGraphletVectorBatchedAsync(PgxGraph graph) {
    // Same synchronous preparation as in inferGraphletVectorAsync. Failures are thrown here, not
    // through the future.
    graph.createVertexProperty(PropertyType.LONG,
        modelMetadata.getGraphletSizePropertyName());
    String graphletIdPropertyType =
        graph.getVertexProperty(modelMetadata.getGraphLetIdPropertyName()).getType().toString();
    return core
        .inferGraphletVectorBatchedPg2vecModel(session.getSessionContext(),
            modelMetadata.getModelName(), graph.getId(), graphletIdPropertyType)
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
  }

  /**
   * Infers the graphlet vectors for the input graph in batched mode
   *
   * @return {@code PgxFrame} containing the inferred graphlet embeddings.
   * @throws ExecutionException
   * @throws InterruptedException
   */
  public PgxFrame inferGraphletVectorBatched(PgxGraph graph)
      throws ExecutionException, InterruptedException {
    return inferGraphletVectorBatchedAsync(graph).get();
  }

  /**
   * Returns a {@linkplain PgxFrame} containing the trained graph embeddings
   * from training.
   *
   * @return a {@code PgxFrame} containing the trained graphlets embeddings
   */
  public PgxFuture<PgxFrame> getTrainedGraphletVectorsAsync() {
    return core
        .getTrainedGraphletVectorsPg2vecModel(session.getSessionContext(),
            modelMetadata.getModelName())
        .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
  }

  /**
   * Returns a {@linkplain PgxFrame} containing the trained graph embeddings
   * from training.
   *
   * @return a {@code PgxFrame} containing the trained graphlets embeddings
   * @throws InterruptedException
   * @throws ExecutionException
   */
  public PgxFrame getTrainedGraphletVectors() throws ExecutionException, InterruptedException {
    return getTrainedGraphletVectorsAsync().get();
  }

  /**
   * Stores this model in the given path with the given key.
   *
   * @param path the path to store the model
   * @param key the key to encrypt / decrypt the model
   * @return a {@code PgxFuture} that completes once the model is stored
   */
  public PgxFuture<Void> storeAsync(String path, String key) {
    // The same key is needed to decrypt the stored model again.
    return core.storeModel(session.getSessionContext(), modelMetadata.getModelName(), path, key);
  }

  /**
   * Stores this model in the given path with the given key.
   *
   * @param path the path to store the model
   * @param key the key to encrypt / decrypt the model
   * @throws ExecutionException
   * @throws InterruptedException
   */
  public void store(String path, String key) throws ExecutionException, InterruptedException {
    storeAsync(path, key).get();
  }

  /**
   * Delete this model
   */
  public PgxFuture<Void> destroyAsync() {
    // The model is removed on the server. After that, this handle's model name no longer refers to
    // a live model.
    return core.destroyMlModel(session.getSessionContext(), modelMetadata.getModelName());
  }

  /**
   * Delete this model
   *
   * @throws ExecutionException
   * @throws InterruptedException
   */
  public void destroy() throws ExecutionException, InterruptedException {
    destroyAsync().get();
  }

  public String getGraphLetIdPropertyName() {
    return modelMetadata.getGraphLetIdPropertyName();
  }

  public Collection<String> getVertexPropertyNames() {
    return modelMetadata.getVertexPropertyNames();
  }

  public int getMinWordFrequency() {
    return modelMetadata.getMinWordFrequency();
  }

  public Boolean getUseGraphletSize() {
    return modelMetadata.getUseGraphletSize();
  }

  public int getBatchSize() {
    return modelMetadata.getBatchSize();
  }

  public int getNumEpochs() {
    return modelMetadata.getNumEpochs();
  }

  public int getLayerSize() {
    return modelMetadata.getLayerSize();
  }

  public double getLearningRate() {
    return modelMetadata.getLearningRate();
  }

  public double getMinLearningRate() {
    return modelMetadata.getMinLearningRate();
  }

  public int getWindowSize() {
    return modelMetadata.getWindowSize();
  }

  public int getWalkLength() {
    return modelMetadata.getWalkLength();
  }

  public int getWalksPerVertex() {
    return modelMetadata.getWalksPerVertex();
  }

  public String getGraphletSizePropertyName() {
    return modelMetadata.getGraphletSizePropertyName();
  }

  public double getValidationFraction() {
    return modelMetadata.getValidationFraction();
  }

  /**
   * This is meaningful only after fitAsync has completed.
   */
  public double getLoss() {
    return modelMetadata.getLoss();
  }

  public double getSeed() {
    return modelMetadata.getSeed().longValue();
  }
}
