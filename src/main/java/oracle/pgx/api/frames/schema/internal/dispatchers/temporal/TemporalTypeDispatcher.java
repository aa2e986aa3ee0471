/*
 * Routes a TemporalType to one of five handlers by its concrete kind (local date, timestamp,
 * timestamp with timezone, time, or time with timezone) and returns that handler's R.
 * DefaultTemporalTypeDispatcher's apply tests the value with instanceof and passes the cast value
 * through DataTypeDispatcher.applyType to the matching hook. Any hook it does not override hands
 * the type to DataTypeDispatcher.throwNoDispatcherForType. The static dispatcher method overrides
 * all five hooks with caller-supplied functions, in the same parameter order that dispatch takes
 * them, and dispatch builds such a dispatcher and applies the value at once.
 */
package oracle.pgx.api.frames.schema.internal.dispatchers.temporal;

import java.util.function.Function;

import oracle.pgx.api.frames.schema.datatypes.temporal.LocalDateType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TemporalType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TimeType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TimeWithTimezoneType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TimestampType;
import oracle.pgx.api.frames.schema.datatypes.temporal.TimestampWithTimezoneType;
import oracle.pgx.api.frames.schema.internal.dispatchers.DataTypeDispatcher;

@FunctionalInterface
public interface TemporalTypeDispatcher<R> extends Function<TemporalType, R> {

  /**
   * Supplies apply, so an implementation overrides only the hooks for the temporal kinds it
   * handles and leaves the rest to fail through throwNoDispatcherForType.
   */
  interface DefaultTemporalTypeDispatcher<R> extends TemporalTypeDispatcher<R> {

    @Override
    default R apply(TemporalType dataType) {
      // Tests run in the order local date, timestamp, timestamp with timezone, time, time with
      // timezone. The first instanceof match wins, so reordering these branches changes the result
      // for any value that passes more than one test.
      if (dataType instanceof LocalDateType) {
        return DataTypeDispatcher.applyType(this::applyLocalDateType, (LocalDateType) dataType);
      } else if (dataType instanceof TimestampType) {
        return DataTypeDispatcher.applyType(this::applyTimestampType, (TimestampType) dataType);
      } else if (dataType instanceof TimestampWithTimezoneType) {
        return DataTypeDispatcher.applyType(
            this::applyTimestampWithTimezoneType, (TimestampWithTimezoneType) dataType);
      } else if (dataType instanceof TimeType) {
        return DataTypeDispatcher.applyType(this::applyTimeType, (TimeType) dataType);
      } else if (dataType instanceof TimeWithTimezoneType) {
        return DataTypeDispatcher.applyType(
            this::applyTimeWithTimezoneType, (TimeWithTimezoneType) dataType);
      } else {
        // Reached by any TemporalType that is none of the five kinds. Adding a kind needs a branch
        // here, a hook, and a parameter on both dispatcher and dispatch.
        return DataTypeDispatcher.throwNoDispatcherForType(dataType);
      }
    }

    /**
     * Each default hook hands the type to throwNoDispatcherForType rather than returning a value.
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

  /**
   * Each hook forwards to its matching argument. Example: a TimeWithTimezoneType goes from apply
   * to applyTimeWithTimezoneType and then to timeWithTimezoneTypeDispatcher. All five parameters
   * share R, so every branch yields the same result type.
   */
  static <R> TemporalTypeDispatcher<R> dispatcher(
      LocalDateTypeDispatcher<R> localDateTypeDispatcher,
      TimestampTypeDispatcher<R> timestampTypeDispatcher,
      TimestampWithTimezoneTypeDispatcher<R> timestampWithTimezoneTypeDispatcher,
      TimeTypeDispatcher<R> timeTypeDispatcher,
      TimeWithTimezoneTypeDispatcher<R> timeWithTimezoneTypeDispatcher) {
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
   * The arguments are passed to dispatcher in the same order. A new dispatcher is built on every
   * call, so keep the result of dispatcher when handling many values.
   */
  static <R> R dispatch(
      LocalDateTypeDispatcher<R> localDateTypeDispatcher,
      TimestampTypeDispatcher<R> timestampTypeDispatcher,
      TimestampWithTimezoneTypeDispatcher<R> timestampWithTimezoneTypeDispatcher,
      TimeTypeDispatcher<R> timeTypeDispatcher,
      TimeWithTimezoneTypeDispatcher<R> timeWithTimezoneTypeDispatcher,
      TemporalType dataType) {
    return dispatcher(
            localDateTypeDispatcher,
            timestampTypeDispatcher,
            timestampWithTimezoneTypeDispatcher,
            timeTypeDispatcher,
            timeWithTimezoneTypeDispatcher)
        .apply(dataType);
  }
}
