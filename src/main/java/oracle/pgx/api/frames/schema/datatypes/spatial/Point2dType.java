package oracle.pgx.api.frames.schema.datatypes.spatial;

/**
 * Data type representing a 2-dimensional point in the PGX Dataframe schema system.
 */
public final class Point2dType extends SpatialType {

    @Override
    public String simpleString() {
        // Name shown for two-dimensional point columns.
        return "point2d";
    }
}
