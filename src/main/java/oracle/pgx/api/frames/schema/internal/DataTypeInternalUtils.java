/*
 * Translates between schema data types and graph property settings in both directions.
 * toPropertyConfig turns a DataType into a GraphPropertyConfig by sending it through per-family
 * dispatchers, each of which sets the property type on one shared builder.
 * fromPropertyTypeAndDimension goes the other way, with the dimension deciding between a scalar
 * type and a vector type. Scalar results reuse the shared constants from DataTypes; a string set
 * or a vector is built as a new object, and the vector mapping takes its component from the scalar
 * mapping.
 */
package oracle.pgx.api.frames.schema.internal;

import static oracle.pgx.api.frames.schema.datatypes.DataTypes.BOOLEAN_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.DOUBLE_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.EDGE_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.FLOAT_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.INTEGER_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.LOCAL_DATE_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.LONG_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.POINT2D_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.STRING_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.TIMESTAMP_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.TIMESTAMP_WITH_TIMEZONE_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.TIME_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.TIME_WITH_TIMEZONE_TYPE;
import static oracle.pgx.api.frames.schema.datatypes.DataTypes.VERTEX_TYPE;
import static oracle.pgx.common.util.ErrorMessages.getMessage;

import oracle.pgx.api.frames.schema.datatypes.DataType;
import oracle.pgx.api.frames.schema.datatypes.collection.SetType;
import oracle.pgx.api.frames.schema.datatypes.collection.VectorType;
import oracle.pgx.api.frames.schema.internal.dispatchers.DataTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.collection.CollectionTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.collection.VectorTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.graph.GraphEntityTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.numeric.NumericTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.spatial.SpatialTypeDispatcher;
import oracle.pgx.api.frames.schema.internal.dispatchers.temporal.TemporalTypeDispatcher;
import oracle.pgx.common.types.PropertyType;
import oracle.pgx.config.GraphPropertyConfig;
import oracle.pgx.config.GraphPropertyConfigBuilder;

public final class DataTypeInternalUtils {

    private DataTypeInternalUtils() {
        // utility class
    }

    /**
     * All dispatcher lambdas below close over the same builder and return it, so the final build()
     * sees whatever the matching branch set. For example, a DOUBLE_TYPE column named "score"
     * yields a config named "score" with PropertyType.DOUBLE.
     */
    public static GraphPropertyConfig toPropertyConfig(String name, DataType dataType) {

        GraphPropertyConfigBuilder builder = new GraphPropertyConfigBuilder().setName(name);

        // Each numeric subtype maps one-to-one onto the PropertyType of the same name.
        NumericTypeDispatcher<GraphPropertyConfigBuilder> numericDispatcher = NumericTypeDispatcher
                .dispatcher(integerType -> builder.setType(PropertyType.INTEGER),
                        longType -> builder.setType(PropertyType.LONG),
                        floatType -> builder.setType(PropertyType.FLOAT),
                        doubleType -> builder.setType(PropertyType.DOUBLE));

        // Every temporal subtype, including both timezone variants, gets its own PropertyType.
        TemporalTypeDispatcher<GraphPropertyConfigBuilder> temporalTypeDispatcher =
                TemporalTypeDispatcher.dispatcher(
                        localDateType -> builder.setType(PropertyType.LOCAL_DATE),
                        timestampType -> builder.setType(PropertyType.TIMESTAMP),
                        timestampWithTimezoneType -> builder
                                .setType(PropertyType.TIMESTAMP_WITH_TIMEZONE),
                        timeType -> builder.setType(PropertyType.TIME),
                        timeWithTimezone -> builder.setType(PropertyType.TIME_WITH_TIMEZONE));

        // sets have no handler here; only vectors are mapped to property configs
        CollectionTypeDispatcher<GraphPropertyConfigBuilder> collectionDispatcher = CollectionTypeDispatcher
                .dispatcher(null,
                        vectorType -> {
                            // The component type picks the property type, and the vector's
                            // dimension is then set on the returned builder. For vector[float, 4],
                            // this gives PropertyType.FLOAT with dimension 4.
                            return VectorTypeDispatcher.dispatch(
                                    integerType -> builder.setType(PropertyType.INTEGER),
                                    longType -> builder.setType(PropertyType.LONG),
                                    floatType -> builder.setType(PropertyType.FLOAT),
                                    doubleType -> builder.setType(PropertyType.DOUBLE),
                                    vectorType).setDimension(vectorType.getDimension());
                        });


        // Point2d is the only spatial type handled here.
        SpatialTypeDispatcher<GraphPropertyConfigBuilder> spatialTypeDispatcher = SpatialTypeDispatcher
                .dispatcher(point2dType -> builder.setType(PropertyType.POINT2D));

        // Vertex and edge columns map to PropertyType.VERTEX and PropertyType.EDGE.
        GraphEntityTypeDispatcher<GraphPropertyConfigBuilder> graphDispatcher = GraphEntityTypeDispatcher
                .dispatcher(vertexType -> builder.setType(PropertyType.VERTEX),
                        edgeType -> builder.setType(PropertyType.EDGE));

        // This is the top-level dispatch on dataType: boolean and string are handled inline, and
        // every other family is routed to its dispatcher above.
        return DataTypeDispatcher.dispatch(booleanType -> builder.setType(PropertyType.BOOLEAN),
                stringType -> builder.setType(PropertyType.STRING),
                numericDispatcher,
                temporalTypeDispatcher,
                collectionDispatcher,
                spatialTypeDispatcher,
                graphDispatcher,
                dataType).build();
    }

    /**
     * A dimension of zero means a scalar, and a positive dimension means a vector. For example,
     * (DOUBLE, 0) gives DOUBLE_TYPE, while (DOUBLE, 3) gives a VectorType whose simpleString is
     * "vector[double, 3]".
     */
    public static DataType fromPropertyTypeAndDimension(PropertyType propertyType, int dimension) {
        DataType valueType;
        if (dimension == 0) {
            valueType = scalarTypeFromPropertyType(propertyType);
        } else if (dimension > 0) {
            valueType = vectorTypeFromPropertyType(propertyType, dimension);
        } else {
            // A negative dimension, such as -1, has no meaning and is rejected.
            throw new IllegalArgumentException(getMessage("INVALID_PROPERTY_DIMENSION"));
        }
        return valueType;
    }

    /**
     * Returns the shared DataTypes constant for each supported property type, so repeated calls
     * give the same instance.
     */
    private static DataType scalarTypeFromPropertyType(PropertyType propertyType) {
        switch (propertyType) {
            case BOOLEAN:
                return BOOLEAN_TYPE;
            case STRING:
                return STRING_TYPE;
            case INTEGER:
                return INTEGER_TYPE;
            case LONG:
                return LONG_TYPE;
            case FLOAT:
                return FLOAT_TYPE;
            case DOUBLE:
                return DOUBLE_TYPE;
            case VERTEX:
                return VERTEX_TYPE;
            case EDGE:
                return EDGE_TYPE;
            case LOCAL_DATE:
                return LOCAL_DATE_TYPE;
            case TIME:
                return TIME_TYPE;
            case TIMESTAMP:
                return TIMESTAMP_TYPE;
            case TIME_WITH_TIMEZONE:
                return TIME_WITH_TIMEZONE_TYPE;
            case TIMESTAMP_WITH_TIMEZONE:
                return TIMESTAMP_WITH_TIMEZONE_TYPE;
            // The only case that creates a new object on every call: a set whose elements are
            // strings.
            case RO_STRING_SET:
                return new SetType(STRING_TYPE);
            case POINT2D:
                return POINT2D_TYPE;
            default:
                // Any property type not listed above is rejected and named in the message.
                throw new IllegalArgumentException(getMessage("UNSUPPORTED_PROPERTY_TYPE",
                        propertyType));
        }
    }

    /**
     * Only the four numeric property types can form vectors. For example, (STRING, 3) throws,
     * while (LONG, 3) gives vector[long, 3].
     */
    private static DataType vectorTypeFromPropertyType(PropertyType propertyType, int dimension) {
        switch (propertyType) {
            case INTEGER:
            case LONG:
            case FLOAT:
            case DOUBLE:
                // The component comes from the scalar mapping, so it is the shared numeric
                // constant.
                return new VectorType(scalarTypeFromPropertyType(propertyType), dimension);
            default:
                throw new IllegalArgumentException(getMessage("INVALID_VECTOR_TYPE",
                        propertyType));
        }
    }
}
