package oracle.pgx.api.beta.mllib;

import java.util.Map;
import java.util.concurrent.ExecutionException;

import oracle.pgx.api.PgxSession;
import oracle.pgx.api.internal.Core;
import oracle.pgx.api.internal.mllib.SupervisedGraphWiseModelMetadata;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.mllib.GraphWisePredictionLayerConfig;
import oracle.pgx.config.mllib.SupervisedGraphWiseModelConfig;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A {@linkplain SupervisedGraphWiseModelBuilder} is used to configure a
 * {@linkplain SupervisedGraphWiseModel}.
 * Default values will be used for all parameters if they are not set.
 * <p>
 * Apart from the parameters that it shares with unsupervised GraphWise (see {@link GraphWiseModelBuilder}), a user needs to specify:
 * <ul>
 *   <li>{@link #setVertexTargetPropertyName}: where the labels to be trained live;</li>
 *   <li>{@link #setPredictionLayerConfigs}: the fully connected layers applied to generated embeddings.</li>
 * </ul>
 *
 * Models are created via calling {@link #build()} which returns a {@link SupervisedGraphWiseModel}, a subclass of {@link GraphWiseModel}.
 * @see SupervisedGraphWiseModel
 */
public class SupervisedGraphWiseModelBuilder
    extends
    GraphWiseModelBuilder<SupervisedGraphWiseModel, SupervisedGraphWiseModelConfig, SupervisedGraphWiseModelBuilder> {

  /**
   * Used only for the debug message in build().
   */
  static final Logger LOG = LoggerFactory.getLogger(SupervisedGraphWiseModelBuilder.class);

  /**
   * Kept here solely for the server call and the model construction in build().
   */
  private final PgxSession session;
  private final Core core;

  public SupervisedGraphWiseModelBuilder(PgxSession session, Core core) {
    this.session = session;
    this.core = core;
    // A fresh config supplies defaults. modelConfig is inherited from GraphWiseModelBuilder.
    modelConfig = new SupervisedGraphWiseModelConfig();
  }

  /**
   * Sets a
   * {@code vertexTargetPropertyName} which names a vertex property containing
   * labels corresponding to (known) class assignments.
   *
   * @param propertyName
   * the vertex property name to be set
   * @return this builder for method chaining
   * @see SupervisedGraphWiseModelConfig#getVertexTargetPropertyName
   */
  public SupervisedGraphWiseModelBuilder setVertexTargetPropertyName(String propertyName) {
    modelConfig.setVertexTargetPropertyName(propertyName);
    return this;
  }

  /**
   * Sets configs for prediction layers. Predictions layers are fully connected layers which can be applied
   * to generated embeddings to obtain a vector for each label class.
   * For example:
   * <pre>{@code
   * setPredictionLayerConfigs(
   *   new GraphWisePredictionLayerConfig(0.001f, "adam"),
   *   new GraphWisePredictionLayerConfig());
   * }</pre>
   *
   * @param layerConfigs
   * A configuration for the prediction layers; must not be empty.
   * @return this builder for method chaining
   * @see SupervisedGraphWiseModelConfig#getPredictionLayerConfigs
   * @see #setClassWeights(Map)
   */
  public SupervisedGraphWiseModelBuilder setPredictionLayerConfigs(
      GraphWisePredictionLayerConfig... layerConfigs) {
    // Calling this with no arguments stores an empty array, which build() rejects with
    // INVALID_PREDICTION_LAYERS.
    modelConfig.setPredictionLayerConfigs(layerConfigs);
    return this;
  }

  /**
   * Sets a map of class weights.
   * This can e.g. be done by
   * {@code setClassWeights(Map.of("label A", 0.5f, "label B", 0.3f, "label C", 2.0f))}
   * <p>
   * All keys must be of the same type, which is one of {@code String}, {@code Integer},
   * {@code Long} or {@code Boolean}; the map must not be empty.
   *
   * @param classWeights
   * map from labels to respective class weights.
   * @return this builder for method chaining
   * @see SupervisedGraphWiseModelConfig#getClassWeights
   * @see #setPredictionLayerConfigs(GraphWisePredictionLayerConfig...)
   */
  public SupervisedGraphWiseModelBuilder setClassWeights(Map<?, Float> classWeights) {
    // Nothing is checked here. Emptiness and key types are validated in build(), which also
    // derives the label type from the keys.
    this.modelConfig.setClassWeights(classWeights);
    return this;
  }

  /**
   * Sets the loss function that should be used to compute the training loss
   *
   * @param lossFunction
   * the loss function to be used
   * @return this builder for method chaining
   * @see SupervisedGraphWiseModelConfig#getLossFunction
   */
  public SupervisedGraphWiseModelBuilder setLossFunction(SupervisedGraphWiseModelConfig.LossFunction lossFunction) {
    this.modelConfig.setLossFunction(lossFunction);
    return this;
  }

  /**
   * Sets a flag whether to l2-normalize embedding vectors.
   *
   * @param normalize
   * to normalize the embedding vectors or not
   * @return this builder for method chaining
   * @see SupervisedGraphWiseModelConfig#getNormalize()
   */
  public SupervisedGraphWiseModelBuilder setNormalize(boolean normalize) {
    modelConfig.setNormalize(normalize);
    return this;
  }

  /**
   * Null passes, meaning no layers were set. Only an explicitly empty array is rejected.
   */
  private void validatePredLayerConfigs() {
    if (((SupervisedGraphWiseModelConfig)this.modelConfig).getPredictionLayerConfigs() != null
        && ((SupervisedGraphWiseModelConfig)this.modelConfig).getPredictionLayerConfigs().length
          == 0) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_PREDICTION_LAYERS"));
    }
  }

  /**
   * A null map is skipped entirely. Otherwise the first key fixes the label type, so {"a": 0.5f,
   * "b": 2.0f} gives STRING. A null key ends in a NullPointerException when its class is read.
   */
  private void validateClassWeights() {
    if (((SupervisedGraphWiseModelConfig)this.modelConfig).getClassWeights() != null) {
      if (((SupervisedGraphWiseModelConfig)this.modelConfig).getClassWeights().size() == 0) {
        throw new IllegalArgumentException(ErrorMessages.getMessage("EMPTY_CLASS_WEIGHTS"));
      }
      Object refKey =
          ((SupervisedGraphWiseModelConfig)this.modelConfig).getClassWeights().keySet().iterator()
              .next();
      // This check also has a side effect, setting the label type on the config, so it must run
      // before the metadata is built.
      if (refKey instanceof String) {
        ((SupervisedGraphWiseModelConfig)this.modelConfig).setLabelType(PropertyType.STRING);
      } else if (refKey instanceof Integer) {
        ((SupervisedGraphWiseModelConfig)this.modelConfig).setLabelType(PropertyType.INTEGER);
      } else if (refKey instanceof Long) {
        ((SupervisedGraphWiseModelConfig)this.modelConfig).setLabelType(PropertyType.LONG);
      } else if (refKey instanceof Boolean) {
        ((SupervisedGraphWiseModelConfig)this.modelConfig).setLabelType(PropertyType.BOOLEAN);
      } else {
        throw new IllegalArgumentException(
            ErrorMessages.getMessage("UNSUPPORTED_CLASS_WEIGHTS_KEY_TYPE", refKey.getClass()));
      }
      // The class comparison is exact, so Integer 1 and Long 2L in one map fail even though both
      // are numbers. Iteration order doesn't matter, because every key must match whichever one
      // came first.
      for (Map.Entry<?, Float> e : ((SupervisedGraphWiseModelConfig)this.modelConfig)
          .getClassWeights().entrySet()) {
        // all keys must have exactly the same class as the first key
        if (e.getKey().getClass() != refKey.getClass()) {
          throw new IllegalArgumentException(
              ErrorMessages.getMessage("INCONSISTENT_CLASS_WEIGHTS_KEY_TYPES"));
        }
      }
    }
  }

  /**
   * Builds a {@linkplain SupervisedGraphWiseModel} based on the configuration of this
   * {@linkplain SupervisedGraphWiseModelBuilder}. The building process is done server-side. After
   * the build process has finished, an instance of {@linkplain SupervisedGraphWiseModel} is
   * returned.
   *
   * @return an instance of {@linkplain SupervisedGraphWiseModel}
   * @throws InterruptedException
   * @throws ExecutionException
   */
  @Override
  public SupervisedGraphWiseModel build() throws InterruptedException, ExecutionException {
    // Checks run in a fixed order, and the first failure throws before anything reaches the
    // server. The class-weight check must precede metadata creation because it sets the label
    // type.
    super.validateAll();
    validateClassWeights();
    validatePredLayerConfigs();
    // There is no default target property, so one must always be set.
    if (((SupervisedGraphWiseModelConfig)this.modelConfig).getVertexTargetPropertyName() == null) {
      throw new IllegalArgumentException(ErrorMessages.getMessage("NO_TARGET_PROPERTY"));
    }
    LOG.debug("Building Model...");
    // The name is left null here. The returned metadata, not this one, is what the model wraps.
    SupervisedGraphWiseModelMetadata metadata =
        new SupervisedGraphWiseModelMetadata(null, modelConfig);
    return core.createSupervisedGraphWiseModel(session.getSessionContext(), metadata)
        .thenApply(metaData -> new SupervisedGraphWiseModel(session, core, metaData)).get();
  }

  /**
   * This lets inherited setters return this concrete builder type, so chained calls can reach the
   * supervised-only setters.
   */
  @Override
  protected SupervisedGraphWiseModelBuilder getThis() {
    return this;
  }
}
