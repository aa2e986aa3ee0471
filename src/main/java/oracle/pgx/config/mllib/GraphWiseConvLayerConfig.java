/*
 * Describes one convolutional layer as an enum of typed field specs. It can be built either from a
 * raw map through parse or with all defaults through the public constructor. Both routes go
 * through the private constructor, which hands the parse result to the base class. Setters then
 * change single fields, and the connection getters return them as stored.
 */
package oracle.pgx.config.mllib;

import java.util.Collections;
import java.util.Map;

import oracle.pgx.config.ConfigParser;
import oracle.pgx.config.FieldSpec;
import oracle.pgx.config.ParseResult;

/**
 * A convolutional layer of a GraphWise model.
 */
public class GraphWiseConvLayerConfig extends AbstractModelConfig {

  /**
   * Fields built without a default, such as the weighted aggregation property and the four
   * connection flags, start null.
   */
  public enum Field implements FieldSpec.Spec {
    NUM_SAMPLED_NEIGHBORS(FieldSpec.of(Integer.class, 10)),
    ACTIVATION_FUNCTION(FieldSpec.of(ActivationFunction.class, ActivationFunction.RELU)),
    WEIGHT_INIT_SCHEME(FieldSpec.of(WeightInitScheme.class, WeightInitScheme.XAVIER_UNIFORM)),
    /** The edge property that weighs the neighbors; null for no weights. */
    WEIGHTED_AGGREGATION_PROPERTY(FieldSpec.of(String.class)),
    /** The connections are null when not set: the layer then uses the engine's defaults. */
    VERTEX_TO_VERTEX_CONNECTION(FieldSpec.of(Boolean.class)),
    VERTEX_TO_EDGE_CONNECTION(FieldSpec.of(Boolean.class)),
    EDGE_TO_VERTEX_CONNECTION(FieldSpec.of(Boolean.class)),
    EDGE_TO_EDGE_CONNECTION(FieldSpec.of(Boolean.class));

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
   * Passes strict and parentPath unchanged to ConfigParser.parse, so how unknown or bad keys are
   * treated depends on the caller's choice of strict.
   */
  public static GraphWiseConvLayerConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    return new GraphWiseConvLayerConfig(ConfigParser.parse(raw, Field.values(), strict, parentPath));
  }

  /**
   * Creates a layer of the default settings.
   */
  public GraphWiseConvLayerConfig() {
    // Equivalent to parse with an empty map, strict true and a null parent path, so every field
    // takes its spec default, e.g. 10 sampled neighbors and RELU.
    this(ConfigParser.parse(Collections.emptyMap(), Field.values(), true, null));
  }

  /**
   * Private so that every instance comes from a ConfigParser result built against this class's own
   * Field values.
   */
  private GraphWiseConvLayerConfig(ParseResult<Field> parsed) {
    super(parsed);
  }

  public int getNumSampledNeighbors() {
    return (Integer) get(Field.NUM_SAMPLED_NEIGHBORS);
  }

  public void setNumSampledNeighbors(int numSampledNeighbors) {
    set(Field.NUM_SAMPLED_NEIGHBORS, numSampledNeighbors);
  }

  public void setActivationFunction(ActivationFunction activationFunction) {
    set(Field.ACTIVATION_FUNCTION, activationFunction);
  }

  public void setWeightInitScheme(WeightInitScheme weightInitScheme) {
    set(Field.WEIGHT_INIT_SCHEME, weightInitScheme);
  }

  public void setWeightedAggregationProperty(String weightedAggregationProperty) {
    set(Field.WEIGHTED_AGGREGATION_PROPERTY, weightedAggregationProperty);
  }

  /**
   * Returns a boxed Boolean so that an unset connection (null) stays distinct from an explicit
   * false.
   */
  public Boolean getVertexToVertexConnection() {
    return (Boolean) get(Field.VERTEX_TO_VERTEX_CONNECTION);
  }

  /**
   * Takes a primitive, so once a connection is set it can't be put back to null through this
   * method.
   */
  public void useVertexToVertexConnection(boolean vertexToVertexConnection) {
    set(Field.VERTEX_TO_VERTEX_CONNECTION, vertexToVertexConnection);
  }

  public Boolean getVertexToEdgeConnection() {
    return (Boolean) get(Field.VERTEX_TO_EDGE_CONNECTION);
  }

  public void useVertexToEdgeConnection(boolean vertexToEdgeConnection) {
    set(Field.VERTEX_TO_EDGE_CONNECTION, vertexToEdgeConnection);
  }

  public Boolean getEdgeToVertexConnection() {
    return (Boolean) get(Field.EDGE_TO_VERTEX_CONNECTION);
  }

  public void useEdgeToVertexConnection(boolean edgeToVertexConnection) {
    set(Field.EDGE_TO_VERTEX_CONNECTION, edgeToVertexConnection);
  }

  public Boolean getEdgeToEdgeConnection() {
    return (Boolean) get(Field.EDGE_TO_EDGE_CONNECTION);
  }

  public void useEdgeToEdgeConnection(boolean edgeToEdgeConnection) {
    set(Field.EDGE_TO_EDGE_CONNECTION, edgeToEdgeConnection);
  }
}
