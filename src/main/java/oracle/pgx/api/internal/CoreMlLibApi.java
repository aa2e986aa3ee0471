/*
 * Declares the asynchronous machine learning operations for pg2vec, DeepWalk and supervised and
 * unsupervised GraphWise models, plus model store management. Each create method takes a metadata
 * object and returns one of the same type. Later calls find the model by a string id or name, and
 * many also take the graph id to work on. Tabular results such as vectors, similars, embeddings,
 * logits and labels come back as FrameMetaData rather than as values. Loading, storing and store
 * listing work through configuration objects from the mllib config package.
 */
package oracle.pgx.api.internal;

import java.util.List;

import oracle.pgx.api.PgxFuture;
import oracle.pgx.api.SessionContext;
import oracle.pgx.api.internal.mllib.DeepWalkModelMetadata;
import oracle.pgx.api.internal.mllib.GnnExplanationMetaData;
import oracle.pgx.api.internal.mllib.ModelMetadata;
import oracle.pgx.api.internal.mllib.Pg2vecModelMetadata;
import oracle.pgx.api.internal.mllib.SupervisedGnnExplainerConfig;
import oracle.pgx.api.internal.mllib.SupervisedGnnExplanationMetaData;
import oracle.pgx.api.internal.mllib.SupervisedGraphWiseModelMetadata;
import oracle.pgx.api.internal.mllib.UnsupervisedGnnExplainerConfig;
import oracle.pgx.api.internal.mllib.UnsupervisedGraphWiseModelMetadata;
import oracle.pgx.common.PgxId;
import oracle.pgx.config.mllib.ModelLoadingConfiguration;
import oracle.pgx.config.mllib.ModelRepositoryConfiguration;
import oracle.pgx.config.mllib.ModelStoringConfiguration;

public interface CoreMlLibApi {

    PgxFuture<Pg2vecModelMetadata> createPg2vecModel(SessionContext sessionContext, Pg2vecModelMetadata modelMetadata);

    /**
     * For pg2vec, fitting names the graph and one entity property by name, and the future yields a
     * Double, not updated metadata.
     */
    PgxFuture<Double> fitPg2vecModel(SessionContext sessionContext, String mId, PgxId graphId, String entityPropertyName);

    PgxFuture<FrameMetaData> computeSimilarsPg2vecModel(SessionContext sessionContext, String mId, String entityId, int k);

    /**
     * The batched form takes a list of entity ids and one k that is shared by all of them.
     */
    PgxFuture<FrameMetaData> computeSimilarsBatchedPg2vecModel(SessionContext sessionContext, String mId, List<String> entityIds, int k);

    PgxFuture<FrameMetaData> inferGraphletVectorPg2vecModel(SessionContext sessionContext, String mId, PgxId graphId, String node);

    /**
     * Unlike the batched similars calls, the batch of nodes here is one String, not a List.
     */
    PgxFuture<FrameMetaData> inferGraphletVectorBatchedPg2vecModel(SessionContext sessionContext, String mId, PgxId graphId, String nodes);

    PgxFuture<FrameMetaData> getTrainedGraphletVectorsPg2vecModel(SessionContext sessionContext, String mId);

    PgxFuture<DeepWalkModelMetadata> createDeepWalkModel(SessionContext sessionContext, DeepWalkModelMetadata md);

    /**
     * Fitting DeepWalk takes only the model id and the graph, with no property name, and also
     * yields a Double.
     */
    PgxFuture<Double> fitDeepWalkModel(SessionContext sessionContext, String mId, PgxId graphId);

    PgxFuture<FrameMetaData> getTrainedVertexVectorsDeepWalkModel(SessionContext sessionContext, String mId);

    PgxFuture<FrameMetaData> computeSimilarsDeepWalkModel(SessionContext sessionContext, String mId, String node, int k);

    PgxFuture<FrameMetaData> computeSimilarsBatchedDeepWalkModel(SessionContext sessionContext, String mId, List<String> nodes, int k);

    PgxFuture<SupervisedGraphWiseModelMetadata> createSupervisedGraphWiseModel(SessionContext sessionContext,
                                                                               SupervisedGraphWiseModelMetadata modelMetadata);

    /**
     * GraphWise fitting returns the updated model metadata, where the pg2vec and DeepWalk fits
     * return a Double.
     */
    PgxFuture<SupervisedGraphWiseModelMetadata> fitSupervisedGraphWiseModel(SessionContext sessionContext, String modelName, PgxId graphId);

    PgxFuture<FrameMetaData> inferEmbeddingsSupervisedGraphWiseModel(SessionContext sessionContext, String modelName, PgxId graphId, List<Object> nodes);

    PgxFuture<FrameMetaData> inferLogitsSupervisedGraphWiseModel(SessionContext sessionContext, String modelName, PgxId graphId, List<Object> nodes);

    /**
     * Takes the same node list as the embedding and logit calls plus one float, which is passed
     * through unchanged to the implementation.
     */
    PgxFuture<FrameMetaData> inferLabelsSupervisedGraphWiseModel(SessionContext sessionContext, String modelName, PgxId graphId, List<Object> nodes,
                                                                 float labelPredictionCutOffOrMinusOneForSoftmax);

    /**
     * Takes the same arguments as inferLabels but asks for an evaluation frame instead of
     * predicted labels.
     */
    PgxFuture<FrameMetaData> evaluateLabelsSupervisedGraphWiseModel(SessionContext sessionContext, String modelName, PgxId graphId, List<Object> nodes,
                                                                    float labelPredictionCutOffOrMinusOneForSoftmax);

    /**
     * Explains one node rather than a list, and this overload supplies no explainer configuration.
     */
    PgxFuture<SupervisedGnnExplanationMetaData> inferAndGetExplanationSupervisedGraphWiseModel(SessionContext sessionContext,
                                                                                               String modelName,
                                                                                               PgxId graphId,
                                                                                               Object node,
                                                                                               float labelPredictionCutOff);

    /**
     * Same as the previous overload but with an explicit SupervisedGnnExplainerConfig.
     */
    PgxFuture<SupervisedGnnExplanationMetaData> inferAndGetExplanationSupervisedGraphWiseModel(SessionContext sessionContext,
                                                                                               String modelName,
                                                                                               PgxId graphId,
                                                                                               Object node,
                                                                                               float labelPredictionCutOff,
                                                                                               SupervisedGnnExplainerConfig explainerConfig);

    PgxFuture<UnsupervisedGraphWiseModelMetadata> createUnsupervisedGraphWiseModel(SessionContext sessionContext,
                                                                                   UnsupervisedGraphWiseModelMetadata modelMetadata);

    PgxFuture<UnsupervisedGraphWiseModelMetadata> fitUnsupervisedGraphWiseModel(SessionContext sessionContext, String modelName, PgxId graphId);

    PgxFuture<FrameMetaData> inferEmbeddingsUnsupervisedGraphWiseModel(SessionContext sessionContext, String modelName, PgxId graphId, List<Object> nodes);

    /**
     * The unsupervised explainer takes two int settings, k and featureThreshold, directly.
     */
    PgxFuture<GnnExplanationMetaData> inferAndGetExplanationUnsupervisedGraphWiseModel(SessionContext sessionContext, String modelName,
                                                                                       PgxId graphId, Object node, int k, int featureThreshold);

    /**
     * This overload replaces the two int settings with an UnsupervisedGnnExplainerConfig.
     */
    PgxFuture<GnnExplanationMetaData> inferAndGetExplanationUnsupervisedGraphWiseModel(SessionContext sessionContext, String modelName,
                                                                                       PgxId graphId, Object node, UnsupervisedGnnExplainerConfig explainerConfig);

    /**
     * Returns the general ModelMetadata type, because the configuration alone decides which kind
     * of model is loaded.
     */
    PgxFuture<ModelMetadata> loadModel(SessionContext sessionContext, ModelLoadingConfiguration configuration);

    PgxFuture<Void> storeModel(SessionContext sessionContext, String modelName, ModelStoringConfiguration configuration);

    /**
     * Addresses the model by name alone, while deleteModel also needs a store name and repository
     * configuration.
     */
    PgxFuture<Void> destroyMlModel(SessionContext sessionContext, String modelName);

    PgxFuture<Void> createModelStore(SessionContext sessionContext, String storeName, ModelRepositoryConfiguration configuration);

    PgxFuture<Void> deleteModelStore(SessionContext sessionContext, String storeName, ModelRepositoryConfiguration configuration);

    /**
     * Both listing calls need the repository configuration, and models are listed per named store.
     */
    PgxFuture<List<String>> listModelStoresNames(SessionContext sessionContext, ModelRepositoryConfiguration repositoryConfig);

    PgxFuture<List<String>> listModelsInModelStore(SessionContext sessionContext, String storeName, ModelRepositoryConfiguration configuration);

    PgxFuture<String> getModelDescription(SessionContext sessionContext, String modelName, String storeName, ModelRepositoryConfiguration repositoryConfig);

    PgxFuture<Void> deleteModel(SessionContext sessionContext, String modelName, String storeName, ModelRepositoryConfiguration repositoryConfig);
}
