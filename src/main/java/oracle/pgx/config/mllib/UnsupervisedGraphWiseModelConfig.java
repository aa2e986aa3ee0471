package oracle.pgx.config.mllib;

import java.util.Collections;

import oracle.pgx.config.ConfigParser;
import oracle.pgx.config.FieldSpec;

/**
 * The hyper-parameters of an unsupervised GraphWise model.
 */
public class UnsupervisedGraphWiseModelConfig extends GraphWiseModelConfig {

  /**
   * The loss functions of the unsupervised model.
   */
  public enum LossFunction {
    /**
     * The only loss here, and the default.
     */
    SIGMOID_CROSS_ENTROPY
  }

  public enum Field implements FieldSpec.Spec {
    DGI_LAYER_CONFIG(FieldSpec.of(GraphWiseDgiLayerConfig.class)),
    LOSS_FUNCTION(FieldSpec.of(LossFunction.class, LossFunction.SIGMOID_CROSS_ENTROPY));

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
   * Creates a configuration of the default hyper-parameters, with a DGI layer of the default
   * settings.
   */
  public UnsupervisedGraphWiseModelConfig() {
    // DGI_LAYER_CONFIG has no default, so the parse leaves it null.
    super(ConfigParser.parse(Collections.emptyMap(), Field.values(), true, null));
    // Sets a default layer right away, so getDgiLayerConfig starts non-null.
    setDgiLayerConfig(new GraphWiseDgiLayerConfig());
  }

  public GraphWiseDgiLayerConfig getDgiLayerConfig() {
    return (GraphWiseDgiLayerConfig) get(Field.DGI_LAYER_CONFIG);
  }

  /**
   * Null is stored as given, and the getter then returns null.
   */
  public void setDgiLayerConfig(GraphWiseDgiLayerConfig dgiLayerConfig) {
    set(Field.DGI_LAYER_CONFIG, dgiLayerConfig);
  }

  public LossFunction getLossFunction() {
    return (LossFunction) get(Field.LOSS_FUNCTION);
  }

  public void setLossFunction(LossFunction lossFunction) {
    set(Field.LOSS_FUNCTION, lossFunction);
  }
}
