/*
 * Describes one dense prediction layer as typed field specs: a hidden size, an activation function
 * and a weight initialization scheme. Instances come from parse on a raw map or from the
 * all-defaults constructor, both through the private constructor.
 */
package oracle.pgx.config.mllib;

import java.util.Collections;
import java.util.Map;

import oracle.pgx.config.ConfigParser;
import oracle.pgx.config.FieldSpec;
import oracle.pgx.config.ParseResult;

/**
 * A dense prediction layer of a supervised GraphWise model.
 */
public class GraphWisePredictionLayerConfig extends AbstractModelConfig {

  public enum Field implements FieldSpec.Spec {
    /** Null for the size the engine chooses. */
    HIDDEN_DIMENSION(FieldSpec.of(Integer.class)),
    ACTIVATION_FUNCTION(FieldSpec.of(ActivationFunction.class, ActivationFunction.RELU)),
    WEIGHT_INIT_SCHEME(FieldSpec.of(WeightInitScheme.class, WeightInitScheme.XAVIER_UNIFORM));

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
   * Passes strict and parentPath straight to ConfigParser.parse.
   */
  public static GraphWisePredictionLayerConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    return new GraphWisePredictionLayerConfig(ConfigParser.parse(raw, Field.values(), strict, parentPath));
  }

  /**
   * Creates a layer of the default settings.
   */
  public GraphWisePredictionLayerConfig() {
    // Parses an empty map strictly, giving a null hidden size, RELU and XAVIER_UNIFORM.
    this(ConfigParser.parse(Collections.emptyMap(), Field.values(), true, null));
  }

  private GraphWisePredictionLayerConfig(ParseResult<Field> parsed) {
    super(parsed);
  }

  /**
   * Takes a boxed Integer, so passing null puts the hidden size back to unset.
   */
  public void setHiddenDimension(Integer hiddenDimension) {
    set(Field.HIDDEN_DIMENSION, hiddenDimension);
  }

  public void setActivationFunction(ActivationFunction activationFunction) {
    set(Field.ACTIVATION_FUNCTION, activationFunction);
  }

  public void setWeightInitScheme(WeightInitScheme weightInitScheme) {
    set(Field.WEIGHT_INIT_SCHEME, weightInitScheme);
  }
}
