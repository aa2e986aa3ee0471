package oracle.pgx.api.mllib;

import com.google.common.base.Functions;
import com.google.common.collect.Lists;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.frames.internal.PgxFrameImpl;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.api.internal.mllib.ModelMetadata;
import oracle.pgx.config.mllib.ModelKind;

/**
 * Represents a DeepWalk model, which can be trained, stored and applied to solve
 * typical graph machine learning tasks like vertex similarity, node classification.
 * The steps in processing graphs using DeepWalk models can be organized into
 * 3 technical steps, graph walk generation, skip gram training to learn the
 * vertex vectors and then apply the vectors to solve typical graph machine learning
 * tasks.
 * <p>
 *
 * This object represents the intermediate artifact generated
 * in each of the above steps.  For example, a DeepWalk model returned by
 * an invocation of
 * {@link DeepWalkModelBuilder#build()} represents
 * a DeepWalk model whose training has not started.  Once the model has
 * been fit on a PgxGraph via the {@link #fit(PgxGraph)} call,
 * it represents a trained DeepWalk model that can be applied to the graph on
 * which it was trained.
 * <p>
 * PGX provides facilities to fit DeepWalk models
 * on graphs. Once fitted, a DeepWalk model can be used to compute various
 * machine learning related information such as vertex vectors, vertex
 * similarity, and vertex (node) classification.
 */
public class DeepWalkModel extends Model<DeepWalkModel> {

    /**
     * Holds the model name used for every server call, plus the hyper-parameters and the training
     * loss reported after fitting.
     */
    private final DeepWalkModelMetadata modelMetadata;

    /**
     * Used when the caller already holds DeepWalk metadata, so no type check is needed.
     */
    public DeepWalkModel(PgxSession session, Core core, Supplier<String> keystorePathSupplier,
                         Supplier<char[]> keystorePasswordSupplier, DeepWalkModelMetadata modelMetadata) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier);
        this.modelMetadata = modelMetadata;
    }

    public DeepWalkModel(PgxSession session, Core core, Supplier<String> keystorePathSupplier,
                         Supplier<char[]> keystorePasswordSupplier, ModelMetadata modelMetaData) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier);
        // Accepts generic metadata, as from a model loader, and rejects any other kind with an
        // IllegalArgumentException rather than a later ClassCastException.
        if (!(modelMetaData instanceof DeepWalkModelMetadata)) {
            throw new IllegalArgumentException("expected DeepWalkModelMetaData");
        }
        this.modelMetadata = (DeepWalkModelMetadata) modelMetaData;
    }


    @Override
    protected DeepWalkModel getThis() {
        return this;
    }

    @Override
    protected ModelKind getModelKind() {
        return ModelKind.DEEPWALK;
    }

    @Override
    String getModelName() {
        return modelMetadata.getModelName();
    }

    /**
     * Fits the DeepWalk model on a given {@code graph}.
     *
     * @param graph The {@link PgxGraph} to fit the DeepWalk model on.
     * @return A future object representing the operation.
     */
    public PgxFuture<Void> fitAsync(PgxGraph graph) {
        // The server identifies the model only by its name and the graph by its id; the loss it
        // returns is kept in the local metadata so getLoss reflects the last completed fit.
        return core.fitDeepWalkModel(session.getSessionContext(), modelMetadata.getModelName(), graph.getId()).thenApply((trainingLoss) -> {
            // Runs only when the fit succeeds; on failure the previously stored loss stays
            // unchanged.
            modelMetadata.setLoss(trainingLoss);
            return null;
        });
    }

    /**
     * Fits the DeepWalk model on a given {@code graph}.
     *
     * @param graph The {@link PgxGraph} to fit the DeepWalk model on.
     * @throws ExecutionException if the fit operation fails
     * @throws InterruptedException if the fit operation is interrupted
     */
    public void fit(PgxGraph graph) throws ExecutionException, InterruptedException {
        // Blocks until training ends; server failures surface as ExecutionException.
        fitAsync(graph).get();
    }

    /**
     * Get the a {@link PgxFrame} containing the computed trained vertices vector.
     *
     * @return a future frame with 2 columns one for the vertex name and the second for vector values
     */
    public PgxFuture<PgxFrame> getTrainedVertexVectorsAsync() {
        // The server returns only frame metadata, which is wrapped in a client frame sharing this
        // model's session and keystore suppliers.
        return core.getTrainedVertexVectorsDeepWalkModel(session.getSessionContext(), modelMetadata.getModelName())
                .thenApply((frameMetaData) -> new PgxFrameImpl(session, core, frameMetaData, keystorePathSupplier,
                        keystorePasswordSupplier));
    }


    /**
     * Get the a {@link PgxFrame} containing the computed trained vertices vector.
     *
     * @throws ExecutionException if the operation fails
     * @throws InterruptedException if the operation is interrupted
     * @return a frame with 2 columns one for the vertex name and the second for vector values
     */
    public PgxFrame getTrainedVertexVectors() throws ExecutionException, InterruptedException {
        return getTrainedVertexVectorsAsync().get();
    }

    /**
     * Compute the k most similar vertices for a given vertex.
     *
     * @param vertexId The identifier of the vertex to compute similarity for.
     * @param k The number of similarities (top k) to compute.
     * @return a future {@link PgxFrame} representing vertex id and similarity for the top k most similar nodes.
     */
    public PgxFuture<PgxFrame> computeSimilarsAsync(Object vertexId, int k) {
        // Ids of any type are sent as their string form, so a null id becomes the text "null".
        String vertexIdString = String.valueOf(vertexId);
        return core.computeSimilarsDeepWalkModel(session.getSessionContext(), modelMetadata.getModelName(), vertexIdString, k)
                .thenApply((frameMetaData) -> new PgxFrameImpl(session, core, frameMetaData, keystorePathSupplier,
                        keystorePasswordSupplier));
    }

    /**
     * Compute the k most similar vertices for a given vertex.
     *
     * @param vertexId The identifier of the vertex to compute similarity for.
     * @param k The number of similarities (top k) to compute.
     * @return a {@link PgxFrame} representing vertex id and similarity for the top k most similar nodes.
     * @throws ExecutionException if the operation fails
     * @throws InterruptedException if the operation is interrupted
     */
    public PgxFrame computeSimilars(Object vertexId, int k) throws ExecutionException, InterruptedException {
        return computeSimilarsAsync(vertexId, k).get();
    }

    /**
     * Compute the k most similar vertices for each of the given vertices.
     *
     * @param vertexIdList The list of identifier of the vertex to compute similarity for.
     * @param k The number of similarities per vertex (top k) to compute.
     * @return a future {@link PgxFrame} representing vertex id and list of similarities for the top k most similar nodes.
     */
    public PgxFuture<PgxFrame> computeSimilarsAsync(List<Object> vertexIdList, int k) {
        // Lists.transform gives a lazy view, so each id is converted to a string when the list is
        // read, not here; later changes to vertexIdList show through it.
        List<String> vertexIdListString = Lists.transform(vertexIdList, Functions.toStringFunction());
        return core.computeSimilarsBatchedDeepWalkModel(session.getSessionContext(), modelMetadata.getModelName(), vertexIdListString, k)
                .thenApply((frameMetaData) -> new PgxFrameImpl(session, core, frameMetaData, keystorePathSupplier,
                        keystorePasswordSupplier));
    }

    /**
     * Compute the k most similar vertices for each of the given vertices.
     *
     * @param vertexIdList The list of identifier of the vertex to compute similarity for.
     * @param k The number of similarities per vertex (top k) to compute.
     * @return a {@link PgxFrame} representing vertex id and list of similarities for the top k most similar nodes.
     * @throws ExecutionException if the operation fails
     * @throws InterruptedException if the operation is interrupted
     */
    public PgxFrame computeSimilars(List<Object> vertexIdList, int k) throws ExecutionException, InterruptedException {
        return computeSimilarsAsync(vertexIdList, k).get();
    }

    /**
     * Store this model to a file to be re-usable later on.
     *
     * @param fileLocation the location of the file which will contain the stored model
     * @param modelKey the key to uniquely identify this model within {@code fileLocation}
     * @return A {@link PgxFuture} object representing the operation.
     */
    public PgxFuture<Void> storeAsync(String fileLocation, String modelKey) {
        // Uses the storer's default overwrite behaviour.
        return export().file().path(fileLocation).key(modelKey).storeAsync();
    }

    /**
     * Store this model to a file to be re-usable later on.
     *
     * @param fileLocation the location of the file which will contain the stored model
     * @param modelKey the key to uniquely identify this model within {@code fileLocation}
     * @param overwrite to overwrite the underlying file
     * @return A {@link PgxFuture} object representing the operation.
     */
    public PgxFuture<Void> storeAsync(String fileLocation, String modelKey, boolean overwrite) {
        // The cast is needed because overwrite is declared on the generic storer and returns a
        // type that does not expose the file storer's storeAsync directly.
        return export().file().path(fileLocation).key(modelKey).overwrite(overwrite).storeAsync();
    }

    /**
     * Store this model to a file to be re-usable later on.
     *
     * @param fileLocation the location of the file which will contain the stored model
     * @param modelKey the key to uniquely identify this model within {@code fileLocation}
     * @throws ExecutionException if storing the model fails
     * @throws InterruptedException if storing the model is interrupted
     */
    public void store(String fileLocation, String modelKey) throws ExecutionException, InterruptedException {
        storeAsync(fileLocation, modelKey).get();
    }

    /**
     * Store this model to a file to be re-usable later on.
     *
     * @param fileLocation the location of the file which will contain the stored model
     * @param modelKey the key to uniquely identify this model within {@code fileLocation}
     * @param overwrite to overwrite the underlying file
     * @throws ExecutionException if storing the model fails
     * @throws InterruptedException if storing the model is interrupted
     */
    public void store(String fileLocation, String modelKey, boolean overwrite) throws ExecutionException, InterruptedException {
        storeAsync(fileLocation, modelKey, overwrite).get();
    }

    /**
     * Destroy the model in (PG)PGX.
     * If the model does not exist in (PG)PGX server (e.g. if it has been destroyed before), do nothing.
     *
     * @return a future that becomes resolved when the server has destroyed the model entry
     */
    @Override
    public PgxFuture<Void> destroyAsync() {
        // Only the model name is sent, so destroying twice is harmless on the server side.
        return core.destroyMlModel(session.getSessionContext(), modelMetadata.getModelName());
    }

    /**
     * Destroy the model in (PG)PGX.
     * If the model does not exist in (PG)PGX server (e.g. if it has been destroyed before), do nothing.
     *
     * @throws ExecutionException if destroying the model failed
     * @throws InterruptedException if execution is interrupted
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
     * Reflects only fits completed through this object; it is not refreshed from the server.
     */
    public double getLoss() {
        return modelMetadata.getLoss();
    }

    /**
     * Returned as a double although the builder takes a Long seed.
     */
    public double getSeed() {
        return modelMetadata.getSeed();
    }

}
