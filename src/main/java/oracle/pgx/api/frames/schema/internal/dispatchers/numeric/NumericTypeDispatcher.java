/*
 * Routes a NumericType to one of four handlers by its concrete kind (integer, long, float or
 * double) and returns that handler's R. DefaultNumericTypeDispatcher's apply tests the value with
 * instanceof and passes the cast value through DataTypeDispatcher.applyType to the matching hook.
 * Any hook it does not override hands the type to DataTypeDispatcher.throwNoDispatcherForType. The
 * static dispatcher method overrides all four hooks with caller-supplied functions, and dispatch
 * builds such a dispatcher and applies it at once.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.numeric.DoubleType;
import oracle.pgx.api.frames.schema.datatypes.numeric.FloatType;
import oracle.pgx.api.frames.schema.datatypes.numeric.IntegerType;
import oracle.pgx.api.frames.schema.datatypes.numeric.LongType;
import oracle.pgx.api.frames.schema.datatypes.numeric.NumericType;
import oracle.pgx.api.frames.schema.internal.dispatchers.DataTypeDispatcher;

public interface NumericTypeDispatcher<R> extends Function<NumericType, R> {

  /**
   * Supplies apply, so an implementation overrides only the per-kind hooks it needs.
   */
  interface DefaultNumericTypeDispatcher<R> extends NumericTypeDispatcher<R> {

    @Override
    default R apply(NumericType dataType) {
      // Tests run in the order integer, long, float, double. The first instanceof match wins, so
      // the order decides the branch for any value that passes more than one test.
      if (dataType instanceof IntegerType) {
        return DataTypeDispatcher.applyType(this::applyIntegerType, (IntegerType) dataType);
      } else if (dataType instanceof LongType) {
        return DataTypeDispatcher.applyType(this::applyLongType, (LongType) dataType);
      } else if (dataType instanceof FloatType) {
        return DataTypeDispatcher.applyType(this::applyFloatType, (FloatType) dataType);
      } else if (dataType instanceof DoubleType) {
        return DataTypeDispatcher.applyType(this::applyDoubleType, (DoubleType) dataType);
      } else {
        // Reached by any NumericType that is none of the four kinds. Supporting a new kind needs a
        // branch here and a matching hook.
        return DataTypeDispatcher.throwNoDispatcherForType(dataType);
      }
    }

    /**
     * Each default hook hands the type to throwNoDispatcherForType; override a hook to support
     * that kind.
     */
    default R applyIntegerType(IntegerType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }

    default R applyLongType(LongType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }

    default R applyFloatType(FloatType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }

    default R applyDoubleType(DoubleType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }
  }

  /**
   * Each hook forwards to its matching argument. Example: a LongType goes from apply to
   * applyLongType and then to longTypeDispatcher.
   */
  static <R> NumericTypeDispatcher<R> dispatcher(
      IntegerTypeDispatcher<R> integerTypeDispatcher,
      LongTypeDispatcher<R> longTypeDispatcher,
      FloatTypeDispatcher<R> floatTypeDispatcher,
      DoubleTypeDispatcher<R> doubleTypeDispatcher) {
    return new DefaultNumericTypeDispatcher<R>() {
      @Override
      public R applyIntegerType(IntegerType type) {
        return DataTypeDispatcher.applyType(integerTypeDispatcher, type);
      }

      @Override
      public R applyLongType(LongType type) {
        return DataTypeDispatcher.applyType(longTypeDispatcher, type);
      }

      @Override
      public R applyFloatType(FloatType type) {
        return DataTypeDispatcher.applyType(floatTypeDispatcher, type);
      }

      @Override
      public R applyDoubleType(DoubleType type) {
        return DataTypeDispatcher.applyType(doubleTypeDispatcher, type);
      }
    };
  }

  /**
   * Builds a new dispatcher on every call; when dispatching many values, keep the result of
   * dispatcher instead.
   */
  static <R> R dispatch(
      IntegerTypeDispatcher<R> integerTypeDispatcher,
      LongTypeDispatcher<R> longTypeDispatcher,
      FloatTypeDispatcher<R> floatTypeDispatcher,
      DoubleTypeDispatcher<R> doubleTypeDispatcher,
      NumericType dataType) {
    return dispatcher(
            integerTypeDispatcher, longTypeDispatcher, floatTypeDispatcher, doubleTypeDispatcher)
        .apply(dataType);
  }
}
