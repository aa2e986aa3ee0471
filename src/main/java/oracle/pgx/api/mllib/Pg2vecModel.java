package oracle.pgx.api.mllib;

import com.google.common.base.Functions;
import com.google.common.collect.Lists;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.function.Supplier;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.frames.PgxFrame;
import oracle.pgx.api.frames.internal.PgxFrameImpl;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.ModelMetadata;
import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.common.ObjectHolder;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.mllib.ModelKind;

/**
 * Pg2vec implements random walk over vertex/edges and train model similar to word2vec model.
 * It requires a graph-let id(similar to word in word2vec) as input and usually an attribute could
 * be count or weight of the particular graph-let which uniquely identifies and differentiates a
 * graph-let. (Similar to a word and it's TF-IDF)
 */
public class Pg2vecModel extends Model<Pg2vecModel> {

    /**
     * Typed as the Pg2vec metadata so the Pg2vec getters below need no casts; both constructors
     * set it and nothing reassigns it.
     */
    private final Pg2vecModelMetadata modelMetadata;

    /**
     * Use this overload when the caller already holds Pg2vec metadata; no type check is needed
     * here.
     */
    public Pg2vecModel(
        PgxSession session,
        Core core,
        Supplier<String> keystorePathSupplier,
        Supplier<char[]> keystorePasswordSupplier,
        Pg2vecModelMetadata modelMetadata
    ) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier);
        this.modelMetadata = modelMetadata;
    }

    /**
     * Gets this Pg2vec model.
     *
     * @return the Pg2vec model
     */
    @Override
    protected Pg2vecModel getThis() {
        return this;
    }

    /**
     * Accepts generic metadata, as produced by loading or creation paths, and rejects any other
     * kind before the cast below can fail.
     */
    public Pg2vecModel(
        PgxSession session,
        Core core,
        Supplier<String> keystorePathSupplier,
        Supplier<char[]> keystorePasswordSupplier,
        ModelMetadata modelMetadata
    ) {
        super(session, core, keystorePathSupplier, keystorePasswordSupplier);
        // Fails early with a clear message instead of a ClassCastException on the cast that
        // follows; a null argument also fails here, since instanceof is false for null.
        if (!(modelMetadata instanceof Pg2vecModelMetadata)) {
            throw new IllegalArgumentException("expected Pg2vecModelMetadata");
        }
        this.modelMetadata = (Pg2vecModelMetadata) modelMetadata;
    }

    /**
     * Getter for the model kind.
     *
     * @return the model kind
     */
    @Override
    protected ModelKind getModelKind() {
        return ModelKind.PG2VEC;
    }

    /**
     * Getter for the model name.
     *
     * @return the model name
     */
    @Override
    String getModelName() {
        return modelMetadata.getModelName();
    }

    /**
     * Fits this Pg2vec model to the graph-lets in the provided graph.
     *
     * @param graph a graph
     * @return future
     */
    public PgxFuture<Void> fitAsync(PgxGraph graph) {
        // The graphlet id property type is found in the first stage but needed in the last, so it
        // is carried across the chain in this holder.
        final ObjectHolder<String> graphletIdPropertyTypeHolder = new ObjectHolder<>();
        // Step 1 checks that the graphlet id property exists on the graph and records its type.
        return graph.getVertexPropertyAsync(modelMetadata.getGraphLetIdPropertyName()).thenApply(graphletIdProperty -> {
            // A missing id property fails the future with IllegalArgumentException, so no later
            // stage runs and no size property is created.
            if (graphletIdProperty == null) {
                throw new IllegalArgumentException(
                    ErrorMessages.getMessage("GRAPHLET_ID_NOT_FOUND", modelMetadata.getGraphLetIdPropertyName())
                );
            }
            // The type goes to the server as its string form, for example the name of a LONG or
            // STRING property type.
            graphletIdPropertyTypeHolder.set(graphletIdProperty.getType().toString());
            return null;
        })
            .thenCompose(n -> graph.getVertexPropertyAsync(modelMetadata.getGraphletSizePropertyName()))
            .thenCompose(property -> {
                // An existing size property aborts the fit instead of being overwritten, so
                // repeated fits on one graph fail until that property is removed.
                if (property != null) {
                    return PgxFuture.exceptionallyCompletedFuture(new IllegalStateException(
                        ErrorMessages.getMessage(
                            "PROPERTY_EXISTS", modelMetadata.getGraphletSizePropertyName())
                    ));
                } else {
                    // The size property is always created as LONG, whatever the type of the id
                    // property.
                    return graph.
                        createVertexPropertyAsync(PropertyType.LONG, modelMetadata.getGraphletSizePropertyName());
                }
            })
            .thenCompose(ignore -> core.fitPg2vecModel(
                session.getSessionContext(),
                modelMetadata.getModelName(),
                graph.getId(),
                graphletIdPropertyTypeHolder.get()
            ).thenApply(trainingLoss -> {
                // The training loss from the server is kept in the local metadata, which is where
                // getLoss reads it.
                modelMetadata.setLoss(trainingLoss);
                return null;
            }));
    }

    /**
     * Fits this Pg2vec model to the graph-lets in the provided graph.
     *
     * @param graph a graph
     * @throws InterruptedException if the current thread is interrupted while waiting
     * @throws ExecutionException if an exception occurs while fitting this Pg2vec model
     */
    public void fit(PgxGraph graph) throws InterruptedException, ExecutionException {
        // Blocks until fitting finishes; failures in any stage come out as ExecutionException.
        fitAsync(graph).get();
    }

    /**
     * Computes k similar graph-let vectors(Cosine similarity) for a given graphletId.
     *
     * @param graphletIdObject A graphlet Id for which the similar graph-let vectors have to be found
     * @param k Constant to compute top_k similar graph-let vectors
     * @return{@link PgxFuture} which must evaluate to {@link PgxFrame} object containing similar
     *     graph-let entries and their similarity score.
     */
    public PgxFuture<PgxFrame> computeSimilarsAsync(Object graphletIdObject, int k) {
        // Any id object is sent as its string form, so the ids 5 and "5" ask for the same
        // graphlet; a null id becomes the text "null".
        final String graphletId = String.valueOf(graphletIdObject);
        // The server returns frame metadata only, and the frame wraps it with this model's session
        // and keystore suppliers.
        return core.computeSimilarsPg2vecModel(session.getSessionContext(), modelMetadata.getModelName(), graphletId, k)
            .thenApply(frameMetaData -> new PgxFrameImpl(
                session,
                this.core,
                frameMetaData,
                keystorePathSupplier,
                keystorePasswordSupplier
            ));
    }

    /**
     * Computes k similar entities(Cosine similarity) for a given graphletId.
     *
     * @param graphletId A graphlet Id for which the similar graph-let vectors have to be found
     * @param k Constant to compute top_k similar graph-let vectors
     * @throws InterruptedException if the current thread is interrupted while waiting
     * @throws ExecutionException if an execution error occurs while fetching
     * @return {@link PgxFrame} object containing similar graph-let entries and their similarity score.
     */
    public PgxFrame computeSimilars(Object graphletId, int k) throws ExecutionException, InterruptedException {
        // Blocking form of the single-id similarity query.
        return computeSimilarsAsync(graphletId, k).get();
    }

    /**
     * Computes k similar entities(Cosine similarity) for a list of graphletIds.
     *
     * @param graphletIds graphlet Ids for which the similar entities have to be found
     * @param k Constant to compute top_k similar entities
     * @return{@link PgxFuture} which must evaluate to {@link PgxFrame} object containing
     * top_k similar entities and the similarity score.
     */
    public PgxFuture<PgxFrame> computeSimilarsAsync(List<Object> graphletIds, int k) {
        // Lists.transform gives a lazy view, so each id is converted when it is read; a change to
        // the caller's list before that read shows up in the request.
        final List<String> graphletIdStrings = Lists.transform(graphletIds, Functions.toStringFunction());
        // One batched call covers all ids, and the frame holds the top k matches for each of them.
        return core.computeSimilarsBatchedPg2vecModel(
            session.getSessionContext(),
            modelMetadata.getModelName(),
            graphletIdStrings,
            k
        ).thenApply(frameMetaData -> new PgxFrameImpl(
            session,
            this.core,
            frameMetaData,
            keystorePathSupplier,
            keystorePasswordSupplier
        ));
    }

    /**
     * Computes k similar entities(Cosine similarity) for a list of graphletIds.
     *
     * @param graphletIds graphlet Ids for which the similar entities have to be found
     * @param k Constant to compute top_k similar entities
     * @return{@link PgxFrame} object containing top_k similar entities and their similarity score.
     * @throws InterruptedException if the current thread is interrupted while waiting
     * @throws ExecutionException if an execution error occurs while computing
     */
    public PgxFrame computeSimilars(List<Object> graphletIds, int k) throws ExecutionException, InterruptedException {
        // Blocking form of the batched similarity query.
        return computeSimilarsAsync(graphletIds, k).get();
    }

    /**
     * Infers graphlet latent vectors from the model for the graphlets identified by
     * {@link #getGraphLetIdPropertyName} in the given graph. The graphlet size property is created
     * on the graph before inference.
     *
     * @param graph A graph from which graphlets to be identified
     * @return{@link PgxFuture} which must evaluate to {@link PgxFrame} object containing
     *     output vectors for each of the graph-let in the input graph.
     */
    public PgxFuture<PgxFrame> inferGraphletVectorAsync(PgxGraph graph) {

        // Unlike fit, this call blocks, runs before the future is returned, and does not first
        // check whether the size property exists.
        graph.createVertexProperty(PropertyType.LONG, modelMetadata.getGraphletSizePropertyName());

        // If the graph has no graphlet id property, getVertexProperty may yield null and this line
        // then throws NullPointerException before any future exists.
        final String graphletIdPropertyType =
            (graph.getVertexProperty(modelMetadata.getGraphLetIdPropertyName()).getType()).toString();

        // Inference runs on the server against the named model, using the graph id and the id
        // property type gathered above.
        return core.inferGraphletVectorPg2vecModel(
            session.getSessionContext(),
            modelMetadata.getModelName(),
            graph.getId(),
            graphletIdPropertyType
        ).thenApply(frameMetaData -> new PgxFrameImpl(
            session,
            this.core,
            frameMetaData,
            keystorePathSupplier,
            keystorePasswordSupplier
        ));
    }

    /**
     * Infers graphlet latent vectors from the model for the graphlets identified by
     * {@link #getGraphLetIdPropertyName} in the given graph. The graphlet size property is created
     * on the graph before inference.
     *
     * @param graph A graph from which graphlets to be identified
     * @return{@link PgxFrame} object containing output vectors for each of the graph-let in the
     *     input graph.
     * @throws InterruptedException if the current thread is interrupted while waiting
     * @throws ExecutionException if an execution error occurs while computing
     */
    public PgxFrame inferGraphletVector(PgxGraph graph) throws ExecutionException, InterruptedException {
        return inferGraphletVectorAsync(graph).get();
    }

    /**
     * Batched variant of {@link #inferGraphletVectorAsync(PgxGraph)}: infers graphlet latent vectors
     * from the model for the graphlets identified by {@link #getGraphLetIdPropertyName()} in the
     * given graph. The graphlet size property is created on the graph before inference.
     *
     * @param graph A graph from which graphlets to be identified
     * @return{@link PgxFuture} which must evaluate to {@link PgxFrame} object containing
     * output vectors for each of the graph-let in the input graph.
     */
    public PgxFuture<PgxFrame> inferGraphletVectorBatchedAsync(PgxGraph graph) {
        
        // Same blocking setup as the unbatched inference: the size property is created before the
        // request is sent.
        graph.createVertexProperty(PropertyType.LONG, modelMetadata.getGraphletSizePropertyName());
        
        // Same null risk as the unbatched version if the graph lacks the id property.
        final String graphletIdPropertyType =
            (graph.getVertexProperty(modelMetadata.getGraphLetIdPropertyName()).getType()).toString();

        // Only the server entry point differs from inferGraphletVectorAsync.
        return core.inferGraphletVectorBatchedPg2vecModel(
            session.getSessionContext(),
            modelMetadata.getModelName(),
            graph.getId(),
            graphletIdPropertyType
        ).thenApply(frameMetaData -> new PgxFrameImpl(
            session,
            this.core,
            frameMetaData,
            keystorePathSupplier,
            keystorePasswordSupplier
        ));
    }

    /**
     * Batched variant of {@link #inferGraphletVector(PgxGraph)}: infers graphlet latent vectors
     * from the model for the graphlets identified by {@link #getGraphLetIdPropertyName} in the
     * given graph. The graphlet size property is created on the graph before inference.
     *
     * @param graph A graph from which graphlets to be identified
     * @return{@link PgxFrame} object containing output vectors for each of the graph-let in the
     *     input graph.
     * @throws InterruptedException if the current thread is interrupted while waiting
     * @throws ExecutionException if an execution error occurs while computing
     */
    public PgxFrame inferGraphletVectorBatched(PgxGraph graph) throws ExecutionException, InterruptedException {
        return inferGraphletVectorBatchedAsync(graph).get();
    }
    
    /**
     * Returns all the trained graphlet Id vectors.
     * 
     * @return{@link PgxFrame} object containing the trained vector of each graph-let.
     * @throws InterruptedException if the current thread is interrupted while waiting
     * @throws ExecutionException if an execution error occurs while computing
     */
    public PgxFrame getTrainedGraphletVectors() throws ExecutionException, InterruptedException {
        return getTrainedGraphletVectorsAsync().get();
    }
    
    /**
     * Asynchronous version of {@link #getTrainedGraphletVectors()}
     * 
     * @return{@link PgxFuture} which must evaluate to {@link PgxFrame} object containing
     *     the trained vector of each graph-let.
     */
    public PgxFuture<PgxFrame> getTrainedGraphletVectorsAsync() {
        // Reads the vectors learned during fit; no graph is needed because the model lives on the
        // server under its name.
        return core.getTrainedGraphletVectorsPg2vecModel(session.getSessionContext(), modelMetadata.getModelName())
                .thenApply(frameMetaData -> new PgxFrameImpl(
                        session,
                        this.core,
                        frameMetaData,
                        keystorePathSupplier,
                        keystorePasswordSupplier
                ));
    }

    /**
     * Stores this Pg2vec model to a file using the key.
     *
     * @param path file path
     * @param key file key
     * @return future
     */
    public PgxFuture<Void> storeAsync(String path, String key) {
        // Uses the default overwrite setting of the file exporter.
        return export().file().path(path).key(key).storeAsync();
    }

    /**
     * Stores this Pg2vec model to a file using the key and overwrite boolean parameter.
     *
     * @param path file path
     * @param key file key
     * @param overwrite overwrite file
     * @return future
     */
    public PgxFuture<Void> storeAsync(String path, String key, boolean overwrite) {
        // The cast is needed because overwrite returns a type that does not declare storeAsync.
        return ((FileModelStorer) export().file().path(path).key(key).overwrite(overwrite)).storeAsync();
    }

    /**
     * Stores this Pg2vec model to a file using the key.
     * Store function writes the model through the file system
     *
     * @param path file path
     * @param key file key
     * @throws InterruptedException if the thread gets interrupted
     * @throws ExecutionException if the storing failed
     */
    public void store(String path, String key) throws ExecutionException, InterruptedException {
        storeAsync(path, key).get();
    }

    /**
     * Stores a Pg2vec model to a file using the key.
     * Store function writes the model through the file system
     *
     * @param path file path
     * @param key file key
     * @param overwrite if true, the object with the same key will be replaced
     * @throws InterruptedException if the thread gets interrupted
     * @throws ExecutionException if the storing failed
     */
    public void store(String path, String key, boolean overwrite) throws ExecutionException, InterruptedException {
        storeAsync(path, key, overwrite).get();
    }

    /**
     * Drops this Pg2vec model.
     *
     * @return future
     */
    @Override
    public PgxFuture<Void> destroyAsync() {
        // The model is identified on the server by its name alone.
        return core.destroyMlModel(session.getSessionContext(), modelMetadata.getModelName());
    }

    /**
     * Drops this Pg2vec model.
     *
     * @throws InterruptedException if the current thread is interrupted while waiting
     * @throws ExecutionException if an exception occurs while destroying this Pg2vec model
     */
    public void destroy() throws ExecutionException, InterruptedException {
        destroyAsync().get();
    }

    /**
     * Getter for the graphlet Id property name.
     *
     * @return the graphlet Id property name
     **/
    public String getGraphLetIdPropertyName() {
        return modelMetadata.getGraphLetIdPropertyName();
    }

    /**
     * Getter for the vertex property names.
     *
     * @return the vertex property names
     */
    public Collection<String> getVertexPropertyNames() {
        return modelMetadata.getVertexPropertyNames();
    }

    /**
     * Getter for the minimum word frequency.
     *
     * @return the minimum word frequency
     */
    public int getMinWordFrequency() {
        return modelMetadata.getMinWordFrequency();
    }

    /**
     * Getter for if we use graph let size for training or not.
     *
     * @return true if we use graph let size for training otherwise false
     */
    public Boolean getUseGraphletSize() {
        return modelMetadata.getUseGraphletSize();
    }

    /**
     * Getter for the batch size.
     *
     * @return the batch size
     */
    public int getBatchSize() {
        return modelMetadata.getBatchSize();
    }

    /**
     * Getter for the number of epochs.
     *
     * @return the number of epochs
     */
    public int getNumEpochs() {
        return modelMetadata.getNumEpochs();
    }

    /**
     * Getter for the layer size.
     *
     * @return the layer size
     */
    public int getLayerSize() {
        return modelMetadata.getLayerSize();
    }

    /**
     * Getter for the learning rate.
     *
     * @return the learning rate
     */
    public double getLearningRate() {
        return modelMetadata.getLearningRate();
    }

    /**
     * Getter for the min learning rate.
     *
     * @return the min learning rate
     */
    public double getMinLearningRate() {
        return modelMetadata.getMinLearningRate();
    }

    /**
     * Getter for the window size.
     *
     * @return the window size
     */
    public int getWindowSize() {
        return modelMetadata.getWindowSize();
    }

    /**
     * Getter for the walk length.
     *
     * @return walk length
     */
    public int getWalkLength() {
        return modelMetadata.getWalkLength();
    }

    /**
     * Getter for walks per vertex
     *
     * @return walk per vertex
     */
    public int getWalksPerVertex() {
        return modelMetadata.getWalksPerVertex();
    }

    /**
     * Getter for graphlet size property name
     *
     * @return graphlet size property name
     */
    public String getGraphletSizePropertyName() {
        return modelMetadata.getGraphletSizePropertyName();
    }

    /**
     * Getter for validation fraction.
     *
     * @return validation fraction
     */
    public double getValidationFraction() {
        return modelMetadata.getValidationFraction();
    }

    /**
     * Gets the training loss of the model
     *
     * @return the training loss
     */
    public double getLoss() {
        // Holds the value set at the end of fitAsync; before any fit it is whatever the metadata
        // started with.
        return modelMetadata.getLoss();
    }
    
    /**
     * Getter for seed.
     *
     * @return the seed
     */
    public double getSeed() {
        // Returned as double although the builder takes a Long seed.
        return modelMetadata.getSeed();
    }    

}
