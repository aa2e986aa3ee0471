/*
 * Declares the Pg2vec hyper-parameters as an enum of typed field specs. The constructor parses an
 * empty map against them, so a new object starts from the defaults. The getters and setters read
 * and write single fields through the base class's get and set, casting each stored Object. The
 * graphlet id property name and the vertex property names have no default and stay null until set.
 */
package oracle.pgx.config.mllib;

import java.util.Collection;
import java.util.Collections;

import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.ConfigParser;
import oracle.pgx.config.FieldSpec;

/**
 * The hyper-parameters of a Pg2vec model.
 */
public class Pg2vecModelConfig extends AbstractWalkModelConfig {

  /**
   * The walk and training fields carry the same names and defaults as DeepWalk's; the graphlet
   * fields and VERTEX_PROPERTY_NAMES are specific to this model.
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
    /**
     * Declared as a raw Collection, so the getter's cast to Collection of String is unchecked and
     * element types are not verified here.
     */
    VERTEX_PROPERTY_NAMES(FieldSpec.of(Collection.class)),
    USE_GRAPHLET_SIZE(FieldSpec.of(Boolean.class, true)),
    GRAPHLET_ID_PROPERTY_NAME(FieldSpec.of(String.class)),
    /**
     * The only string field with a default: a fixed property name used unless another is set.
     */
    GRAPHLET_SIZE_PROPERTY_NAME(FieldSpec.of(String.class, "graphletSize-Pg2vec")),
    VALIDATION_FRACTION(FieldSpec.of(Double.class, 0.05)),
    /** Null for a random seed. */
    SEED(FieldSpec.of(Long.class)),
    SHUFFLE(FieldSpec.of(Boolean.class, false)),
    /** The type of the graphlet id property, known once the model is fitted. */
    GRAPH_ID_PROPERTY_TYPE(FieldSpec.of(PropertyType.class).hidden()),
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
  public Pg2vecModelConfig() {
    // Parses an empty map in strict mode with no parent path, so every field takes its spec
    // default or null.
    super(ConfigParser.parse(Collections.emptyMap(), Field.values(), true, null));
  }

  @SuppressWarnings("unchecked")
  public Collection<String> getVertexPropertyNames() {
    return (Collection<String>) get(Field.VERTEX_PROPERTY_NAMES);
  }

  public void setVertexPropertyNames(Collection<String> vertexPropertyNames) {
    set(Field.VERTEX_PROPERTY_NAMES, vertexPropertyNames);
  }

  /**
   * Boxed in both directions, so unlike the primitive setters elsewhere, null can be stored and is
   * returned as null.
   */
  public Boolean getUseGraphletSize() {
    return (Boolean) get(Field.USE_GRAPHLET_SIZE);
  }

  public void setUseGraphletSize(Boolean useGraphletSize) {
    set(Field.USE_GRAPHLET_SIZE, useGraphletSize);
  }

  /**
   * Null until set, since the field has no default.
   */
  public String getGraphLetIdPropertyName() {
    return (String) get(Field.GRAPHLET_ID_PROPERTY_NAME);
  }

  public void setGraphLetIdPropertyName(String graphletIdPropertyName) {
    set(Field.GRAPHLET_ID_PROPERTY_NAME, graphletIdPropertyName);
  }

  public String getGraphletSizePropertyName() {
    return (String) get(Field.GRAPHLET_SIZE_PROPERTY_NAME);
  }

  public void setGraphletSizePropertyName(String graphletSizePropertyName) {
    set(Field.GRAPHLET_SIZE_PROPERTY_NAME, graphletSizePropertyName);
  }

  /**
   * Has no setter here; null until something else fills in the hidden field.
   */
  public PropertyType getGraphIdPropertyType() {
    return (PropertyType) get(Field.GRAPH_ID_PROPERTY_TYPE);
  }
}
