/*
 * Routes a SpatialType to a handler by its concrete kind, where Point2dType is the only kind with
 * a branch, and returns that handler's R. DefaultSpatialTypeDispatcher's apply performs the
 * instanceof test and calls the applyPoint2dType hook through DataTypeDispatcher.applyType. The
 * static dispatcher method wires that hook to a caller-supplied function, and dispatch builds and
 * applies such a dispatcher in one call.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.spatial;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.spatial.Point2dType;
import oracle.pgx.api.frames.schema.datatypes.spatial.SpatialType;
import oracle.pgx.api.frames.schema.internal.dispatchers.DataTypeDispatcher;

@FunctionalInterface
public interface SpatialTypeDispatcher<R> extends Function<SpatialType, R> {

  interface DefaultSpatialTypeDispatcher<R> extends SpatialTypeDispatcher<R> {

    @Override
    default R apply(SpatialType dataType) {
      // Only Point2dType is matched; every other SpatialType falls to throwNoDispatcherForType.
      if (dataType instanceof Point2dType) {
        return DataTypeDispatcher.applyType(this::applyPoint2dType, (Point2dType) dataType);
      } else {
        return DataTypeDispatcher.throwNoDispatcherForType(dataType);
      }
    }

    /**
     * Left as is, this hook also goes to throwNoDispatcherForType, so a Default implementation
     * must override it to handle points.
     */
    default R applyPoint2dType(Point2dType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }
  }

  static <R> SpatialTypeDispatcher<R> dispatcher(Point2dTypeDispatcher<R> point2dTypeDispatcher) {
    return new DefaultSpatialTypeDispatcher<R>() {
      @Override
      public R applyPoint2dType(Point2dType type) {
        return DataTypeDispatcher.applyType(point2dTypeDispatcher, type);
      }
    };
  }

  /**
   * Builds a new dispatcher on every call.
   */
  static <R> R dispatch(Point2dTypeDispatcher<R> point2dTypeDispatcher, SpatialType dataType) {
    return dispatcher(point2dTypeDispatcher).apply(dataType);
  }
}
