package oracle.pgx.api.beta.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.beta.frames.schema.datatypes.temporal.LocalDateType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TemporalType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimeType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimeWithTimezoneType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimestampType;
import oracle.pgx.api.beta.frames.schema.datatypes.temporal.TimestampWithTimezoneType;
import oracle.pgx.api.beta.frames.schema.internal.dispatchers.DataTypeDispatcher;

/**
 * Dispatcher interface for the {@link TemporalType} data type
 *
 * @param <R> the return type of the dispatcher function
 */
@FunctionalInterface
public interface TemporalTypeDispatcher<R> extends Function<TemporalType, R> {

  /**
   * Returns an adapter over a lambda for a {@link TemporalTypeDispatcher} that invokes other dispatchers for the specific data types.
   *
   * @param localDateTypeDispatcher the dispatcher for {@link LocalDateType}
   * @param timestampTypeDispatcher the dispatcher for the {@link TimestampType} data type
   * @param timestampWithTimezoneTypeDispatcher the dispatcher for {@link TimestampWithTimezoneType}
   * @param timeTypeDispatcher the dispatcher for {@link TimeType}
   * @param timeWithTimezoneTypeDispatcher the dispatcher for the {@link TimeWithTimezoneType} data type
   * @param <R> the return type
   * @return a {@link TemporalTypeDispatcher}
   */
  static <R> TemporalTypeDispatcher<R> dispatcher(
      LocalDateTypeDispatcher<R> localDateTypeDispatcher,
      TimestampTypeDispatcher<R> timestampTypeDispatcher,
      TimestampWithTimezoneTypeDispatcher<R> timestampWithTimezoneTypeDispatcher,
      TimeTypeDispatcher<R> timeTypeDispatcher,
      TimeWithTimezoneTypeDispatcher<R> timeWithTimezoneTypeDispatcher
  ) {
    // All five branches are overridden; each forwards to the dispatcher captured for its type.
    return new DefaultTemporalTypeDispatcher<R>() {

      @Override
      public R applyLocalDateType(LocalDateType type) {
        return DataTypeDispatcher.applyType(localDateTypeDispatcher, type);
      }

      @Override
      public R applyTimestampType(TimestampType type) {
        return DataTypeDispatcher.applyType(timestampTypeDispatcher, type);
      }

      @Override
      public R applyTimestampWithTimezoneType(TimestampWithTimezoneType type) {
        return DataTypeDispatcher.applyType(timestampWithTimezoneTypeDispatcher, type);
      }

      @Override
      public R applyTimeType(TimeType type) {
        return DataTypeDispatcher.applyType(timeTypeDispatcher, type);
      }

      @Override
      public R applyTimeWithTimezoneType(TimeWithTimezoneType type) {
        return DataTypeDispatcher.applyType(timeWithTimezoneTypeDispatcher, type);
      }
    };
  }

  /**
   * One-shot call for dispatching the given data type instance based on the given dispatchers.
   * <p>
   * This method is equivalent to calling {@code dispatcher(localDateTypeDispatcher, timestampTypeDispatcher, timestampWithTimezoneTypeDispatcher, timeTypeDispatcher, timeWithTimezoneTypeDispatcher).apply(dataType)},
   * however more convenient in case you're not going to re-use the dispatcher instance.
   *
   * @param localDateTypeDispatcher the dispatcher for {@link LocalDateType}
   * @param timestampTypeDispatcher the dispatcher for the {@link TimestampType} data type
   * @param timestampWithTimezoneTypeDispatcher the dispatcher for {@link TimestampWithTimezoneType}
   * @param timeTypeDispatcher the dispatcher for {@link TimeType}
   * @param timeWithTimezoneTypeDispatcher the dispatcher for the {@link TimeWithTimezoneType} data type
   * @param dataType the data type instance to be dispatched
   * @param <R> the return type
   * @return the return value of the "branch" dispatcher's function for the given data type
   */
  static <R> R dispatch(
      LocalDateTypeDispatcher<R> localDateTypeDispatcher,
      TimestampTypeDispatcher<R> timestampTypeDispatcher,
      TimestampWithTimezoneTypeDispatcher<R> timestampWithTimezoneTypeDispatcher,
      TimeTypeDispatcher<R> timeTypeDispatcher,
      TimeWithTimezoneTypeDispatcher<R> timeWithTimezoneTypeDispatcher,
      TemporalType dataType
  ) {
    // The argument order must match dispatcher: local date, timestamp, timestamp with timezone,
    // time, time with timezone. A new adapter is built on every call.
    return dispatcher(
        localDateTypeDispatcher,
        timestampTypeDispatcher,
        timestampWithTimezoneTypeDispatcher,
        timeTypeDispatcher,
        timeWithTimezoneTypeDispatcher
    ).apply(dataType);
  }


  /**
   * Base with a type switch in apply and throwing defaults, so implementers override only the
   * temporal branches they support.
   */
  interface DefaultTemporalTypeDispatcher<R> extends TemporalTypeDispatcher<R> {
    @Override
    default R apply(TemporalType dataType) {
      // The first matching check wins, so a type that is both a TimestampType and a
      // TimestampWithTimezoneType goes to the plain timestamp branch; the same holds for the two
      // time types. Keep this order in mind when reordering.
      if (dataType instanceof LocalDateType) {
        return DataTypeDispatcher.applyType(this::applyLocalDateType, (LocalDateType) dataType);
      } else if (dataType instanceof TimestampType) {
        return DataTypeDispatcher.applyType(this::applyTimestampType, (TimestampType) dataType);
      } else if (dataType instanceof TimestampWithTimezoneType) {
        return DataTypeDispatcher.applyType(this::applyTimestampWithTimezoneType, (TimestampWithTimezoneType) dataType);
      } else if (dataType instanceof TimeType) {
        return DataTypeDispatcher.applyType(this::applyTimeType, (TimeType) dataType);
      } else if (dataType instanceof TimeWithTimezoneType) {
        return DataTypeDispatcher.applyType(this::applyTimeWithTimezoneType, (TimeWithTimezoneType) dataType);
      } else {
        // Reached for null and for any TemporalType outside the five known subtypes.
        return DataTypeDispatcher.throwNoDispatcherForType(dataType);
      }
    }

    /**
     * Every default branch throws, so only the branches an implementer overrides can produce a
     * value.
     */
    default R applyLocalDateType(LocalDateType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }

    default R applyTimestampType(TimestampType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }

    default R applyTimestampWithTimezoneType(TimestampWithTimezoneType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }

    default R applyTimeType(TimeType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }

    default R applyTimeWithTimezoneType(TimeWithTimezoneType type) {
      return DataTypeDispatcher.throwNoDispatcherForType(type);
    }
  }

}
