package oracle.pgx.api.beta.frames.schema.datatypes.spatial;

/**
 * Point2d type, representing a two-dimensional point
 */
public final class Point2dType extends SpatialType {
  @Override
  public String simpleString() {
    // Same name pattern as the other scalar types, all lower case.
    return "point2d";
  }
}
