package oracle.pgx.api.beta.mllib;

import com.google.common.base.Functions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.beta.frames.PgxFrame;
import oracle.pgx.api.beta.frames.internal.PgxFrameImpl;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;

/**
 * A DeepWalk model represents a random walk generator that takes a {@link PgxGraph} and generates walks for each vertex in the graph.
 * These walks are then used to train a word2vec model for generating node embeddings.
 * <p/>
 */
public class DeepWalkModel  {
    /**
     * Every operation names the model on the server through this session's context, so the model
     * is usable only within the session that created it.
     */
    private final PgxSession session;
    private final Core core;
    /**
     * Holds the model name and the configuration read by the getters; fitAsync also writes the
     * training loss into it.
     */
    private final DeepWalkModelMetadata modelMetadata;

    /**
     * The DeepWalk Model constructor.
     * Do not call this directly from outside the class and its builder. Use a {@link DeepWalkModelBuilder}.
     *
     * @param session  the session the model belongs to
     * @param core     the internal interface
     * @param modelMetadata the internal DeepWalkModel metadata
     */
    public DeepWalkModel(PgxSession session, Core core, DeepWalkModelMetadata modelMetadata) {
        this.core = core;
        this.session = session;
        this.modelMetadata = modelMetadata;
    }

    /**
     * Train the DeepWalk model on the graph. The resulting training loss is stored in the model.
     * <p/>
     *
     * @param graph    A PgxGraph to train the model on
     * @return A {@link PgxFuture} that completes when training is done
     */
    public PgxFuture<Void> fitAsync(PgxGraph graph) {
        // The loss is written into the metadata only after the server call completes, so getLoss
        // reads the old value until the returned future is done.
        return core.fitDeepWalkModel(session.getSessionContext(), modelMetadata.getModelName(), graph.getId()).thenApply(
                trainingLoss -> {
                    // This runs on whatever thread completes the future, and the field is written
                    // without synchronization; read getLoss after waiting on the future.
                    modelMetadata.setLoss(trainingLoss);
                    return null;
                }
        );
    }

    /**
     * Synchronous wrapper around {@link #fitAsync}.
     *
     * @param graph    A PgxGraph to train the model on
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public void fit(PgxGraph graph) throws ExecutionException, InterruptedException {
        // Blocks until training finishes; a server-side failure surfaces as an ExecutionException.
        fitAsync(graph).get();
    }

    /**
     * Fetch the vertex vectors that have been learned during a training of the model.
     * <p/>
     *
     * @return a PgxFrame with the trained vertex vectors
     */
    public PgxFuture<PgxFrame> getTrainedVertexVectorsAsync() {
        // Every call asks the server for the vectors again and wraps the result in a new frame
        // object.
        return core.getTrainedVertexVectorsDeepWalkModel(session.getSessionContext(), modelMetadata.getModelName()).thenApply(
                frameMetaData -> new PgxFrameImpl(session, core, frameMetaData)
        );
    }

    /**
     * Synchronous wrapper around {@link #getTrainedVertexVectorsAsync}.
     *
     * @return a PgxFrame with the trained vertex vectors.
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public PgxFrame getTrainedVertexVectors() throws ExecutionException, InterruptedException {
        return getTrainedVertexVectorsAsync().get();
    }

    /**
     * Computes similar vertices by cosine-similarity.
     * <p/>
     *
     * @param vertexIdObject The vectors most similar to the one with this vertex id will be compared.
     * @param k              The number of closest matches that are returned.
     * @return the k most similar embeddings
     */
    public PgxFuture<PgxFrame> computeSimilarsAsync(Object vertexIdObject, int k) {
        // Any id type is reduced to its string form, so the server matches by text; a null id
        // becomes the string "null".
        String vertexId = String.valueOf(vertexIdObject);
        return core.computeSimilarsDeepWalkModel(session.getSessionContext(), modelMetadata.getModelName(), vertexId, k).thenApply(
                frameMetaData -> new PgxFrameImpl(session, core, frameMetaData)
        );
    }

    /**
     * Synchronous wrapper around {@link #computeSimilarsAsync}.
     *
     * @param vertexId The id of the vertex for which to compute the similars for.
     * @param k        The number of closest matches that are returned.
     * @return a PgxFrame with the similars.
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public PgxFrame computeSimilars(Object vertexId, int k) throws ExecutionException, InterruptedException {
        return computeSimilarsAsync(vertexId, k).get();
    }

    /**
     * Computes similar vertices by cosine-similarity.
     * <p/>
     *
     * @param vertexIdObjects  The vectors most similar to the ones with this vertex id will be compared.
     * @param k                The number of closest matches that are returned.
     * @return the k most similar embeddings, for each of the given vertices.
     */
    public PgxFuture<PgxFrame> computeSimilarsAsync(List<Object> vertexIdObjects, int k) {
        // Lists.transform returns a lazy view, so each element is converted when read, and later
        // changes to the caller's list show through; a null element fails with
        // NullPointerException.
        List<String> vertexIds = Lists.transform(vertexIdObjects, Functions.toStringFunction());
        return core.computeSimilarsBatchedDeepWalkModel(session.getSessionContext(), modelMetadata.getModelName(), vertexIds, k)
                .thenApply(frameMetaData -> new PgxFrameImpl(session, core, frameMetaData));
    }

    /**
     * Synchronous wrapper around {@link #computeSimilarsAsync}.
     *
     * @param vertexIds The ids of the vertices for which to compute the similars.
     * @param k        The number of closest matches that are returned.
     * @return a PgxFrame with the similars.
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public PgxFrame computeSimilars(List<Object> vertexIds, int k) throws ExecutionException, InterruptedException {
        return computeSimilarsAsync(vertexIds, k).get();
    }

    /**
     * Store the DeepWalk model.
     *
     * @param path the path the model will be stored under
     * @param key  the key used for storing the model
     */
    public PgxFuture<Void> storeAsync(String path, String key) {
        // The model is identified by name only; its current trained state is what the server
        // stores.
        return core.storeModel(session.getSessionContext(), modelMetadata.getModelName(), path, key);
    }

    /**
    * Synchronous wrapper around {@link #storeAsync}.
    *
     * @param path the path the model will be stored under
     * @param key  the key used for storing the model
    * @throws ExecutionException
    * @throws InterruptedException
    */
    public void store(String path, String key) throws ExecutionException, InterruptedException {
        storeAsync(path, key).get();
    }

    /**
     * Destroy the model.
     */
    public PgxFuture<Void> destroyAsync() {
        // After this completes, the model name no longer refers to anything on the server, but
        // this object still holds its metadata, so the getters keep returning the cached values.
        return core.destroyMlModel(session.getSessionContext(), modelMetadata.getModelName());
    }

    /**
    * Synchronous wrapper around {@link #destroyAsync}.
    *
    * @throws ExecutionException
    * @throws InterruptedException
    */
    public void destroy() throws ExecutionException, InterruptedException {
        destroyAsync().get();
    }

    public int getNegativeSample() {
        return modelMetadata.getNegativeSample();
    }

    public double getSampleRate() {
        return modelMetadata.getSampleRate();
    }

    public int getMinWordFrequency() {
        return modelMetadata.getMinWordFrequency();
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

    public double getValidationFraction() {
        return modelMetadata.getValidationFraction();
    }

    /**
     * Holds the value recorded by the most recent completed fit.
     */
    public double getLoss() {
        return modelMetadata.getLoss();
    }

    /**
     * Returned as a double, although the builder takes the seed as a Long.
     */
    public double getSeed() {
        return modelMetadata.getSeed();
    }
}
