package oracle.pgx.api.beta.frames.schema.datatypes;

import oracle.pgx.api.beta.frames.schema.datatypes.collection.SetType;
import oracle.pgx.api.beta.frames.schema.datatypes.collection.VectorType;
import oracle.pgx.api.beta.frames.schema.datatypes.graph.EdgeType;
import oracle.pgx.api.beta.frames.schema.datatypes.graph.VertexType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.DoubleType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.FloatType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.IntegerType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.LongType;
import oracle.pgx.api.beta.frames.schema.datatypes.spatial.Point2dType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.LocalDateType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimeType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimeWithTimezoneType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimestampType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimestampWithTimezoneType;

/**
 * Utility class to get instances of {@link DataType} predefined types as well as to create
 * instances of {@link DataType} complex types.
 */
public final class DataTypes {
  /**
   * Private so the class only serves as a holder of shared instances and factories.
   */
  private DataTypes() {
  }

  /**
   * Boolean type.
   * See {@link BooleanType}
   */
  public static final BooleanType BOOLEAN_TYPE = new BooleanType();

  /**
   * String type.
   * See {@link StringType}
   */
  public static final StringType STRING_TYPE = new StringType();

  /**
   * Vertex type.
   * See {@link VertexType}
   */
  public static final VertexType VERTEX_TYPE = new VertexType();

 /**
  * Edge type.
  * See {@link EdgeType}
  */
  public static final EdgeType EDGE_TYPE = new EdgeType();

  /**
   * Integer type.
   * See {@link IntegerType}
   */
  public static final IntegerType INTEGER_TYPE = new IntegerType();

  /**
   * Long type.
   * See {@link LongType}
   */
  public static final LongType LONG_TYPE = new LongType();

  /**
   * Float type.
   * See {@link FloatType}
   */
  public static final FloatType FLOAT_TYPE = new FloatType();

  /**
   * Double type.
   * See {@link DoubleType}
   */
  public static final DoubleType DOUBLE_TYPE = new DoubleType();

  /**
   * Point2d type.
   * See {@link Point2dType}
   */
  public static final Point2dType POINT2D_TYPE = new Point2dType();

  /**
   * LocalDate type.
   * See {@link LocalDateType}
   */
  public static final LocalDateType LOCAL_DATE_TYPE = new LocalDateType();

  /**
   * Timestamp type.
   * See {@link TimestampType}
   */
  public static final TimestampType TIMESTAMP_TYPE = new TimestampType();

  /**
   * TimestampWithTimezone type.
   * See {@link TimestampWithTimezoneType}
   */
  public static final TimestampWithTimezoneType TIMESTAMP_WITH_TIMEZONE_TYPE = new TimestampWithTimezoneType();

  /**
   * Time type.
   * See {@link TimeType}
   */
  public static final TimeType TIME_TYPE = new TimeType();

  /**
   * TimeWithTimezone type.
   * See {@link TimeWithTimezoneType}
   */
  public static final TimeWithTimezoneType TIME_WITH_TIMEZONE_TYPE = new TimeWithTimezoneType();

  /**
   * Create a {@link VectorType} instance from the given component type and dimension
   *
   * @param componentType the component {@link DataType} of the vector type to create
   * @param dimension the dimension of the vector type to create
   * @return the {@link VectorType} instance created
   */
  public static VectorType vector(DataType componentType, int dimension) {
    // Each call builds a new instance. Two vectors compare equal when their component type and
    // dimension are equal. The int dimension is boxed to Integer here. No range check is made, so
    // zero or negative dimensions are accepted.
    return new VectorType(componentType, dimension);
  }

  /**
   * Create a {@link SetType} instance from the given value type
   *
   * @param valueType the value {@link DataType} of the set type to create
   * @return the {@link SetType} instance created
   */
  public static SetType set(DataType valueType) {
    // Each call builds a new instance, so compare set types with equals rather than by reference.
    return new SetType(valueType);
  }
}
