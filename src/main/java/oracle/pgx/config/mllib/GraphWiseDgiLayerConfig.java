package oracle.pgx.config.mllib;

import java.util.Collections;
import java.util.Map;

import oracle.pgx.config.ConfigParser;
import oracle.pgx.config.FieldSpec;
import oracle.pgx.config.ParseResult;
import oracle.pgx.config.mllib.corruption.CorruptionFunction;

/**
 * The Deep Graph Infomax layer of an unsupervised GraphWise model.
 */
public class GraphWiseDgiLayerConfig extends AbstractModelConfig {

  /**
   * How the vertex embeddings are summarized into a graph embedding.
   */
  public enum ReadoutFunction {
    /**
     * The only readout, and the default.
     */
    MEAN
  }

  /**
   * How an embedding is scored against the graph summary.
   */
  public enum Discriminator {
    /**
     * The only discriminator, and the default.
     */
    BILINEAR
  }

  public enum Field implements FieldSpec.Spec {
    /** Null for the engine's default corruption. */
    CORRUPTION_FUNCTION(FieldSpec.of(CorruptionFunction.class)),
    READOUT_FUNCTION(FieldSpec.of(ReadoutFunction.class, ReadoutFunction.MEAN)),
    DISCRIMINATOR(FieldSpec.of(Discriminator.class, Discriminator.BILINEAR));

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
   * Builds the layer from raw values; strict and parentPath go to the parser unchanged.
   */
  public static GraphWiseDgiLayerConfig parse(Map<String, Object> raw, boolean strict, String parentPath) {
    return new GraphWiseDgiLayerConfig(ConfigParser.parse(raw, Field.values(), strict, parentPath));
  }

  /**
   * Creates a layer of the default settings.
   */
  public GraphWiseDgiLayerConfig() {
    // Defaults: corruption function null, MEAN readout, BILINEAR discriminator.
    this(ConfigParser.parse(Collections.emptyMap(), Field.values(), true, null));
  }

  private GraphWiseDgiLayerConfig(ParseResult<Field> parsed) {
    super(parsed);
  }

  /**
   * Passing null goes back to the engine's default corruption.
   */
  public void setCorruptionFunction(CorruptionFunction corruptionFunction) {
    set(Field.CORRUPTION_FUNCTION, corruptionFunction);
  }

  public void setReadoutFunction(ReadoutFunction readoutFunction) {
    set(Field.READOUT_FUNCTION, readoutFunction);
  }

  public void setDiscriminator(Discriminator discriminator) {
    set(Field.DISCRIMINATOR, discriminator);
  }
}
