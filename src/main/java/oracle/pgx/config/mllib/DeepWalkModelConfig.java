/*
 * Declares the DeepWalk hyper-parameters as an enum of typed field specs, most with defaults. The
 * constructor parses an empty map against them, so a new object starts with every default in
 * place. The typed getters and setters then read and write single fields through the base class's
 * get and set, casting the stored Object back to the field's type.
 */
package oracle.pgx.config.mllib;

import java.util.Collections;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.ConfigParser;
import oracle.pgx.config.FieldSpec;

/**
 * The hyper-parameters of a DeepWalk model.
 */
public class DeepWalkModelConfig extends AbstractWalkModelConfig {

  /**
   * Each constant pairs a name with its value type and, where given, a default; a spec built
   * without a default, such as SEED, leaves that field null.
   */
  public enum Field implements FieldSpec.Spec {
    WALK_LENGTH(FieldSpec.of(Integer.class, 5)),
    WALKS_PER_VERTEX(FieldSpec.of(Integer.class, 4)),
    MIN_WORD_FREQUENCY(FieldSpec.of(Integer.class, 1)),
    BATCH_SIZE(FieldSpec.of(Integer.class, 128)),
    NUM_EPOCHS(FieldSpec.of(Integer.class, 2)),
    LAYER_SIZE(FieldSpec.of(Integer.class, 200)),
    LEARNING_RATE(FieldSpec.of(Double.class, 0.025)),
    MIN_LEARNING_RATE(FieldSpec.of(Double.class, 0.001)),
    WINDOW_SIZE(FieldSpec.of(Integer.class, 5)),
    SAMPLE_RATE(FieldSpec.of(Double.class, 1e-5)),
    NEGATIVE_SAMPLE(FieldSpec.of(Integer.class, 10)),
    VALIDATION_FRACTION(FieldSpec.of(Double.class, 0.05)),
    VERTEX_ID_PROPERTY_TYPE(FieldSpec.of(PropertyType.class, PropertyType.STRING)),
    /** Null for a random seed. */
    SEED(FieldSpec.of(Long.class)),
    SHUFFLE(FieldSpec.of(Boolean.class, false)),
    IGNORE_ISOLATED(FieldSpec.of(Boolean.class, true)),
    /** The training loss, known once the model is fitted. */
    LOSS(FieldSpec.of(Double.class).hidden());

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
  public DeepWalkModelConfig() {
    // Parsing an empty map in strict mode with no parent path yields exactly the defaults, e.g. a
    // learning rate of 0.025 and 10 negative samples.
    super(ConfigParser.parse(Collections.emptyMap(), Field.values(), true, null));
  }

  /**
   * The cast result is unboxed to double, so this relies on the field holding a Double; the setter
   * takes a primitive and can never store null.
   */
  public double getSampleRate() {
    return (Double) get(Field.SAMPLE_RATE);
  }

  public void setSampleRate(double sampleRate) {
    set(Field.SAMPLE_RATE, sampleRate);
  }

  public int getNegativeSample() {
    return (Integer) get(Field.NEGATIVE_SAMPLE);
  }

  public void setNegativeSample(int negativeSample) {
    set(Field.NEGATIVE_SAMPLE, negativeSample);
  }

  /**
   * Read-only here: no setter is shown, so it stays at the STRING default unless set elsewhere.
   */
  public PropertyType getVertexIdPropertyType() {
    return (PropertyType) get(Field.VERTEX_ID_PROPERTY_TYPE);
  }

  public boolean isIgnoreIsolated() {
    return (Boolean) get(Field.IGNORE_ISOLATED);
  }

  public void setIgnoreIsolated(boolean ignoreIsolated) {
    set(Field.IGNORE_ISOLATED, ignoreIsolated);
  }
}
