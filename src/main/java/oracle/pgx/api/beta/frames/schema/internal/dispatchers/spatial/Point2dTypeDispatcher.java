/*
 * Function from Point2dType to R, the only branch SpatialTypeDispatcher routes to.
 */
package oracle.pgx.api.beta.frames.schema.internal.dispatchers.spatial;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.spatial.Point2dType;

public interface Point2dTypeDispatcher<R> extends Function<Point2dType, R> {
}
