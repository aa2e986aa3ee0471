/*
 * Function mapping a Point2dType to R; used as SpatialTypeDispatcher's point branch.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.spatial;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.spatial.Point2dType;

public interface Point2dTypeDispatcher<R> extends Function<Point2dType, R> {}
