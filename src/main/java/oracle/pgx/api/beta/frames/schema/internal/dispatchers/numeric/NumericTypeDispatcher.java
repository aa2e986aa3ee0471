package oracle.pgx.api.beta.frames.schema.internal.dispatchers.numeric;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.numeric.DoubleType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.FloatType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.IntegerType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.LongType;
import oracle.pgx.api.beta.frames.schema.datatypes.numeric.NumericType;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.DataTypeDispatcher;

/**
 * Dispatcher interface for the {@link NumericType} data type
 *
 * @param <R> the return type of the dispatcher function
 */
public interface NumericTypeDispatcher<R> extends Function<NumericType, R> {

  /**
   * Returns an adapter over a lambda for a {@link NumericTypeDispatcher} that invokes other dispatchers for the specific data types.
   *
   * @param integerTypeDispatcher the dispatcher for {@link IntegerType}
   * @param longTypeDispatcher the dispatcher for {@link LongType}
   * @param floatTypeDispatcher the dispatcher for {@link FloatType}
   * @param doubleTypeDispatcher the dispatcher for the {@link DoubleType} data type
   * @param <R> the return type
   * @return a {@link NumericTypeDispatcher}
   */
  static <R> NumericTypeDispatcher<R> dispatcher(
      IntegerTypeDispatcher<R> integerTypeDispatcher,
      LongTypeDispatcher<R> longTypeDispatcher,
      FloatTypeDispatcher<R> floatTypeDispatcher,
      DoubleTypeDispatcher<R> doubleTypeDispatcher
  ) {
    // All four branches are overridden, so a NumericType reaches the fallback only when it matches
    // none of the four subtypes.
    return new DefaultNumericTypeDispatcher<R>() {

      @Override
      public R applyIntegerType(IntegerType type) {
        // Each branch forwards to its captured dispatcher through applyType, the same path the
        // default apply uses.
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
   * One-shot call for dispatching the given data type instance based on the given dispatchers.
   * <p>
   * This method is equivalent to calling {@code dispatcher(integerTypeDispatcher, longTypeDispatcher, floatTypeDispatcher, doubleTypeDispatcher).apply(dataType)},
   * however more convenient in case you're not going to re-use the dispatcher instance.
   *
   * @param integerTypeDispatcher the dispatcher for {@link IntegerType}
   * @param longTypeDispatcher the dispatcher for {@link LongType}
   * @param floatTypeDispatcher the dispatcher for {@link FloatType}
   * @param doubleTypeDispatcher the dispatcher for the {@link DoubleType} data type
   * @param dataType the data type instance to be dispatched
   * @param <R> the return type
   * @return the return value of the "branch" dispatcher's function for the given data type
   */
  static <R> R dispatch(
      IntegerTypeDispatcher<R> integerTypeDispatcher,
      LongTypeDispatcher<R> longTypeDispatcher,
      FloatTypeDispatcher<R> floatTypeDispatcher,
      DoubleTypeDispatcher<R> doubleTypeDispatcher,
      NumericType dataType
  ) {
    // Builds a throwaway adapter per call; the argument order must match dispatcher: integer,
    // long, float, double.
    return dispatcher(
        integerTypeDispatcher,
        longTypeDispatcher,
        floatTypeDispatcher,
        doubleTypeDispatcher
    ).apply(dataType);
  }


  /**
   * Base with a type switch in apply and throwing defaults, so an implementer overrides only the
   * numeric branches it handles.
   */
  interface DefaultNumericTypeDispatcher<R> extends NumericTypeDispatcher<R> {
    @Override
    default R apply(NumericType dataType) {
      // The checks run in order integer, long, float, double and the first match wins; reordering
      // changes the result for a type implementing more than one of them.
      if (dataType instanceof IntegerType) {
        return DataTypeDispatcher.applyType(this::applyIntegerType, (IntegerType) dataType);
      } else if (dataType instanceof LongType) {
        return DataTypeDispatcher.applyType(this::applyLongType, (LongType) dataType);
      } else if (dataType instanceof FloatType) {
        return DataTypeDispatcher.applyType(this::applyFloatType, (FloatType) dataType);
      } else if (dataType instanceof DoubleType) {
        return DataTypeDispatcher.applyType(this::applyDoubleType, (DoubleType) dataType);
      } else {
        // A null dataType lands here as well, because instanceof never matches null.
        return DataTypeDispatcher.throwNoDispatcherForType(dataType);
      }
    }

    /**
     * Unoverridden branches fail instead of returning a value, so a missing case is reported
     * rather than silently ignored.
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

}
