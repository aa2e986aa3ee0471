package oracle.pgx.api.mllib;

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
import oracle.pgx.api.internal.mllib.UnsupervisedGnnExplainerConfig;
import oracle.pgx.api.internal.mllib.UnsupervisedGraphWiseModelMetadata;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.mllib.GraphWiseDgiLayerConfig;
import oracle.pgx.config.mllib.ModelKind;
import oracle.pgx.config.mllib.UnsupervisedGraphWiseModelConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Unsupervised graphwise model.
 */
public class UnsupervisedGraphWiseModel extends GraphWiseModel<UnsupervisedGraphWiseModelConfig, UnsupervisedGraphWiseModelMetadata, UnsupervisedGraphWiseModel> {
    public static final String ALGORITHM_NAME ="UnsupervisedGraphWise";

    /**
     * Inference types of unsupervised Graphwise model.
     */
    public enum UnsupervisedGraphWiseInferenceType {
        /**
         * The only inference type the enum offers.
         */
        INFER_EMBEDDINGS
    }

    private static final Logger LOG = LoggerFactory.getLogger(UnsupervisedGraphWiseModel.class);

    /**
     * Takes already-typed metadata and hands it to the superclass without a kind check.
     */
    public UnsupervisedGraphWiseModel(PgxSession session, Core core, Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier,
                                      UnsupervisedGraphWiseModelMetadata modelMetadata,
                                      BiFunction<PgxSession, Graph, PgxGraph> graphConstructor) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier, modelMetadata, graphConstructor);
    }

    /**
     * For metadata of the general type. The superclass gets null, and the field is set only after
     * the model kind matches, so the cast runs only on unsupervised GraphWise metadata; any other
     * kind throws IllegalArgumentException.
     */
    public UnsupervisedGraphWiseModel(PgxSession session, Core core, Supplier<String> keystorePathSupplier, Supplier<char[]> keystorePasswordSupplier,
                                      ModelMetadata modelMetadata,
                                      BiFunction<PgxSession, Graph, PgxGraph> graphConstructor) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier,null, graphConstructor);

        if (modelMetadata.getModelKind() != getModelKind()) {
            ErrorMessages.throwException(IllegalArgumentException::new, "UNEXPECTED_MODEL_KIND", getModelKind(), modelMetadata.getModelKind());
        } else {
            this.modelMetadata = (UnsupervisedGraphWiseModelMetadata) modelMetadata;
        }
    }

    @Override
    protected UnsupervisedGraphWiseModel getThis() {
        return this;
    }

    @Override
    protected ModelKind getModelKind() {
        return ModelKind.UNSUPERVISED_GRAPHWISE;
    }

    @Override
    public PgxFuture<Double> fitAsync(PgxGraph graph) {
        // Replaces the stored metadata with the server's post-training metadata, so later
        // getConfig(), getLossFunction() and getDgiLayerConfigs() calls see the trained config.
        // The future's value is the training loss read from that config.
        return core.fitUnsupervisedGraphWiseModel(session.getSessionContext(), modelMetadata.getModelName(), graph.getId()).thenApply((metadata) -> {
            modelMetadata = metadata;
            return metadata.getConfig().getTrainingLoss();
        });
    }

    @Override
    public <ID> PgxFuture<PgxFrame> inferEmbeddingsAsync(PgxGraph graph, Iterable<PgxVertex<ID>> vertices) {
        // Vertices are serialized before the call. The returned frame metadata is wrapped in a
        // client frame that shares this model's keystore suppliers.
        return core.inferEmbeddingsUnsupervisedGraphWiseModel(session.getSessionContext(), modelMetadata.getModelName(), graph.getId(), serializeVertices(vertices))
            .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData,  keystorePathSupplier, keystorePasswordSupplier));
    }

    @Deprecated
    public <ID> UnsupervisedGnnExplanation<ID> inferAndGetExplanation(PgxGraph graph, PgxVertex<ID> vertex, int numClusters) {
        // join() blocks the caller until the explanation is ready.
        return inferAndGetExplanationAsync(graph, vertex, numClusters).join();
    }

    @Deprecated
    public <ID> UnsupervisedGnnExplanation<ID> inferAndGetExplanation(PgxGraph graph, PgxVertex<ID> vertex) {
        return inferAndGetExplanationAsync(graph, vertex).join();
    }

    @Deprecated
    public <ID> PgxFuture<UnsupervisedGnnExplanation<ID>> inferAndGetExplanationAsync(PgxGraph graph, PgxVertex<ID> vertex) {
        // Uses 50 clusters when the caller gives none.
        return inferAndGetExplanationAsync(graph, vertex, 50);
    }

    @Deprecated
    public <ID> PgxFuture<UnsupervisedGnnExplanation<ID>> inferAndGetExplanationAsync(PgxGraph graph, PgxVertex<ID> vertex, int numClusters) {
        // A fresh explainer config with only the cluster count set; its other settings keep their
        // defaults.
        UnsupervisedGnnExplainerConfig explainerConfig = new UnsupervisedGnnExplainerConfig();
        explainerConfig.setNumClusters(numClusters);
        return inferAndExplainWithConfigAsync(graph, vertex, explainerConfig);
    }

    <ID> PgxFuture<UnsupervisedGnnExplanation<ID>> inferAndExplainWithConfigAsync(PgxGraph graph, PgxVertex<ID> vertex, UnsupervisedGnnExplainerConfig config) {
        // Clamps the requested cluster count to the vertex count with a warning, e.g. 50 clusters
        // on a 30-vertex graph become 30. This writes into the caller's config object.
        long numVertices = graph.getNumVertices();
        int numClusters = config.getNumClusters();
        if (numClusters > numVertices) {
            LOG.warn("Setting number of clusters used for explanation to {} instead of {} as graph only has {} vertices.", numVertices, numClusters, numVertices);
            // The cast cannot overflow here because numVertices is below a value that came from an
            // int.
            config.setNumClusters((int) numVertices); // cast is safe at this point
        }
        if (config.getNumClusters() < 2) {
            // we must do this client side so we throw exception immediately, not asynchronously.
            throw new IllegalStateException(ErrorMessages.getMessage("NOT_ENOUGH_CLUSTERS_FOR_EXPLANATION"));
        }

        return core.inferAndGetExplanationUnsupervisedGraphWiseModel(session.getSessionContext(), modelMetadata.getModelName(), graph.getId(), vertex.serialize(), config)
            .thenApply(gnnExplanationResult -> {
                // delegate to superclass and downcast
                GnnExplanation<ID> explanation = processExplanationResult(graph, gnnExplanationResult);
                // Copies the four parts of the general explanation into an
                // UnsupervisedGnnExplanation; nothing else from the result is carried over.
                return new UnsupervisedGnnExplanation<ID>(explanation.getVertexFeatureImportance(), explanation.getImportanceGraph(),
                    explanation.getVertexImportanceProperty(), explanation.getEmbedding());
            });

    }

    /**
     * Gives a GNNExplainer/clustering explainer encapsulating this model
     * @return UnsupervisedGNNExplainer object
     */
    public UnsupervisedGnnExplainer gnnExplainer() {
        // The explainer keeps a reference to this model, so it reflects metadata replaced by later
        // fits.
        return new UnsupervisedGnnExplainer(this);
    }

    /**
     * Stores or exports the current model to the file specified and returns a {@link PgxFuture} of this operation.
     *
     * @param path path to the file
     * @param key  secret key to protect the model
     *
     * @return {@link PgxFuture} of this operation
     */
    public PgxFuture<Void> storeAsync(String path, String key) throws ExecutionException, InterruptedException {
        // Never overwrites an existing file.
        return storeAsync(path, key, false);
    }

    /**
     * Stores or exports the current model to the file specified and returns a {@link PgxFuture} of this operation.
     *
     * @param path      path to the file
     * @param key       secret key to protect the model
     * @param overwrite allow overwriting an existing file
     *
     * @return {@link PgxFuture} of this operation
     */
    public PgxFuture<Void> storeAsync(String path, String key, boolean overwrite) {
        // Goes through the generic export builder with a file target.
        return export().file().path(path).key(key).overwrite(overwrite).storeAsync();
    }

    /**
     * Stores or exports the current model to the file specified and blocks until this operation is finished.
     *
     * @param path path to the file
     * @param key  secret key to protect the model
     */
    public void store(String path, String key) throws ExecutionException, InterruptedException {
        // get() blocks, and failures surface as ExecutionException.
        storeAsync(path, key).get();
    }

    /**
     * Stores or exports the current model to the file specified and blocks until this operation is finished.
     *
     * @param path      path to the file
     * @param key       secret key to protect the model
     * @param overwrite allow overwriting an existing file
     */
    public void store(String path, String key, boolean overwrite) throws ExecutionException, InterruptedException {
        storeAsync(path, key, overwrite).get();
    }

    /**
     * Get the loss function used to train the model.
     */
    public UnsupervisedGraphWiseModelConfig.LossFunction getLossFunction() {
        // Read from the current config, which fitAsync replaces after training.
        return getConfig().getLossFunction();
    }

    /**
     * Get the DGI layer configs used to train the model.
     */
    public GraphWiseDgiLayerConfig getDgiLayerConfigs() {
        return getConfig().getDgiLayerConfig();
    }

}
