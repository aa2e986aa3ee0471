package oracle.pgx.api.beta.frames.schema.internal.dispatchers.spatial;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.spatial.Point2dType;
import oracle.pgx.api.beta.frames.schema.datatypes.spatial.SpatialType;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.DataTypeDispatcher;

/**
 * Dispatcher interface for the {@link SpatialType} data type
 *
 * @param <R> the return type of the dispatcher function
 */
@FunctionalInterface
public interface SpatialTypeDispatcher<R> extends Function<SpatialType, R> {

  /**
   * Returns an adapter over a lambda for a {@link SpatialTypeDispatcher} that invokes other dispatchers for the specific data types.
   *
   * @param point2dTypeDispatcher the dispatcher for {@link Point2dType}
   * @param <R> the return type
   * @return a {@link SpatialTypeDispatcher}
   */
  static <R> SpatialTypeDispatcher<R> dispatcher(
      Point2dTypeDispatcher<R> point2dTypeDispatcher
  ) {
    // Only one branch exists, so any SpatialType other than Point2dType falls through to the
    // throwing path.
    return new DefaultSpatialTypeDispatcher<R>() {

      @Override
      public R applyPoint2dType(Point2dType type) {
        return DataTypeDispatcher.applyType(point2dTypeDispatcher, type);
      }
    };
  }

  /**
   * One-shot call for dispatching the given data type instance based on the given dispatchers.
   * <p>
   * This method is equivalent to calling {@code dispatcher(point2dTypeDispatcher).apply(dataType)},
   * however more convenient in case you're not going to re-use the dispatcher instance.
   *
   * @param point2dTypeDispatcher the dispatcher for {@link Point2dType}
   * @param dataType the data type instance to be dispatched
   * @param <R> the return type
   * @return the return value of the "branch" dispatcher's function for the given data type
   */
  static <R> R dispatch(
      Point2dTypeDispatcher<R> point2dTypeDispatcher,
      SpatialType dataType
  ) {
    // Builds a new adapter per call; keep the result of dispatcher when dispatching repeatedly.
    return dispatcher(
        point2dTypeDispatcher
    ).apply(dataType);
  }


  /**
   * Base with a type switch in apply and a throwing default for the Point2dType branch.
   */
  interface DefaultSpatialTypeDispatcher<R> extends SpatialTypeDispatcher<R> {
    @Override
    default R apply(SpatialType dataType) {
      if (dataType instanceof Point2dType) {
        return DataTypeDispatcher.applyType(this::applyPoint2dType, (Point2dType) dataType);
      } else {
        // Reached for null and for every spatial type that is not a Point2dType.
        return DataTypeDispatcher.throwNoDispatcherForType(dataType);
      }
    }

    /**
     * Throws unless overridden, as the anonymous class in dispatcher does.
     */
    default R applyPoint2dType(Point2dType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }
  }

}
