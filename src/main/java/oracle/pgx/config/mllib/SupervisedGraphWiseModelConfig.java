package oracle.pgx.config.mllib;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.ConfigParser;
import oracle.pgx.config.FieldSpec;
import oracle.pgx.config.mllib.batchgenerator.BatchGenerator;

/**
 * The hyper-parameters of a supervised GraphWise model.
 */
public class SupervisedGraphWiseModelConfig extends GraphWiseModelConfig {

  /**
   * The plain loss functions.
   */
  public enum LossFunction implements oracle.pgx.config.mllib.loss.LossFunction {
    SOFTMAX_CROSS_ENTROPY,
    SIGMOID_CROSS_ENTROPY
  }

  public enum Field implements FieldSpec.Spec {
    VERTEX_TARGET_PROPERTY_NAME(FieldSpec.of(String.class)),
    /** Null for a single dense layer of a size the engine chooses. */
    PREDICTION_LAYER_CONFIGS(FieldSpec.of(List.class)),
    /** The weight of each class (label value); null for equal weights. */
    CLASS_WEIGHTS(FieldSpec.of(Map.class)),
    /** Set from the type of the class weight keys. */
    LABEL_TYPE(FieldSpec.of(PropertyType.class)),
    LOSS_FUNCTION(FieldSpec.of(LossFunction.class, LossFunction.SOFTMAX_CROSS_ENTROPY)),
    /** When set, used instead of the plain loss function. */
    LOSS_FUNCTION_CLASS(FieldSpec.of(oracle.pgx.config.mllib.loss.LossFunction.class)),
    /** Null for the engine's default batches. */
    BATCH_GENERATOR(FieldSpec.of(BatchGenerator.class)),
    NORMALIZE(FieldSpec.of(Boolean.class, true));

    private final FieldSpec spec;

    Field(FieldSpec spec) {
      this.spec = spec;
    }

    @Override
    public FieldSpec spec() {
      return spec;
    }
  }

  /**
   * Creates a configuration of the default hyper-parameters.
   */
  public SupervisedGraphWiseModelConfig() {
    // The shared GraphWise fields come from the parent; only these own fields are parsed here, all
    // at their defaults.
    super(ConfigParser.parse(Collections.emptyMap(), Field.values(), true, null));
  }

  public String getVertexTargetPropertyName() {
    return (String) get(Field.VERTEX_TARGET_PROPERTY_NAME);
  }

  public void setVertexTargetPropertyName(String vertexTargetPropertyName) {
    set(Field.VERTEX_TARGET_PROPERTY_NAME, vertexTargetPropertyName);
  }

  /**
   * The prediction layers; null when none were set.
   */
  @SuppressWarnings("unchecked")
  public GraphWisePredictionLayerConfig[] getPredictionLayerConfigs() {
    List<GraphWisePredictionLayerConfig> layers = (List<GraphWisePredictionLayerConfig>) get(
        Field.PREDICTION_LAYER_CONFIGS);
    // A null list gives a null array; otherwise a new array that does not change the stored list.
    return layers == null ? null : layers.toArray(new GraphWisePredictionLayerConfig[0]);
  }

  public void setPredictionLayerConfigs(GraphWisePredictionLayerConfig[] predictionLayerConfigs) {
    set(Field.PREDICTION_LAYER_CONFIGS, predictionLayerConfigs == null ? null : Arrays.asList(predictionLayerConfigs));
  }

  @SuppressWarnings("unchecked")
  public Map<?, Float> getClassWeights() {
    // Unchecked cast: key and value types are not checked until the map is used.
    return (Map<?, Float>) get(Field.CLASS_WEIGHTS);
  }

  public void setClassWeights(Map<?, Float> classWeights) {
    set(Field.CLASS_WEIGHTS, classWeights);
  }

  public void setLabelType(PropertyType labelType) {
    set(Field.LABEL_TYPE, labelType);
  }

  public LossFunction getLossFunction() {
    return (LossFunction) get(Field.LOSS_FUNCTION);
  }

  public void setLossFunction(LossFunction lossFunction) {
    set(Field.LOSS_FUNCTION, lossFunction);
  }

  /**
   * The loss function set as a class, else the plain loss function.
   */
  public oracle.pgx.config.mllib.loss.LossFunction getLossFunctionClass() {
    Object lossFunction = get(Field.LOSS_FUNCTION_CLASS);
    // A loss set with setLossFunctionClass wins; otherwise this falls back to the plain enum,
    // SOFTMAX_CROSS_ENTROPY unless changed.
    return lossFunction == null ? getLossFunction() : (oracle.pgx.config.mllib.loss.LossFunction) lossFunction;
  }

  public void setLossFunctionClass(oracle.pgx.config.mllib.loss.LossFunction lossFunction) {
    set(Field.LOSS_FUNCTION_CLASS, lossFunction);
  }

  public void setBatchGenerator(BatchGenerator batchGenerator) {
    set(Field.BATCH_GENERATOR, batchGenerator);
  }

  public void setNormalize(boolean normalize) {
    set(Field.NORMALIZE, normalize);
  }
}
