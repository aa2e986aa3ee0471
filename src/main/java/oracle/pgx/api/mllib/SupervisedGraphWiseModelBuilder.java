package oracle.pgx.api.mllib;

import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.function.BiFunction;
import java.util.function.Supplier;

import oracle.pgx.api.PgxGraph;
import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.Graph;
import oracle.pgx.api.internal.mllib.SupervisedGraphWiseModelMetadata;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.mllib.GraphWisePredictionLayerConfig;
import oracle.pgx.config.mllib.SupervisedGraphWiseModelConfig;
import oracle.pgx.config.mllib.batchgenerator.BatchGenerator;
import oracle.pgx.config.mllib.loss.LossFunction;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A builder for a supervised graph model that learns embeddings of all nodes so that downstream predictions
 * can be made (node classification).
 * <p>
 * Usage consists of calling the construction method requested configuration methods and finally calling the
 * {@link #build()}
 * method.
 */
public class SupervisedGraphWiseModelBuilder extends
    GraphWiseModelBuilder<SupervisedGraphWiseModel, SupervisedGraphWiseModelConfig, SupervisedGraphWiseModelBuilder> {

  /**
   * Builder logging only reports the start of a build at debug level.
   */
  final static Logger LOG = LoggerFactory.getLogger(SupervisedGraphWiseModelBuilder.class);

  private final PgxSession session;
  private final Core core;
  private final Supplier<String> keystorePathSupplier;
  private final Supplier<char[]> keystorePasswordSupplier;
  private final BiFunction<PgxSession, Graph, PgxGraph> graphConstructor;

  public SupervisedGraphWiseModelBuilder(PgxSession session, Core core, Supplier<String> keystorePathSupplier,
      Supplier<char[]> keystorePasswordSupplier, BiFunction<PgxSession, Graph, PgxGraph> graphConstructor) {
    this.session = session;
    this.core = core;
    this.keystorePathSupplier = keystorePathSupplier;
    this.keystorePasswordSupplier = keystorePasswordSupplier;
    // Every builder starts from a fresh default config, which the setters then change in place.
    this.modelConfig = new SupervisedGraphWiseModelConfig();
    this.graphConstructor = graphConstructor;
  }

  /**
   * Set the name of node property containing the target to predict.
   *
   * @param propertyName name of the target property
   * @return this builder instance
   */
  public SupervisedGraphWiseModelBuilder setVertexTargetPropertyName(String propertyName) {
    modelConfig.setVertexTargetPropertyName(propertyName);
    return this;
  }

  /**
   * Specifies the layers configuration for the GraphWise-internal prediction layers. If a final layer is given,
   * it will be used. Otherwise, a final layer will be created automatically based on the given label's number
   * of categories.
   * Setting prediction layers on a regression target model will throw an exception.
   *
   * @param layerConfigs a description for the GraphWise-internal prediction layers
   * @return this builder instance
   */
  public SupervisedGraphWiseModelBuilder setPredictionLayerConfigs(GraphWisePredictionLayerConfig... layerConfigs) {
    modelConfig.setPredictionLayerConfigs(layerConfigs);
    return this;
  }

  /**
   * Specifies weights by classes, which is useful to tune the training process in an imbalanced dataset for example.
   * The type of the label keys in this map implicitly defines the label type of this model.
   * @param classWeights Map indexed by label class.
   * @return this builder instance
   */
  public SupervisedGraphWiseModelBuilder setClassWeights(Map<?, Float> classWeights){
    modelConfig.setClassWeights(classWeights);
    return this;
  }

  /**
   * Specifies the type of loss function this model should use to learn labels.
   * If no loss function is specified, a default loss function appropriate for this task is selected in the builder.
   *
   * @param lossFunction     type of the loss function
   * @return this builder instance
   * @deprecated use {@link #setLossFunction(LossFunction)} instead
   */
  @Deprecated
  public SupervisedGraphWiseModelBuilder setLossFunction(SupervisedGraphWiseModelConfig.LossFunction lossFunction) {
    modelConfig.setLossFunction(lossFunction);
    return this;
  }

  /**
   * Specifies the type of loss function this model should use to learn labels.
   * If no loss function is specified, a default loss function appropriate for this task is selected in the builder.
   *
   * @param lossFunction The loss function to use
   * @return this builder instance
   */
  public SupervisedGraphWiseModelBuilder setLossFunction(LossFunction lossFunction) {
    modelConfig.setLossFunctionClass(lossFunction);
    return this;
  }

  /**
   * Sets the batch generator config to be used during the training of the model.
   *
   * @param batchGenerator the batch generator to use for training
   * @return this builder instance
   */
  public SupervisedGraphWiseModelBuilder setBatchGenerator(BatchGenerator batchGenerator){
    modelConfig.setBatchGenerator(batchGenerator);
    return this;
  }

  /**
   * Whether to normalize the output of intermediate layers per batch.
   * This is only relevant for regression tasks; other tasks will ignore this parameter.
   *
   * @param normalize batchnorm toggle
   * @return this builder instance
   */
  public SupervisedGraphWiseModelBuilder setNormalize(boolean normalize) {
    modelConfig.setNormalize(normalize);
    return this;
  }

  /**
   * A null layer array means none were set, so defaults apply. An empty array is rejected because
   * it would leave no prediction layer.
   */
  private void validatePredLayerConfigs() {
    if (modelConfig.getPredictionLayerConfigs() != null && modelConfig.getPredictionLayerConfigs().length == 0) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_PREDICTION_LAYERS"));
    }
  }

  /**
   * The key type of the class weights determines the model's label type, for example Integer keys
   * give INTEGER. An empty map is rejected because it has no key from which to infer that type.
   */
  private void validateClassWeights(){
    if (modelConfig.getClassWeights() != null) {
      if (modelConfig.getClassWeights().size() == 0) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("EMPTY_CLASS_WEIGHTS"));
      }
      // The first key from the iterator sets the expected type. Every other key must have exactly
      // the same runtime class, so mixing Integer and Long keys fails even though both are
      // numbers.
      final Object key = modelConfig.getClassWeights().keySet().iterator().next();
      if (key instanceof String) {
        modelConfig.setLabelType(PropertyType.STRING);
      } else if (key instanceof Integer) {
        modelConfig.setLabelType(PropertyType.INTEGER);
      } else if (key instanceof Long) {
        modelConfig.setLabelType(PropertyType.LONG);
      } else if (key instanceof Boolean) {
        modelConfig.setLabelType(PropertyType.BOOLEAN);
      } else {
        // Keys of any type other than String, Integer, Long or Boolean are rejected.
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("UNSUPPORTED_CLASS_WEIGHTS_KEY_TYPE", key.getClass()));
      }
      for (final Map.Entry<?, Float> entry: modelConfig.getClassWeights().entrySet()){
        if (entry.getKey().getClass() != key.getClass()) {
          throw new IllegalArgumentException(ErrorMessages.getMessage("INCONSISTENT_CLASS_WEIGHTS_KEY_TYPES"));
        }
      }
    }
  }


  /**
   * Build the actual model. This method performs network I/O and blocks until the model is created.
   *
   * @return the built model
   * @throws InterruptedException if interrupted while waiting for the model
   * @throws ExecutionException   if the model creation failed
   */
  @Override
  public SupervisedGraphWiseModel build() throws InterruptedException, ExecutionException {
    // The order matters: common validation runs first, and validateClassWeights also sets the
    // label type on the config before it is sent to the engine.
    super.validateAll();
    validateClassWeights(); // If class weights are used, only keys of one type are allowed
    validatePredLayerConfigs(); // prediction layers, if set, must not be empty
    // A target property is required. Without it, the model would have nothing to predict.
    if (modelConfig.getVertexTargetPropertyName() == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("NO_TARGET_PROPERTY"));
    }
    LOG.debug("Building Model...");
    // The model name is null here, so the engine assigns it when the model is created.
    final SupervisedGraphWiseModelMetadata metadata =
        new SupervisedGraphWiseModelMetadata(null, modelConfig);

    // This blocks until the engine creates the model. The returned metadata, which includes the
    // assigned name, is what the new model wraps.
    return core.createSupervisedGraphWiseModel(session.getSessionContext(), metadata)
        .thenApply(
            metaData -> new SupervisedGraphWiseModel(session, core, keystorePathSupplier, keystorePasswordSupplier,
                graphConstructor, metaData))
        .get();
  }

  @Override
  protected SupervisedGraphWiseModelBuilder getThis() {
    return this;
  }
}
