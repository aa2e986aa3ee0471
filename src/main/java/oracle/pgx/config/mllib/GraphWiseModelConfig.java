package oracle.pgx.config.mllib;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import oracle.pgx.config.ConfigParser;
import oracle.pgx.config.FieldSpec;
import oracle.pgx.config.ParseResult;

/**
 * The hyper-parameters shared by the GraphWise models, and what the engine reports once a model is
 * fitted.
 */
public abstract class GraphWiseModelConfig extends AbstractModelConfig {

  public enum Field implements FieldSpec.Spec {
    BATCH_SIZE(FieldSpec.of(Integer.class, 128)),
    NUM_EPOCHS(FieldSpec.of(Integer.class, 3)),
    LEARNING_RATE(FieldSpec.of(Double.class, 0.01)),
    WEIGHT_DECAY(FieldSpec.of(Double.class, 0.0)),
    EMBEDDING_DIM(FieldSpec.of(Integer.class, 128)),
    SHUFFLE(FieldSpec.of(Boolean.class, true)),
    /** Null for a random seed. */
    SEED(FieldSpec.of(Integer.class)),
    /** Empty for the engine's default layers. */
    CONV_LAYER_CONFIGS(FieldSpec.of(GraphWiseConvLayerConfig.class).array()),
    /** Null when not set; the vertex or the edge input properties must be set. */
    VERTEX_INPUT_PROPERTY_NAMES(FieldSpec.of(List.class)),
    EDGE_INPUT_PROPERTY_NAMES(FieldSpec.of(List.class)),
    /** The labels of the vertices trained on; null for all vertices. */
    TARGET_VERTEX_LABELS(FieldSpec.of(List.class)),
    STANDARDIZE(FieldSpec.of(Boolean.class, false)),
    FITTED(FieldSpec.of(Boolean.class, false).hidden()),
    TRAINING_LOSS(FieldSpec.of(Double.class, 0.0).hidden()),
    INPUT_FEATURE_DIM(FieldSpec.of(Integer.class, 0).hidden()),
    /**
     * Hidden fields the engine fills once fitted; until then they read false, 0.0 and 0.
     */
    EDGE_INPUT_FEATURE_DIM(FieldSpec.of(Integer.class, 0).hidden());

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
   * Starts from the defaults of the shared fields and the given values of the model's own fields.
   */
  protected GraphWiseModelConfig(ParseResult<?> ownFields) {
    // The shared fields always come from an empty map, so they start at their defaults whatever
    // the subclass passes; only ownFields carries parsed values.
    super(ConfigParser.parse(Collections.emptyMap(), Field.values(), true, null), ownFields);
  }

  public int getBatchSize() {
    return (Integer) get(Field.BATCH_SIZE);
  }

  public void setBatchSize(int batchSize) {
    set(Field.BATCH_SIZE, batchSize);
  }

  public int getNumEpochs() {
    return (Integer) get(Field.NUM_EPOCHS);
  }

  public void setNumEpochs(int numEpochs) {
    set(Field.NUM_EPOCHS, numEpochs);
  }

  public double getLearningRate() {
    return (Double) get(Field.LEARNING_RATE);
  }

  public void setLearningRate(double learningRate) {
    set(Field.LEARNING_RATE, learningRate);
  }

  public void setWeightDecay(double weightDecay) {
    set(Field.WEIGHT_DECAY, weightDecay);
  }

  public int getEmbeddingDim() {
    return (Integer) get(Field.EMBEDDING_DIM);
  }

  public void setEmbeddingDim(int embeddingDim) {
    set(Field.EMBEDDING_DIM, embeddingDim);
  }

  public void setShuffle(boolean shuffle) {
    set(Field.SHUFFLE, shuffle);
  }

  /**
   * The seed; null when none was set.
   */
  public Integer getSeed() {
    return (Integer) get(Field.SEED);
  }

  public void setSeed(Integer seed) {
    set(Field.SEED, seed);
  }

  public GraphWiseConvLayerConfig[] getConvLayerConfigs() {
    // Copies to a new array; changing the returned array leaves the stored layers as they are.
    return this.<GraphWiseConvLayerConfig>getList(Field.CONV_LAYER_CONFIGS).toArray(new GraphWiseConvLayerConfig[0]);
  }

  public void setConvLayerConfigs(GraphWiseConvLayerConfig[] convLayerConfigs) {
    set(Field.CONV_LAYER_CONFIGS, Arrays.asList(convLayerConfigs));
  }

  @SuppressWarnings("unchecked")
  public List<String> getVertexInputPropertyNames() {
    // Unchecked cast: the elements are assumed to be strings, and a wrong element fails only when
    // it is used.
    return (List<String>) get(Field.VERTEX_INPUT_PROPERTY_NAMES);
  }

  public void setVertexInputPropertyNames(List<String> vertexInputPropertyNames) {
    set(Field.VERTEX_INPUT_PROPERTY_NAMES, vertexInputPropertyNames);
  }

  @SuppressWarnings("unchecked")
  public List<String> getEdgeInputPropertyNames() {
    return (List<String>) get(Field.EDGE_INPUT_PROPERTY_NAMES);
  }

  public void setEdgeInputPropertyNames(List<String> edgeInputPropertyNames) {
    set(Field.EDGE_INPUT_PROPERTY_NAMES, edgeInputPropertyNames);
  }

  public void setTargetVertexLabels(List<String> targetVertexLabels) {
    set(Field.TARGET_VERTEX_LABELS, targetVertexLabels);
  }

  /**
   * The target vertex labels, each as a label set; null when all vertices are targets.
   */
  @SuppressWarnings("unchecked")
  public List<Set<String>> getTargetVertexLabelSets() {
    List<String> labels = (List<String>) get(Field.TARGET_VERTEX_LABELS);
    // Each label becomes its own one-element set, so ["A", "B"] gives [{A}, {B}]; null stays null,
    // meaning all vertices.
    return labels == null ? null : labels.stream().map(Collections::singleton).collect(Collectors.toList());
  }

  public void setStandardize(boolean standardize) {
    set(Field.STANDARDIZE, standardize);
  }

  public boolean isFitted() {
    // The cast unboxes; the hidden field defaults to false, so this is false until the engine
    // marks the model fitted.
    return (Boolean) get(Field.FITTED);
  }

  public double getTrainingLoss() {
    return (Double) get(Field.TRAINING_LOSS);
  }

  /**
   * Both dimensions read 0 before fitting.
   */
  public int getInputFeatureDim() {
    return (Integer) get(Field.INPUT_FEATURE_DIM);
  }

  public int getEdgeInputFeatureDim() {
    return (Integer) get(Field.EDGE_INPUT_FEATURE_DIM);
  }
}
