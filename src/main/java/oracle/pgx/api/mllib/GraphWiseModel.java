/*
 * Wraps the metadata of a graph neural network model held in a session and exposes its
 * configuration, lifecycle and explanation results to the client. Every config getter reads
 * through modelMetadata, so each one reflects whatever config object the metadata currently holds.
 * Destroy, fit and embedding inference are asynchronous futures, each with a blocking wrapper.
 * processExplanationResult turns an explanation keyed by IDs into client objects: it builds the
 * importance graph with graphConstructor, finds the vertex-importance property by its ID, and maps
 * feature importances from property IDs onto the caller's graph properties.
 */
package oracle.pgx.api.mllib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.PgxVertex;
import oracle.pgx.api.VertexProperty;
import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.mllib.GnnExplanationMetaData;
import oracle.pgx.api.internal.mllib.GraphWiseModelMetadata;
import oracle.pgx.common.PgxId;
import oracle.pgx.config.mllib.GraphWiseConvLayerConfig;
import oracle.pgx.config.mllib.GraphWiseModelConfig;

public abstract class GraphWiseModel<Config extends GraphWiseModelConfig, Metadata extends GraphWiseModelMetadata<Config>, ModelType extends GraphWiseModel<Config, Metadata, ModelType>> extends Model<ModelType> {

  /**
   * Its model name identifies this model to the core when destroying it, and its config backs all
   * getters; it is package-private and not final.
   */
  Metadata modelMetadata;
  /**
   * Turns an internal graph handle into a client-side PgxGraph bound to a session; here it is only
   * used to build the importance graph of an explanation.
   */
  protected final BiFunction<PgxSession, Graph, PgxGraph> graphConstructor;


  public GraphWiseModel(PgxSession session, Core core, Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier, Metadata metadata, BiFunction<PgxSession, Graph, PgxGraph> graphConstructor) {
    super(session, core, keystorePathSupplier, keystorePasswordSupplier);
    this.modelMetadata = metadata;
    this.graphConstructor = graphConstructor;
  }

  @Override
  String getModelName() {
    return modelMetadata.getModelName();
  }

  @Override
  public PgxFuture<Void> destroyAsync() {
    // Only the session context and model name are sent; no local state is changed, so the getters
    // still work after destruction.
    return core.destroyMlModel(session.getSessionContext(), modelMetadata.getModelName());
  }

  public void destroy() throws ExecutionException, InterruptedException {
    // get wraps a remote failure in ExecutionException.
    destroyAsync().get();
  }

  public int getNumEpochs() {
    return modelMetadata.getConfig().getNumEpochs();
  }

  public double getLearningRate() {
    return modelMetadata.getConfig().getLearningRate();
  }

  public int getBatchSize() {
    return getConfig().getBatchSize();
  }

  public int getEmbeddingDim() {
    return getConfig().getEmbeddingDim();
  }

  public int getSeed() {
    return getConfig().getSeed();
  }

  public GraphWiseConvLayerConfig[] getConvLayerConfigs() {
    return getConfig().getConvLayerConfigs();
  }

  public List<String> getVertexInputPropertyNames() {
    return getConfig().getVertexInputPropertyNames();
  }

  public List<String> getEdgeInputPropertyNames() {
    return getConfig().getEdgeInputPropertyNames();
  }

  public boolean isFitted() {
    return getConfig().isFitted();
  }

  public double getTrainingLoss() {
    return getConfig().getTrainingLoss();
  }

  public int getInputFeatureDim() {
    return getConfig().getInputFeatureDim();
  }

  public int getEdgeInputFeatureDim() {
    return getConfig().getEdgeInputFeatureDim();
  }

  public Config getConfig() {
    return modelMetadata.getConfig();
  }

  public abstract PgxFuture<Double> fitAsync(PgxGraph graph);

  public double fit(PgxGraph graph) throws ExecutionException, InterruptedException {
    return fitAsync(graph).get();
  }

  public abstract <ID> PgxFuture<PgxFrame> inferEmbeddingsAsync(PgxGraph graph, Iterable<PgxVertex<ID>> vertices);

  public <ID> PgxFrame inferEmbeddings(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
    // join throws an unchecked CompletionException on failure, unlike the get in fit, so this
    // method declares no checked exceptions.
    return inferEmbeddingsAsync(graph, vertices).join();
  }


  /**
   * Keeps the iteration order of the vertices; an empty iterable yields an empty list.
   */
  protected <ID> List<Object> serializeVertices(Iterable<PgxVertex<ID>> vertices) {
    final List<Object> serializedVertices = new ArrayList<>();
    vertices.forEach(v -> serializedVertices.add(v.serialize()));
    return serializedVertices;
  }

  protected <ID> GnnExplanation<ID> processExplanationResult(PgxGraph graph, GnnExplanationMetaData gnnExplanationMetaData) {
    PgxGraph importanceGraph = graphConstructor.apply(session, gnnExplanationMetaData.getImportanceGraph());
    PgxId importancePropId = gnnExplanationMetaData.getVertexImportancePropertyId();
    // The raw cast is needed because the property list is wildcard-typed; if no property has the
    // importance ID, an IllegalStateException without a message is thrown.
    final VertexProperty<ID, Float> vertexImportanceProperty = (VertexProperty) importanceGraph.getVertexProperties().stream()
      .filter(p -> p.getPropertyId().equals(importancePropId))
      .findAny()
      .<IllegalStateException>orElseThrow(IllegalStateException::new);
    Map<VertexProperty<ID, ?>, Float> featureImportancePropertyMap = new HashMap<>();
    Map<PgxId, Float> featureImportanceIdMap = gnnExplanationMetaData.getVertexFeatureImportances();
    // Iterates the caller's graph, not the importance graph. For example, if the graph has
    // properties a and b and the map holds IDs of b and c, the result holds only b with its
    // importance.
    for (VertexProperty<?, ?> property : graph.getVertexProperties()) {
      PgxId propertyId = property.getPropertyId();
      if (featureImportanceIdMap.containsKey(propertyId)) {
        featureImportancePropertyMap.put((VertexProperty<ID, ?>) property, featureImportanceIdMap.get(property.getPropertyId()));
      }
    }
    return new GnnExplanation<>(featureImportancePropertyMap, importanceGraph, vertexImportanceProperty, gnnExplanationMetaData.getEmbedding());
  }
}
