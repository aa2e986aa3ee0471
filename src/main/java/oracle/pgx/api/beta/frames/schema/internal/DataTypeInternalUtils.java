/*
 * Converts between frame schema data types and graph property configurations, in both directions.
 * toPropertyConfig starts one named GraphPropertyConfigBuilder and passes DataTypeDispatcher a set
 * of per-family dispatchers whose lambdas all write a PropertyType into that same builder and
 * return it, so the dispatch result can be built directly. fromPropertyTypeAndDimension goes the
 * other way, choosing the scalar mapping for dimension zero and the vector mapping for positive
 * dimensions. Scalar results reuse the shared DataTypes constants except the read-only string set,
 * which is built fresh on each call.
 */
package oracle.pgx.api.beta.frames.schema.internal;

import oracle.pgx.api.beta.frames.schema.datatypes.DataType;
import oracle.pgx.api.beta.frames.schema.datatypes.DataTypes;
import oracle.pgx.api.beta.frames.schema.datatypes.collection.SetType;
import oracle.pgx.api.beta.frames.schema.datatypes.collection.VectorType;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.DataTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.collection.CollectionTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.collection.VectorTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.graph.GraphEntityTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric.NumericTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.spatial.SpatialTypeDispatcher;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.temporal.TemporalTypeDispatcher;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.common.util.ErrorMessages;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.GraphPropertyConfigBuilder;

/**
 * Internal utility methods that convert between the data type world and:
 * the so-called property world, the world where entities (vertices and edges) are persisted in
 * graphs as properties; a property is represented by a {@link GraphPropertyConfig}
 */
public final class DataTypeInternalUtils {
  /**
   * Not instantiable; the class exposes only static methods.
   */
  private DataTypeInternalUtils() {
  }

  /**
   * Convert a {@link DataType} into a {@link GraphPropertyConfig}
   *
   * @param name     property name to assign to this configuration
   * @param dataType data type to convert
   * @return the graph property config created from the given type
   */
  public static GraphPropertyConfig toPropertyConfig(String name, DataType dataType) {
    // Every lambda below closes over this single builder, so whichever handler the dispatch picks,
    // its returned builder already carries the name set here.
    GraphPropertyConfigBuilder builder = new GraphPropertyConfigBuilder().setName(name);

    // Numeric handlers map each Java numeric type one-to-one onto the PropertyType of the same
    // name.
    NumericTypeDispatcher<GraphPropertyConfigBuilder> numericDispatcher = NumericTypeDispatcher.dispatcher(
      integerType -> builder.setType(PropertyType.INTEGER),
      longType -> builder.setType(PropertyType.LONG),
      floatType -> builder.setType(PropertyType.FLOAT),
      doubleType -> builder.setType(PropertyType.DOUBLE)
    );

    TemporalTypeDispatcher<GraphPropertyConfigBuilder> temporalTypeDispatcher =  TemporalTypeDispatcher.dispatcher(
      localDateType -> builder.setType(PropertyType.LOCAL_DATE),
      timestampType -> builder.setType(PropertyType.TIMESTAMP),
      timestampWithTimezoneType -> builder.setType(PropertyType.TIMESTAMP_WITH_TIMEZONE),
      timeType -> builder.setType(PropertyType.TIME),
      timeWithTimezone -> builder.setType(PropertyType.TIME_WITH_TIMEZONE)
    );

    // The vector handler sets the component's scalar PropertyType and then stores the dimension on
    // the same builder; for example, vector(DOUBLE_TYPE, 3) yields type DOUBLE with dimension 3.
    CollectionTypeDispatcher<GraphPropertyConfigBuilder> collectionDispatcher = CollectionTypeDispatcher.dispatcher(
      null,
      vectorType -> VectorTypeDispatcher
        .dispatch(integerType -> builder.setType(PropertyType.INTEGER),
            longType -> builder.setType(PropertyType.LONG),
            floatType -> builder.setType(PropertyType.FLOAT),
            doubleType -> builder.setType(PropertyType.DOUBLE),
            vectorType)
        .setDimension(vectorType.getDimension())
        );

    SpatialTypeDispatcher<GraphPropertyConfigBuilder> spatialTypeDispatcher =
            SpatialTypeDispatcher.dispatcher(point2dType -> builder.setType(PropertyType.POINT2D));

    GraphEntityTypeDispatcher<GraphPropertyConfigBuilder> graphDispatcher = GraphEntityTypeDispatcher.dispatcher(
        vertexType -> builder.setType(PropertyType.VERTEX),
        edgeType -> builder.setType(PropertyType.EDGE)
    );

    // Boolean and string are handled by inline lambdas, while the other families go through the
    // dispatchers above; build() then turns whichever builder comes back into the config.
    return DataTypeDispatcher.dispatch(
      booleanType -> builder.setType(PropertyType.BOOLEAN),
      stringType -> builder.setType(PropertyType.STRING),
      numericDispatcher,
      temporalTypeDispatcher,
      collectionDispatcher,
      spatialTypeDispatcher,
      graphDispatcher,
      dataType
    ).build();
  }

  /**
   * Create instance of {@link DataType} from property type and dimension.
   *
   * @param propertyType property type
   * @param dimension    property dimension
   * @return instance of {@link DataType} representing the type and dimension
   */
  public static DataType fromPropertyTypeAndDimension(PropertyType propertyType, int dimension) {
    // Zero marks a scalar property. For example, (LONG, 0) gives LONG_TYPE, (LONG, 4) gives
    // vector[long, 4], and any negative dimension reaches the exception below.
    if (dimension == 0) {
      return scalarTypeFromPropertyType(propertyType);
    }
    if (dimension > 0) {
      return vectorTypeFromPropertyType(propertyType, dimension);
    }
    throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_PROPERTY_DIMENSION"));
  }

  /**
   * Each supported PropertyType maps to its DataTypes constant, so callers get shared instances.
   * Any constant not listed here, for example a vector-only or unsupported kind, throws
   * UNSUPPORTED_PROPERTY_TYPE.
   */
  private static DataType scalarTypeFromPropertyType(PropertyType propertyType) {
    switch (propertyType) {
      case BOOLEAN:
        return DataTypes.BOOLEAN_TYPE;
      case STRING:
        return DataTypes.STRING_TYPE;
      case INTEGER:
        return DataTypes.INTEGER_TYPE;
      case LONG:
        return DataTypes.LONG_TYPE;
      case FLOAT:
        return DataTypes.FLOAT_TYPE;
      case DOUBLE:
        return DataTypes.DOUBLE_TYPE;
      case VERTEX:
        return DataTypes.VERTEX_TYPE;
      case EDGE:
        return DataTypes.EDGE_TYPE;
      case LOCAL_DATE:
        return DataTypes.LOCAL_DATE_TYPE;
      case TIME:
        return DataTypes.TIME_TYPE;
      case TIMESTAMP:
        return DataTypes.TIMESTAMP_TYPE;
      case TIME_WITH_TIMEZONE:
        return DataTypes.TIME_WITH_TIMEZONE_TYPE;
      case TIMESTAMP_WITH_TIMEZONE:
        return DataTypes.TIMESTAMP_WITH_TIMEZONE_TYPE;
      // This set type is created per call rather than taken from a constant; its simpleString is
      // "set[string]".
      case RO_STRING_SET:
        return new SetType(DataTypes.STRING_TYPE);
      case POINT2D:
        return DataTypes.POINT2D_TYPE;
      default:
        throw new IllegalArgumentException(ErrorMessages.getMessage("UNSUPPORTED_PROPERTY_TYPE", propertyType));
    }
  }

  /**
   * Only the four numeric kinds may be vector components, and the component itself comes from the
   * scalar mapping. For example, (FLOAT, 2) gives vector[float, 2], while (STRING, 2) throws
   * INVALID_VECTOR_TYPE.
   */
  private static DataType vectorTypeFromPropertyType(PropertyType propertyType, int dimension) {
    switch (propertyType) {
      case INTEGER:
      case LONG:
      case FLOAT:
      case DOUBLE:
        return new VectorType(scalarTypeFromPropertyType(propertyType), dimension);
      default:
        throw new IllegalArgumentException(ErrorMessages.getMessage("INVALID_VECTOR_TYPE", propertyType));
    }
  }
}
