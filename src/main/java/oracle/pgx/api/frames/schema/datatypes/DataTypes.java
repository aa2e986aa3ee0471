package oracle.pgx.api.frames.schema.datatypes;

import oracle.pgx.api.frames.schema.datatypes.collection.SetType;
import oracle.pgx.api.frames.schema.datatypes.collection.VectorType;
import oracle.pgx.api.frames.schema.datatypes.graph.EdgeType;
import oracle.pgx.api.frames.schema.datatypes.graph.VertexType;
import oracle.pgx.api.frames.schema.datatypes.numeric.DoubleType;
import oracle.pgx.api.frames.schema.datatypes.numeric.FloatType;
import oracle.pgx.api.frames.schema.datatypes.numeric.IntegerType;
import oracle.pgx.api.frames.schema.datatypes.numeric.LongType;
import oracle.pgx.api.frames.schema.datatypes.spatial.Point2dType;
import oracle.pgx.api.frames.schema.datatypes.temporal.LocalDateType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TimeType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TimeWithTimezoneType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TimestampType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TimestampWithTimezoneType;

/**
 * Defines and serves all data types allowed in the PGX Dataframe schema system.
 * <p>
 * This class provides convenient access to all constant data types (boolean, string) as well as
 * parametrized data types.
 */
public final class DataTypes {

    /**
     * Shared constants for the parameterless types; collection types are built per call by vector
     * and set instead.
     */
    public static final BooleanType BOOLEAN_TYPE = new BooleanType();
    public static final StringType STRING_TYPE = new StringType();

    public static final VertexType VERTEX_TYPE = new VertexType();
    public static final EdgeType EDGE_TYPE = new EdgeType();

    public static final IntegerType INTEGER_TYPE = new IntegerType();
    public static final LongType LONG_TYPE = new LongType();
    public static final FloatType FLOAT_TYPE = new FloatType();
    public static final DoubleType DOUBLE_TYPE = new DoubleType();

    public static final Point2dType POINT2D_TYPE = new Point2dType();

    public static final LocalDateType LOCAL_DATE_TYPE = new LocalDateType();
    public static final TimestampType TIMESTAMP_TYPE = new TimestampType();
    public static final TimestampWithTimezoneType TIMESTAMP_WITH_TIMEZONE_TYPE =
            new TimestampWithTimezoneType();
    public static final TimeType TIME_TYPE = new TimeType();
    public static final TimeWithTimezoneType TIME_WITH_TIMEZONE_TYPE = new TimeWithTimezoneType();
    /**
     * Not instantiable; all access goes through the static constants and factory methods.
     */
    private DataTypes() {
        // utility class
    }

    /**
     * Creates a fixed length collection data type with elements stored contiguously.
     *
     * @param componentType the type of elements in the collection
     * @param dimension the size of the collection
     * @return a vector data type backed by the component type and the given dimension
     */
    public static VectorType vector(DataType componentType, int dimension) {
        // The dimension is stored as given with no range check here; vector(DOUBLE_TYPE, 3)
        // describes "vector[double, 3]".
        return new VectorType(componentType, dimension);
    }

    /**
     * Creates a set of unique elements.
     *
     * @param valueType the type of elements in the set
     * @return a set data type with the given valueType
     */
    public static SetType set(DataType valueType) {
        // Each call builds a new instance, so compare sets with equals rather than by reference.
        return new SetType(valueType);
    }
}
